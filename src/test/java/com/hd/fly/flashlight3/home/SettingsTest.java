/*
 * Checks the switches and rows of SettingActivity: the status switch that shows or cancels the
 * notification, the bubble switch with its overlay-permission flow, the flash switch that asks for
 * confirmation, and rows that open other screens. Each test builds the screen through settings(),
 * which first writes the current time under last_load_time. Results are read from SpUtils, the
 * NotificationManager shadow, events on RxBus and started activities.
 */
package com.hd.fly.flashlight3.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import android.widget.CheckBox;

import com.hd.fly.flashlight3.AppTest;
import com.hd.fly.flashlight3.R;
import com.hd.fly.flashlight3.TestSupport;
import com.hd.fly.flashlight3.activity.AboutUsActivity;
import com.hd.fly.flashlight3.activity.AdvanceActivity;
import com.hd.fly.flashlight3.activity.ProblemActivity;
import com.hd.fly.flashlight3.activity.RequestFloatPermissionPopActivity;
import com.hd.fly.flashlight3.activity.SettingActivity;
import com.hd.fly.flashlight3.bean.event.OnOffFloatEvent;
import com.hd.fly.flashlight3.utils.RxBus;
import com.hd.fly.flashlight3.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.List;

public class SettingsTest extends AppTest {
    private final Application app = TestSupport.app();

    private SettingActivity settings() {
        SpUtils.putLong(app, "last_load_time", System.currentTimeMillis());
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void theStatusSwitchCancelsAndShowsTheNotification() {
        SettingActivity settings = settings();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        CheckBox status = (CheckBox) settings.findViewById(R.id.cb_status_switch);
        assertTrue(status.isChecked());
        status.performClick();
        assertFalse(SpUtils.getBoolean(app, "is_show_status_notification", true));
        // The notification is looked up by id 1414, which must match the id the screen posts and
        // cancels.
        assertNull(shadowOf(manager).getNotification(1414));
        status.performClick();
        assertTrue(SpUtils.getBoolean(app, "is_show_status_notification", false));
        assertNotNull(shadowOf(manager).getNotification(1414));
    }

    @Test
    public void theFloatSwitchRunsTheOverlayFlow() {
        List<Boolean> switched = new ArrayList<>();
        RxBus.getInstance().toObservable(OnOffFloatEvent.class).subscribe(e -> switched.add(e.isOpen()));
        SettingActivity settings = settings();
        CheckBox bubble = (CheckBox) settings.findViewById(R.id.cb_float_switch);
        // Calling setChecked without a click must still store false, so the screen reacts to
        // changes in checked state, not only to clicks.
        bubble.setChecked(false);
        assertFalse(SpUtils.getBoolean(app, "is_pop_float", true));

        ShadowSettings.setCanDrawOverlays(false);
        bubble.performClick();
        assertTrue(SpUtils.getBoolean(app, "is_pop_float", false));
        // The last event on the bus must report the bubble as open, even though overlay permission
        // is still missing.
        assertEquals(Boolean.TRUE, switched.get(switched.size() - 1));
        // The overlay settings screen is started for a result, which the test later returns by
        // matching this intent.
        Intent overlay = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());

        ShadowSettings.setCanDrawOverlays(true);
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // With overlays allowed but the app op set to MODE_IGNORED, the returned result must lead
        // to the pop-up screen instead of finishing the flow.
        shadowOf(appOps).setMode(24, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        // Result code 0 is Activity.RESULT_CANCELED.
        shadowOf(settings).receiveResult(overlay, 0, null);
        Intent pop = shadowOf(settings).getNextStartedActivity();
        assertEquals(RequestFloatPermissionPopActivity.class.getName(), pop.getComponent().getClassName());
        // The pop-up is built from the intent the settings screen started, so it receives whatever
        // extras that intent carries.
        RequestFloatPermissionPopActivity popUp = Robolectric.buildActivity(RequestFloatPermissionPopActivity.class, pop).setup().get();
        popUp.findViewById(R.id.btn_confirm).performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(popUp).getNextStartedActivity().getAction());
    }

    @Test
    public void theFlashSwitchAsksBeforeItTurnsOff() {
        SettingActivity settings = settings();
        CheckBox flash = (CheckBox) settings.findViewById(R.id.cb_flash_switch);
        flash.setChecked(true);
        flash.performClick();
        // Turning the switch off stores is_flash false at once, before the dialog is answered.
        assertFalse(SpUtils.getBoolean(app, "is_flash", true));
        ShadowDialog.getLatestDialog().findViewById(R.id.cancle_tv).performClick();
        // Cancel must recheck the box and store true again; confirm, below, leaves the stored
        // value false.
        assertTrue(flash.isChecked());
        assertTrue(SpUtils.getBoolean(app, "is_flash", false));

        flash.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv).performClick();
        assertFalse(SpUtils.getBoolean(app, "is_flash", true));
    }

    @Test
    public void theRowsOpenTheirScreens() {
        SettingActivity settings = settings();
        // rows and screens are parallel arrays paired by index.
        int[] rows = {R.id.rl_advanced_setting, R.id.rl_common_problem, R.id.rl_about_us};
        Class<?>[] screens = {AdvanceActivity.class, ProblemActivity.class, AboutUsActivity.class};
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
