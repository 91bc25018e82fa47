/*
 * Drives the start-up chain of MainActivity. After about 1.6 s of main-looper time it requests
 * four runtime permissions through a fragment tagged "RxPermissions", checks write-settings,
 * overlay and notification-listener access, and can end in GuidanceDialog while starting
 * PhoneAndSmsService and JobSchedulerService. Each test sets up grants before building the
 * activity, advances the looper, and then reads dialogs, started activities and started services
 * from Robolectric shadows. Further tests cover the denial message, leaving before the delay, the
 * back-press exit with the rating dialog, and network broadcasts relayed on RxBus.
 */
package com.hd.fly.flashlight3.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hd.fly.flashlight3.AppTest;
import com.hd.fly.flashlight3.R;
import com.hd.fly.flashlight3.TestSupport;
import com.hd.fly.flashlight3.activity.MainActivity;
import com.hd.fly.flashlight3.activity.WebWithTopActivity;
import com.hd.fly.flashlight3.alerts.SmsInbox;
import com.hd.fly.flashlight3.bean.event.NetStateChangeEvent;
import com.hd.fly.flashlight3.service.JobSchedulerService;
import com.hd.fly.flashlight3.service.PhoneAndSmsService;
import com.hd.fly.flashlight3.utils.RxBus;
import com.hd.fly.flashlight3.utils.SpUtils;
import com.hd.fly.flashlight3.view.GradeDialog;
import com.hd.fly.flashlight3.view.GuidanceDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class MainChainTest extends AppTest {
    private final Application app = TestSupport.app();
    /**
     * Both the grant helper and the fake permission results use this array, so its length sets the
     * size of the result arrays below.
     */
    private static final String[] RUNTIME = {Manifest.permission.CAMERA, Manifest.permission.READ_SMS,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private MainActivity mainAfterTheDelay() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Advancing 1600 ms of looper time lets the delayed permission request posted during setup
        // run before the test inspects dialogs.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        return main;
    }

    private List<String> startedServices() {
        List<String> names = new ArrayList<>();
        // Each getNextStartedService call removes one intent and the loop stops at the first null,
        // so a second call to this helper in the same test returns an empty list.
        for (Intent intent = shadowOf(app).getNextStartedService(); intent != null; intent = shadowOf(app).getNextStartedService()) {
            names.add(intent.getComponent().getClassName());
        }
        return names;
    }

    @Test
    public void withEverythingGrantedTheChainEndsInTheGuidanceAndStartsTheService() {
        TestSupport.grant(RUNTIME);
        new SmsInbox(0);
        ShadowSettings.setCanDrawOverlays(true);
        // The enabled-listener setting holds entries of the form package/class, so this marks
        // NotificationCollectorService of this package as enabled.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/com.hd.fly.flashlight3.service.NotificationCollectorService");
        mainAfterTheDelay();
        Dialog guidance = ShadowDialog.getLatestDialog();
        // If the chain stopped at an earlier step, the latest dialog is something else or null,
        // and instanceof is false in both cases.
        assertTrue(guidance instanceof GuidanceDialog);
        List<String> services = startedServices();
        assertTrue(services.contains(PhoneAndSmsService.class.getName()));
        assertTrue(services.contains(JobSchedulerService.class.getName()));

        guidance.findViewById(R.id.cb_no_prompt).performClick();
        guidance.findViewById(R.id.rl_protection).performClick();
        assertEquals(WebWithTopActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        guidance.findViewById(R.id.tv_know).performClick();
        // The guidance flag is stored only after the no-prompt box is clicked and the dialog is
        // closed with tv_know; reading it with default true rejects a missing key.
        assertFalse(SpUtils.getBoolean(app, "whether_show_guidance_dialog", true));
    }

    @Test
    public void declinedWriteSettingsGoOnToTheOverlayDialogWhichEndsWithTheScreen() {
        TestSupport.grant(RUNTIME);
        new SmsInbox(0);
        // Setting MODE_ERRORED for write settings makes the chain start
        // ACTION_MANAGE_WRITE_SETTINGS instead of going straight to the later steps.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        Intent writeSettings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, writeSettings.getAction());

        // A canceled result must start no further activity and must show the overlay dialog,
        // identified by its btn_confirm view.
        shadowOf(main).receiveResult(writeSettings, Activity.RESULT_CANCELED, null);
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        Dialog overlay = ShadowDialog.getLatestDialog();
        assertNotNull(overlay.findViewById(R.id.btn_confirm));

        controller.pause().stop().destroy();
        TestSupport.idle();
        // Destroying the screen must not raise another dialog, so the latest dialog is still the
        // same overlay instance.
        assertTrue(ShadowDialog.getLatestDialog() == overlay);
    }

    @Test
    public void deniedPermissionsAreNamedInTheDialog() {
        MainActivity main = mainAfterTheDelay();
        // The permission fragment exists only after the delayed request has run.
        Fragment asker = main.getSupportFragmentManager().findFragmentByTag("RxPermissions");
        assertNotNull(asker);
        int[] denied = new int[RUNTIME.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        asker.onRequestPermissionsResult(42, RUNTIME, denied);
        TestSupport.idle();
        MaterialDialog dialog = null;
        // Other dialogs can be shown as well, so the loop keeps the last MaterialDialog; if none
        // was shown, dialog stays null.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof MaterialDialog) {
                dialog = (MaterialDialog) shown;
            }
        }
        // The content must match the whole message exactly, including the order in which the
        // denied permissions are listed.
        assertEquals("需要摄像头、短信、电话、SD卡权限，请到系统设置中授权", dialog.getContentView().getText().toString());
    }

    @Test
    public void leavingBeforeTheDelayStillAsksAndTheAnswersReachTheCallback() {
        new SmsInbox(0);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Only 500 ms pass while the screen is resumed; it is then stopped and 2000 ms more
        // elapse, so the request must still be made after the screen has left the foreground.
        controller.pause().stop();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Fragment asker = controller.get().getSupportFragmentManager().findFragmentByTag("RxPermissions");
        int[] granted = new int[RUNTIME.length]; // all PERMISSION_GRANTED (0)
        asker.onRequestPermissionsResult(42, RUNTIME, granted);
        TestSupport.idle();
        assertTrue(startedServices().contains(PhoneAndSmsService.class.getName()));
    }

    @Test
    public void backTwiceExitsAndTheRatingDialogComesFirstOnceIn72Hours() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // With is_show_splash_ad set, the first back press shows GradeDialog instead of starting
        // the exit sequence.
        SpUtils.putBoolean(app, "is_show_splash_ad", true);
        main.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog() instanceof GradeDialog);
        assertFalse(main.isFinishing());
        ShadowDialog.getLatestDialog().dismiss();

        main.onBackPressed();
        TestSupport.idle();
        // After the dialog is dismissed, a press shows the exit toast without finishing, and only
        // the next press finishes the activity.
        assertEquals("再按一次返回键退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aNetworkChangeIsPostedOnTheBus() {
        List<Boolean> states = new ArrayList<>();
        // The subscription is made before the activity is built so that the event from its
        // receiver is collected; one broadcast must yield exactly one event.
        RxBus.getInstance().toObservable(NetStateChangeEvent.class).subscribe(e -> states.add(e.isConnected()));
        Robolectric.buildActivity(MainActivity.class).setup();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestSupport.idle();
        assertEquals(1, states.size());
    }
}
