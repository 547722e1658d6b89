/*
 * Hosts the Unity player and ties three services to it: the Xigncode client, Android runtime
 * permissions and a GTCaptcha4 captcha client. The Xigncode client is initialized before the Unity
 * activity starts and is paused, resumed and cleaned up along with the activity. Permission
 * results reach a Unity object by message. That object's name is given to RequestPermission and
 * kept in a field until the system answers. Captcha use needs initWithCaptchaId first, and results
 * go back through a PluginCallback.
 */
package com.telrezo.abyssandroidplugin;

import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.geetest.captcha.GTCaptcha4Client;
import com.geetest.captcha.GTCaptcha4Config;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.wellbia.xigncode.XigncodeClient;
import com.wellbia.xigncode.XigncodeClientSystem;

public class MainActivity extends UnityPlayerActivity implements XigncodeClientSystem.Callback {

    // variables
    private String permissionRequestObjName = "";
    /**
     * Stays null until initWithCaptchaId runs, so the lifecycle hooks check it before use.
     */
    private GTCaptcha4Client gtCaptcha4Client;
    private String captchaId;
    private int webViewTimeout = 10000;
    private String language = null;

    protected void onCreate(Bundle bundle)
    {
        // Initialization runs before super.onCreate. Any non-zero result is reported through
        // OnHackDetected with the message InitFail, which logs it and shows a toast.
        int res = XigncodeClient.getInstance().initialize(this, "YOUR_XIGNCODE_LICENSE_KEY", "", this);
        if (res != 0) {
            OnHackDetected(res, "InitFail");
        }

        Log.e("Unity","XignCode Initilize " + res);
        super.onCreate(bundle);
    }

    protected void onDestroy()
    {
        super.onDestroy();
        XigncodeClient.getInstance().cleanup();
        if (gtCaptcha4Client != null) {
            gtCaptcha4Client.destroy();
        }
    }

    protected void onPause()
    {
        super.onPause();
        XigncodeClient.getInstance().onPause();
    }

    protected void onResume()
    {
        super.onResume();
        XigncodeClient.getInstance().onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration)
    {
        super.onConfigurationChanged(configuration);
        if (gtCaptcha4Client != null) {
            gtCaptcha4Client.configurationChanged(configuration);
        }
    }

    public void showToast(final String str) {
        // Toasts have to be shown on the UI thread, so the call is posted there and callers on
        // other threads can use this method.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MainActivity.this, str, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Returns 1 when the permission is granted or the API level is below 23, where permissions are
     * granted at install. Returns 2 when it is denied and the system suggests showing a rationale.
     * Returns 3 otherwise, which covers a permission never asked for and one denied with never ask
     * again.
     */
    public int HasPermission(String permission) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return 1;

        if (PackageManager.PERMISSION_GRANTED == getApplicationContext().checkCallingOrSelfPermission(permission)) {
            return 1;
        }

        if (shouldShowRequestPermissionRationale(permission)) {
            return 2;
        }

        return 3;
    }

    public void RequestPermission(String requestName, String permission)
    {
        // Stored so onRequestPermissionsResult knows which Unity object to answer. A second
        // request made before the first answer overwrites it.
        permissionRequestObjName = requestName;

        if (HasPermission(permission) != 1) {
            // Both code 2 and code 3 lead here. Request code 0 is the only case
            // onRequestPermissionsResult handles.
            requestPermissions(new String[]{permission}, 0);
        } else {
            SendRequestResultToUnity(permissionRequestObjName, "OnAllow", permission);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 0:
                // an interrupted request delivers empty arrays
                if (grantResults.length == 0 || permissions.length == 0) {
                    break;
                }
                // Only the first entry is examined, which matches the single-permission array that
                // RequestPermission sends.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    SendRequestResultToUnity(permissionRequestObjName, "OnAllow", permissions[0]);
                } else if (shouldShowRequestPermissionRationale(permissions[0])) {
                    SendRequestResultToUnity(permissionRequestObjName, "OnDeny", permissions[0]);
                } else {
                    SendRequestResultToUnity(permissionRequestObjName, "OnDenyAndNeverAskAgain", permissions[0]);
                }
                break;
        }
    }

    private void SendRequestResultToUnity(final String objName, final String funcName, final String param) {
        // Delivers param to the method funcName on the Unity GameObject named objName.
        UnityPlayer.UnitySendMessage(objName, funcName, param);
    }

    public void OnHackDetected(int errCode, String errMsg) {
        Log.e("Unity", "XignCode OnHackDetected : " + errMsg);
        showToast(errMsg);
    }

    public void OnLog(String logMsg) {
    }

    public int SendPacket(byte[] packet) {
        return 0;
    }


    /**
     *  Captcha
     */
    public void initWithCaptchaId(final String captchaId)
    {
        // Must run before startGT4Captcha, since verify uses the client and the captchaId set here
        // without a null check.
        this.captchaId = captchaId;

        gtCaptcha4Client = GTCaptcha4Client.getClient(this);
    }

    public void setWebViewTimeout(int timeOut)
    {
        webViewTimeout = timeOut;
    }

    public void setLanguage(String language)
    {
        this.language = language;
    }

    public void startGT4Captcha(final PluginCallback callback)
    {
        // The captcha UI is started from the UI thread of the current Unity activity.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                verify(callback);
            }
        });
    }

    public void verify(final PluginCallback callback)
    {
        // Built fresh on every call, so the latest timeout and language set through the setters
        // apply.
        GTCaptcha4Config gtCaptcha4Config = new GTCaptcha4Config.Builder()
                .setTimeOut(webViewTimeout)
                .setLanguage(language)
                .build();

        gtCaptcha4Client.init(captchaId, gtCaptcha4Config)
                .addOnSuccessListener(new GTCaptcha4Client.OnSuccessListener() {
                    @Override
                    public void onSuccess(boolean passed, String result) {
                        // A null callback is allowed, and the result is then dropped.
                        if (callback != null) {
                            callback.gt4SuccessHandler(passed, result);
                        }
                    }
                })
                .addOnFailureListener(new GTCaptcha4Client.OnFailureListener() {
                    @Override
                    public void onFailure(String error) {
                        if (callback != null) {
                            callback.gt4ErrorHandler(error);
                        }
                    }
                })
                .verifyWithCaptcha();
    }
}
