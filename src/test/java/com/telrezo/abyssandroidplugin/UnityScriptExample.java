/*
 * Drives MainActivity the way a Unity script would and prints what happens instead of asserting:
 * toasts, permission answers, system permission requests and captcha results. Inputs come from
 * system properties (texts, granted, permissions, object, captchaIds, language, timeout), each
 * with a default, so the run can be repeated with other values.
 */
package com.telrezo.abyssandroidplugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The start (see README): the app as Android launches it, called as a Unity script calls it. */
@RunWith(RobolectricTestRunner.class)
public class UnityScriptExample {

    @Test
    public void run() {
        // Sends log output to standard out, so the stub UnityPlayer's message lines are printed
        // too.
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        // Uses the app's own package name, so the launcher entry of whatever build is run gets
        // exercised.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        // The toast left by the launch, "InitFail" with the stub anti-cheat client.
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        for (String text : System.getProperty("texts", "Hello,Bye").split(",")) {
            activity.showToast(text);
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }

        // what the player granted before: the device's state, not the script's
        shadowOf(app).grantPermissions(System.getProperty("granted", "android.permission.CAMERA").split(","));
        for (String permission : System.getProperty("permissions",
                "android.permission.CAMERA,android.permission.RECORD_AUDIO").split(",")) {
            System.out.println("HasPermission(" + permission + ") = " + activity.HasPermission(permission));
            // Comparing the last request before and after by identity shows whether this call
            // asked the system; an already granted permission is expected to ask nothing.
            PermissionsRequest before = shadowOf(activity).getLastRequestedPermission();
            activity.RequestPermission(System.getProperty("object", "PermissionReceiver"), permission);
            PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            if (request != before) {
                System.out.println("system request " + request.requestCode + ": " + request.requestedPermissions[0]);
            }
        }

        PluginCallback callback = new PluginCallback() {
            public void gt4SuccessHandler(boolean passed, String result) {
                System.out.println("gt4SuccessHandler(" + passed + ", " + result + ")");
            }

            public void gt4ErrorHandler(String error) {
                System.out.println("gt4ErrorHandler(" + error + ")");
            }
        };
        // The -1 limit keeps the trailing empty string, so the default gives "first-id",
        // "second-id" and "", and the last one reaches the stub's error path.
        for (String captchaId : System.getProperty("captchaIds", "first-id,second-id,").split(",", -1)) {
            activity.initWithCaptchaId(captchaId);
            activity.setLanguage(System.getProperty("language", "eng"));
            // A timeout property that is not a number throws NumberFormatException here.
            activity.setWebViewTimeout(Integer.parseInt(System.getProperty("timeout", "10000")));
            activity.startGT4Captcha(callback);
        }
    }
}
