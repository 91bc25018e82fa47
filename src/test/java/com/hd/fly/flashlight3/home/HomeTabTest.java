/*
 * Exercises the home screen of MainActivity under Robolectric by clicking views by id and reading
 * the side effects from SpUtils preferences, the shadowed AudioManager, the next started activity
 * or service, and ShadowDialog. Every test builds a fresh resumed activity through home() and
 * shares the application object from TestSupport. The guard-dialog test also changes static fields
 * of AppConfig and FlashLightApplication, so it restores them in a finally block before other
 * tests run.
 */
package com.hd.fly.flashlight3.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.widget.ImageView;

import com.hd.fly.flashlight3.AppTest;
import com.hd.fly.flashlight3.R;
import com.hd.fly.flashlight3.TestSupport;
import com.hd.fly.flashlight3.activity.CallFlashActivity;
import com.hd.fly.flashlight3.activity.LowestPowerActivity;
import com.hd.fly.flashlight3.activity.MainActivity;
import com.hd.fly.flashlight3.activity.MessageFlashActivity;
import com.hd.fly.flashlight3.activity.NotificationFlashActivity;
import com.hd.fly.flashlight3.activity.SettingActivity;
import com.hd.fly.flashlight3.activity.WorkTimeActivity;
import com.hd.fly.flashlight3.application.FlashLightApplication;
import com.hd.fly.flashlight3.bean.event.LowPowerSwitchEvent;
import com.hd.fly.flashlight3.config.AppConfig;
import com.hd.fly.flashlight3.service.DownloadApkService;
import com.hd.fly.flashlight3.utils.GuardDialog;
import com.hd.fly.flashlight3.utils.RxBus;
import com.hd.fly.flashlight3.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class HomeTabTest extends AppTest {
    /**
     * The preferences and system services are read through this application, so the assertions see
     * the same AudioManager and SpUtils store that the activity writes to.
     */
    private final android.app.Application app = TestSupport.app();

    private MainActivity home() {
        // setup() takes the activity through create, start, resume and visible, so views exist and
        // click listeners are attached before any test clicks.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void ringModeBoxesAreStoredAndReachTheRinger() {
        MainActivity main = home();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        main.findViewById(R.id.cb_model_silence).performClick();
        // The default passed to getBoolean is the opposite of the expected value here and in the
        // two checks below, so a key that was never written fails the assertion.
        assertTrue(SpUtils.getBoolean(app, "whether_silent", false));
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        main.findViewById(R.id.cb_model_vibrate).performClick();
        assertFalse(SpUtils.getBoolean(app, "whether_vibrate", true));
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        main.findViewById(R.id.cb_model_normal).performClick();
        assertFalse(SpUtils.getBoolean(app, "whether_silent", true));
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
    }

    @Test
    public void eachRowOpensItsScreen() {
        MainActivity main = home();
        // rows and screens are parallel arrays: index i of one must pair with index i of the
        // other, and screens must be at least as long as rows because the loop runs to
        // rows.length.
        int[] rows = {R.id.iv_setting, R.id.item_phone, R.id.item_sms, R.id.item_notify, R.id.item_work_time, R.id.iv_low_power};
        Class<?>[] screens = {SettingActivity.class, CallFlashActivity.class, MessageFlashActivity.class,
                NotificationFlashActivity.class, WorkTimeActivity.class, LowestPowerActivity.class};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each iteration sees only
            // the start caused by its own click.
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void theLowPowerIconFollowsTheMonitoringSwitch() {
        MainActivity main = home();
        ImageView icon = (ImageView) main.findViewById(R.id.iv_low_power);
        // getCreatedFromResId names the drawable resource the icon was loaded from; at first the
        // checked icon is expected.
        assertEquals(R.drawable.ic_low_power_check, shadowOf(icon.getDrawable()).getCreatedFromResId());
        SpUtils.putBoolean(app, "whether_monitor_battery_change", false);
        RxBus.getInstance().post(new LowPowerSwitchEvent());
        // The preference change alone does not redraw the icon; the test posts the event and then
        // idles so the handler runs before the icon is read again.
        TestSupport.idle();
        assertEquals(R.drawable.ic_low_power_uncheck, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theGuardDialogShowsForApkCheckAndDownloadsTheOfficialBuild() {
        MainActivity main = home();
        AppConfig.apkCheck = 0;
        GuardDialog.showIfNeeded(main);
        // The dialog shown with apkCheck 0, if any, is kept as a baseline, so the later identity
        // check passes only if the second call shows a new dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        AppConfig.apkCheck = 1;
        // The assertion at the end compares the download extra "URL" with this same value.
        FlashLightApplication.defaultText = "http://res.flashlight.example/official.apk";
        try {
            GuardDialog.showIfNeeded(main);
            Dialog guard = ShadowDialog.getLatestDialog();
            assertTrue(guard != before && guard.isShowing());
            guard.findViewById(R.id.btn_confirm).performClick();
            Intent download = shadowOf(app).getNextStartedService();
            // Other services may start first, so intents are taken until one targets
            // DownloadApkService.
            while (!DownloadApkService.class.getName().equals(download.getComponent().getClassName())) {
                download = shadowOf(app).getNextStartedService();
            }
            assertEquals("http://res.flashlight.example/official.apk", download.getStringExtra("URL"));
        } finally {
            // Static fields outlive the test, so they are reset even when an assertion fails.
            AppConfig.apkCheck = 0;
            FlashLightApplication.defaultText = "";
        }
    }
}
