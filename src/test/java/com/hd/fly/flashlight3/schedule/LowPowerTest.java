/*
 * Tests the low-battery cutoff for call alerts. A minimum level is set on the settings screen,
 * battery broadcasts report the current level, and simulated calls show whether PhoneAndSmsService
 * still flashes. The @Before step runs first in every test: it seeds a one-flash alert, starts a
 * fresh flash counter, records each LowPowerSwitchEvent posted on RxBus, and creates the service.
 */
package com.hd.fly.flashlight3.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.SeekBar;

import com.hd.fly.flashlight3.AppTest;
import com.hd.fly.flashlight3.R;
import com.hd.fly.flashlight3.TestSupport;
import com.hd.fly.flashlight3.activity.LowestPowerActivity;
import com.hd.fly.flashlight3.bean.event.LowPowerSwitchEvent;
import com.hd.fly.flashlight3.service.PhoneAndSmsService;
import com.hd.fly.flashlight3.utils.RxBus;
import com.hd.fly.flashlight3.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class LowPowerTest extends AppTest {
    private final Context app = TestSupport.app();
    private AtomicInteger flashes;
    private final List<Object> switched = new ArrayList<>();

    @Before
    public void phone() {
        flashes = TestSupport.countFlashes();
        // One flash with the smallest nonzero open and close times, so an allowed alert adds
        // exactly one to the counter and ends fast.
        SpUtils.putInt(app, "phone_flash_times", 1);
        SpUtils.putLong(app, "phone_flash_open_time", 1);
        SpUtils.putLong(app, "phone_flash_close_time", 1);
        RxBus.getInstance().toObservable(LowPowerSwitchEvent.class).subscribe(switched::add);
        // Created after the settings are stored, so the service starts with them in place.
        Robolectric.buildService(PhoneAndSmsService.class).create();
    }

    private void battery(int level) {
        // The level is sent against a scale of 100, so it reads directly as a percent: level 30 is
        // 30%.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("scale", 100));
        TestSupport.idle();
    }

    private void ring() {
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Ringing followed by idle simulates one missed call; idle() then runs the service's
        // queued work before the test asserts.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, "10086");
        TestSupport.idle();
    }

    @Test
    public void aConfirmedThresholdStopsAlertsBelowIt() throws Exception {
        LowestPowerActivity screen = Robolectric.buildActivity(LowestPowerActivity.class).setup().get();
        ((SeekBar) screen.findViewById(R.id.sb_lowest_battery)).setProgress(40);
        screen.findViewById(R.id.btn_confirm).performClick();
        // Confirming stores the slider value and posts exactly one switch event.
        assertEquals(40, SpUtils.getInt(app, "min_power", 0));
        assertEquals(1, switched.size());
        // 30% is below the 40% threshold, so the call must not flash.
        battery(30);
        ring();
        assertEquals(0, flashes.get());
        // At 50% the same call flashes; waitFor polls because the flash runs asynchronously.
        battery(50);
        ring();
        TestSupport.waitFor(() -> flashes.get() == 1);
    }

    @Test
    public void leavingWithUnsavedChangesAsksAndSavingReachesTheService() throws Exception {
        SpUtils.putInt(app, "min_power", 40);
        battery(30);
        LowestPowerActivity screen = Robolectric.buildActivity(LowestPowerActivity.class).setup().get();
        // Toggling the switch leaves an unsaved change, so back opens a confirm dialog and the
        // screen keeps running.
        screen.findViewById(R.id.ic_switch).performClick();
        screen.findViewById(R.id.iv_back).performClick();
        assertFalse(screen.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        TestSupport.idle();
        assertTrue(screen.isFinishing());
        // Confirming stored monitoring as off, so the 40% threshold no longer blocks alerts even
        // at 30%, and the next call flashes.
        assertFalse(SpUtils.getBoolean(app, "whether_monitor_battery_change", true));
        ring();
        TestSupport.waitFor(() -> flashes.get() == 1);
    }
}
