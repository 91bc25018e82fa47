/*
 * Tests two home-screen toggles that change how PhoneAndSmsService reacts. With shake on,
 * whether_monitor_gravity is stored and an accelerometer reading ends a running blink. With screen
 * on, whether_monitor_screen_lock is stored and call alerts stay dark until a screen-off broadcast
 * arrives. In both tests the service and MainActivity are created before the toggle is clicked,
 * and idle() runs the resulting work.
 */
package com.hd.fly.flashlight3.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.telephony.TelephonyManager;

import com.hd.fly.flashlight3.AppTest;
import com.hd.fly.flashlight3.R;
import com.hd.fly.flashlight3.TestSupport;
import com.hd.fly.flashlight3.activity.MainActivity;
import com.hd.fly.flashlight3.service.PhoneAndSmsService;
import com.hd.fly.flashlight3.utils.FlashlightController;
import com.hd.fly.flashlight3.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class ShakeAndScreenTest extends AppTest {
    private final Context app = TestSupport.app();

    @Test
    public void withShakeOnAShakeEndsARunningFlash() throws Exception {
        TestSupport.backCamera();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Registered before the service and activity exist, so getDefaultSensor below returns this
        // accelerometer.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        Robolectric.buildService(PhoneAndSmsService.class).create();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.cb_shake).performClick();
        TestSupport.idle();
        assertTrue(SpUtils.getBoolean(app, "whether_monitor_gravity", false));

        AtomicBoolean finished = new AtomicBoolean();
        // 1000 flashes, so the blink is still running when the shake arrives; waiting on
        // isBlinking makes sure it has started.
        FlashlightController.blink(app, 1000, 20, 20, () -> finished.set(true));
        TestSupport.waitFor(() -> FlashlightController.isBlinking);
        // An x value of 20 plus the resting 9.8 on z gives a reading well above a device at rest.
        SensorEvent shake = SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[]{20f, 0f, 9.8f}).build();
        shadowOf(sensors).sendSensorEventToListeners(shake);
        // The completion callback runs only once the shake has ended the blink.
        TestSupport.waitFor(finished::get);
    }

    @Test
    public void withScreenOnAlertsFlashOnlyWhileTheScreenIsOff() throws Exception {
        AtomicInteger flashes = TestSupport.countFlashes();
        SpUtils.putInt(app, "phone_flash_times", 1);
        SpUtils.putLong(app, "phone_flash_open_time", 1);
        Robolectric.buildService(PhoneAndSmsService.class).create();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.cb_screen).performClick();
        TestSupport.idle();
        assertTrue(SpUtils.getBoolean(app, "whether_monitor_screen_lock", false));

        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // The screen has not been reported off, so this call does not flash.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, "10086");
        TestSupport.idle();
        assertEquals(0, flashes.get());

        // After screen-off, ringing alone is enough; waitFor polls until the flash is counted.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        TestSupport.idle();
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
        TestSupport.waitFor(() -> flashes.get() == 1);
    }
}
