/*
 * Robolectric tests that launch MainActivity from its launcher intent and check what it reports
 * through toasts, the log and callbacks. The stubs fix the outcomes: the anti-cheat start always
 * refuses, UnitySendMessage becomes a "UnityPlayer" log line, and the captcha passes at once or
 * fails without an id. Each test launches its own activity, then changes permissions, SDK level or
 * configuration through Robolectric shadows before calling it.
 */
package com.telrezo.abyssandroidplugin;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String CAMERA = "android.permission.CAMERA";

    /**
     * Its package manager and shadow hold the granted permissions and rationale flags that the
     * tests change.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> received = new ArrayList<>();

    /**
     * Checks that the manifest's launcher entry for the package is MainActivity; setup() then runs
     * create, start, post-create, resume and visible.
     */
    private ActivityController<MainActivity> launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage("io.abyss.zemiter");
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    @Test
    public void launchReportsTheRefusedAntiCheatStartAndHandsOnTheLifecycle() {
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        // The stub XigncodeClient.initialize always returns 1, so each launch is expected to toast
        // "InitFail" and log it under "Unity".
        assertEquals("InitFail", ShadowToast.getTextOfLatestToast());
        assertEquals("XignCode OnHackDetected : InitFail", ShadowLog.getLogsForTag("Unity").get(0).msg);
        // The stub UnityPlayerActivity.onCreate sets currentActivity, so this holds when the
        // launch passes through that onCreate.
        assertSame(activity, UnityPlayer.currentActivity);

        activity.initWithCaptchaId("id");
        Configuration turned = new Configuration(activity.getResources().getConfiguration());
        // Swaps portrait (1) and landscape (2): 3 - 1 = 2 and 3 - 2 = 1; an undefined orientation
        // of 0 would become 3.
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE + Configuration.ORIENTATION_PORTRAIT - turned.orientation;
        controller.configurationChange(turned);
        // Robolectric recreates the activity for changes not declared in the manifest's
        // configChanges, so the same instance means the activity handled the change itself.
        assertSame(activity, controller.get());
        controller.pause().resume().destroy();
    }

    @Test
    public void showToastShowsALongToast() {
        launch().get().showToast("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void hasPermissionAnswersGrantedRationaleOrOtherwise() {
        MainActivity activity = launch().get();
        // Not granted and no rationale gives 3; with a rationale set, 2.
        assertEquals(3, activity.HasPermission(CAMERA));
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        assertEquals(2, activity.HasPermission(CAMERA));
        // Below API 23 there are no runtime permissions, and 1 is expected even without a grant.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        try {
            assertEquals(1, activity.HasPermission(CAMERA));
        } finally {
            // Puts 35 back whether or not the assertion passes, so the granted case below runs at
            // a runtime-permission level.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        shadowOf(app).grantPermissions(CAMERA);
        assertEquals(1, activity.HasPermission(CAMERA));
    }

    @Test
    public void requestPermissionAsksTheSystemAndSendsItsAnswersToTheObject() {
        MainActivity activity = launch().get();
        activity.RequestPermission("Receiver", CAMERA);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(0, request.requestCode);
        assertEquals(List.of(CAMERA), List.of(request.requestedPermissions));

        String[] permissions = {CAMERA};
        // Empty arrays must send nothing: the log checked below holds only four messages.
        activity.onRequestPermissionsResult(0, new String[0], new int[0]);
        // Denied with no rationale is expected as OnDenyAndNeverAskAgain, denied with one as
        // OnDeny and granted as OnAllow, each sent to "Receiver", the last request's object.
        activity.onRequestPermissionsResult(0, permissions, new int[]{PERMISSION_DENIED});
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        activity.onRequestPermissionsResult(0, permissions, new int[]{PERMISSION_DENIED});
        activity.onRequestPermissionsResult(0, permissions, new int[]{PERMISSION_GRANTED});
        shadowOf(app).grantPermissions(CAMERA);
        // Already granted, so "Other" gets OnAllow at once and no system request is made, as the
        // assertSame below checks.
        activity.RequestPermission("Other", CAMERA);

        assertSame(request, shadowOf(activity).getLastRequestedPermission());
        assertEquals(List.of("Receiver OnDenyAndNeverAskAgain " + CAMERA, "Receiver OnDeny " + CAMERA,
                "Receiver OnAllow " + CAMERA, "Other OnAllow " + CAMERA),
                ShadowLog.getLogsForTag("UnityPlayer").stream().map(item -> item.msg).collect(Collectors.toList()));
    }

    @Test
    public void captchaReportsSuccessWithWhatItWasGivenOrAnError() throws Exception {
        MainActivity activity = launch().get();
        PluginCallback callback = new PluginCallback() {
            public void gt4SuccessHandler(boolean passed, String result) {
                received.add(String.valueOf(passed));
                received.add(result);
            }

            public void gt4ErrorHandler(String error) {
                received.add("error");
            }
        };
        activity.initWithCaptchaId("captcha-1");
        activity.setLanguage("eng");
        activity.setWebViewTimeout(5000);
        activity.startGT4Captcha(callback);
        activity.startGT4Captcha(null);
        activity.initWithCaptchaId("");
        activity.startGT4Captcha(callback);
        activity.startGT4Captcha(null);

        // Only the two calls with a callback report: the success adds passed and the JSON, the
        // error adds one entry, and the null-callback calls add nothing.
        assertEquals(3, received.size());
        assertEquals("true", received.get(0));
        assertEquals("error", received.get(2));
        // The stub's JSON echoes the id, language and timeout, showing that the activity passed
        // all three on.
        JSONObject result = new JSONObject(received.get(1));
        assertEquals("captcha-1", result.getString("captcha_id"));
        assertEquals("eng", result.getString("language"));
        assertEquals(5000, result.getInt("timeout"));
    }
}
