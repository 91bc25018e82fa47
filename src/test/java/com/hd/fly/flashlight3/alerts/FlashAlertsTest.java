/*
 * Tests PhoneAndSmsService end to end. Each test starts the service and then triggers an event: a
 * call-state change, an SMS, a posted notification, an alarm broadcast or a factor broadcast.
 * Flashes are counted through the torch callback of a test back camera. Every MessageEvent on
 * RxBus is collected as a missed alert. Settings reach the service either as SpUtils keys written
 * directly or through clicks on the app's settings screens.
 */
package com.hd.fly.flashlight3.alerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.hd.fly.flashlight3.AppTest;
import com.hd.fly.flashlight3.R;
import com.hd.fly.flashlight3.TestSupport;
import com.hd.fly.flashlight3.activity.CallFlashActivity;
import com.hd.fly.flashlight3.activity.ClockFlashActivity;
import com.hd.fly.flashlight3.activity.MessageFlashActivity;
import com.hd.fly.flashlight3.activity.NotificationFlashActivity;
import com.hd.fly.flashlight3.bean.event.MessageEvent;
import com.hd.fly.flashlight3.service.NotificationCollectorService;
import com.hd.fly.flashlight3.service.PhoneAndSmsService;
import com.hd.fly.flashlight3.utils.FlashlightController;
import com.hd.fly.flashlight3.utils.RxBus;
import com.hd.fly.flashlight3.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class FlashAlertsTest extends AppTest {
    private final Context app = TestSupport.app();
    private AtomicInteger flashes;
    /**
     * Collects every MessageEvent published during the test, in order. AppTest's reset clears
     * RxBus afterwards, so the subscription does not carry into the next test.
     */
    private final List<MessageEvent> missed = new ArrayList<>();
    private ServiceController<PhoneAndSmsService> service;

    @Before
    public void phone() {
        // The counter and the subscription are set up before any test starts the service, so no
        // flash or event can come before them.
        flashes = TestSupport.countFlashes();
        RxBus.getInstance().toObservable(MessageEvent.class).subscribe(missed::add);
        for (String alert : new String[]{"phone", "message", "notification", "clock"}) {
            SpUtils.putLong(app, alert + "_flash_open_time", 1);
            SpUtils.putLong(app, alert + "_flash_close_time", 1);
        }
    }

    /** Waits for the count of flashes, then for the blink to end. */
    private void flashed(int count) throws Exception {
        // Waits until at least count flashes have happened, then for the blink to end. The exact
        // assertion after that fails on any extra flash.
        TestSupport.waitFor(() -> flashes.get() >= count);
        TestSupport.blinkDone();
        assertEquals(count, flashes.get());
    }

    private void startService() {
        // Only create() runs on the service. The tests never call onStartCommand.
        service = Robolectric.buildService(PhoneAndSmsService.class).create();
    }

    private void call(int state) {
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // The shadow telephony reports the new call state with the number "10086". Idling delivers
        // the change to the service on the main looper.
        shadowOf(telephony).setCallState(state, "10086");
        TestSupport.idle();
    }

    @Test
    public void aRingingCallBlinksTheStoredCountAndARungOutCallIsMissed() throws Exception {
        // Two is stored, so ringing gives exactly two flashes. Going from ringing straight to
        // idle, without answering, must publish a "call" event whose extra is the caller's number.
        SpUtils.putInt(app, "phone_flash_times", 2);
        startService();
        call(TelephonyManager.CALL_STATE_RINGING);
        flashed(2);
        call(TelephonyManager.CALL_STATE_IDLE);
        assertEquals("call", missed.get(0).getType());
        assertEquals("10086", missed.get(0).getExtra());
    }

    @Test
    public void answeringStopsTheFlashAndIsNotMissed() throws Exception {
        // A count of 1000 keeps the blink running until the call is answered. The sequence
        // ringing, off-hook, idle must end the blink and publish no missed call.
        SpUtils.putInt(app, "phone_flash_times", 1000);
        startService();
        call(TelephonyManager.CALL_STATE_RINGING);
        TestSupport.waitFor(() -> FlashlightController.isBlinking);
        call(TelephonyManager.CALL_STATE_OFFHOOK);
        TestSupport.blinkDone();
        call(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(missed.isEmpty());
    }

    @Test
    public void callScreenStoresUntilAnsweredAndItsSwitchReachesTheService() throws Exception {
        startService();
        CallFlashActivity screen = Robolectric.buildActivity(CallFlashActivity.class).setup().get();
        ((SeekBar) screen.findViewById(R.id.sb_phone_flash_times)).setProgress(20);
        screen.findViewById(R.id.ic_flash_switch).performClick();
        screen.findViewById(R.id.btn_phone_confirm).performClick();
        TestSupport.idle();
        assertEquals(1000, SpUtils.getInt(app, "phone_flash_times", 0));
        // The switch click stores false, and the ringing below must then give zero flashes. That
        // shows the service reads the stored switch.
        assertFalse(SpUtils.getBoolean(app, "whether_allow_phone_flash", true));

        call(TelephonyManager.CALL_STATE_RINGING);
        // No blink runs in this case, so isBlinking is already false and blinkDone returns almost
        // at once.
        TestSupport.blinkDone();
        assertEquals(0, flashes.get());
    }

    @Test
    public void aNewSmsBlinksAndIsQueued() throws Exception {
        TestSupport.grant(Manifest.permission.READ_SMS);
        SmsInbox inbox = new SmsInbox(5);
        startService();
        MessageFlashActivity screen = Robolectric.buildActivity(MessageFlashActivity.class).setup().get();
        ((SeekBar) screen.findViewById(R.id.sb_message_flash_times)).setProgress(2);
        screen.findViewById(R.id.btn_message_confirm).performClick();
        TestSupport.idle();
        assertEquals(2, SpUtils.getInt(app, "message_flash_times", 0));

        inbox.receive();
        TestSupport.idle();
        // One received SMS gives the stored two flashes and a missed event of type "sms".
        flashed(2);
        assertEquals("sms", missed.get(0).getType());

        // afterDeleting is built with 3 and a change is notified on the inbox URI before the next
        // receive. The next SMS must still flash twice, bringing the running total to 4.
        SmsInbox afterDeleting = new SmsInbox(3);
        app.getContentResolver().notifyChange(SmsInbox.INBOX, null);
        TestSupport.idle();
        afterDeleting.receive();
        TestSupport.idle();
        flashed(4);
    }

    private StatusBarNotification posted(String pkg) {
        // Uses the app's own uid and user handle, id 1, an empty Notification and the current
        // time. The package name serves as both package and op package.
        return new StatusBarNotification(pkg, pkg, 1, null, Process.myUid(), 0, new Notification(),
                Process.myUserHandle(), null, System.currentTimeMillis());
    }

    @Test
    public void anAppNotificationBlinksOnlyForAppsSwitchedOn() throws Exception {
        // Installs two packages through the shadow package manager. The screen's list must then
        // show exactly 2 apps.
        for (String pkg : new String[]{"com.example.chat", "com.example.game"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        startService();
        NotificationFlashActivity screen = Robolectric.buildActivity(NotificationFlashActivity.class).setup().get();
        RecyclerView apps = (RecyclerView) screen.findViewById(R.id.rv_pkg);
        TestSupport.waitFor(() -> apps.getAdapter().getItemCount() == 2);
        // measure(0, 0) uses UNSPECIFIED specs. Laying the list out at 1000x1000 makes the
        // RecyclerView create child views that can be clicked.
        apps.measure(0, 0);
        apps.layout(0, 0, 1000, 1000);
        int chat = 0;
        // The item order is not assumed. The chat row is found by its label text instead.
        for (int i = 0; i < apps.getChildCount(); i++) {
            TextView label = (TextView) apps.getChildAt(i).findViewById(R.id.tv_appLabel);
            if (label.getText().toString().contains("chat")) {
                chat = i;
            }
        }
        apps.getChildAt(chat).findViewById(R.id.iv_select).performClick();
        // Selecting an app stores true under a key that is the app's package name.
        assertTrue(SpUtils.getBoolean(app, "com.example.chat", false));
        ((SeekBar) screen.findViewById(R.id.sb_notification_flash_times)).setProgress(2);
        screen.findViewById(R.id.btn_notification_confirm).performClick();

        NotificationCollectorService collector = Robolectric.buildService(NotificationCollectorService.class).create().get();
        // Game was never switched on, so its notification must publish nothing. Chat's
        // notification must give two flashes and an event whose extra is the package name.
        collector.onNotificationPosted(posted("com.example.game"));
        TestSupport.idle();
        assertTrue(missed.isEmpty());
        collector.onNotificationPosted(posted("com.example.chat"));
        TestSupport.idle();
        flashed(2);
        assertEquals("com.example.chat", missed.get(0).getExtra());
    }

    @Test
    public void anAlarmBlinksOnceTheClockScreenSwitchesItOn() throws Exception {
        startService();
        // The clock alert is off by default, so an alarm broadcast sent before the screen switches
        // it on must not start a blink.
        app.sendBroadcast(new Intent("com.android.deskclock.ALARM_ALERT"));
        TestSupport.idle();
        assertFalse(FlashlightController.isBlinking);

        ClockFlashActivity screen = Robolectric.buildActivity(ClockFlashActivity.class).setup().get();
        screen.findViewById(R.id.rb_open).performClick();
        ((SeekBar) screen.findViewById(R.id.sb_clock_flash_times)).setProgress(2);
        screen.findViewById(R.id.btn_clock_confirm).performClick();
        TestSupport.idle();
        // Clicking rb_open and then confirm stores the clock switch as true. The same broadcast
        // then gives two flashes.
        assertTrue(SpUtils.getBoolean(app, "whether_allow_clock_flash", false));
        app.sendBroadcast(new Intent("com.android.deskclock.ALARM_ALERT"));
        TestSupport.idle();
        flashed(2);
    }

    @Test
    public void outsideTheScheduleBelowTheBatteryThresholdOrSwitchedOffNoAlertFlashes() throws Exception {
        SpUtils.putInt(app, "phone_flash_times", 1);
        startService();
        java.util.Calendar now = java.util.Calendar.getInstance();
        // The window starts one hour after the current hour and ends two hours after it, so the
        // current hour is outside. Modulo 24 wraps hour 23 to a window of 0 to 1. The factor
        // broadcast makes the service pick up the new hours.
        SpUtils.putInt(app, "from_hour", (now.get(java.util.Calendar.HOUR_OF_DAY) + 1) % 24);
        SpUtils.putInt(app, "to_hour", (now.get(java.util.Calendar.HOUR_OF_DAY) + 2) % 24);
        app.sendBroadcast(new Intent("factor.change.broadcast_action").putExtra("factor_type", "factor_type_time_change"));
        TestSupport.idle();
        call(TelephonyManager.CALL_STATE_RINGING);
        call(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(missed.isEmpty());

        // 0 to 23 covers the current hour. A battery level of 3 out of 100 is sent, which the test
        // expects to block flashing.
        SpUtils.putInt(app, "from_hour", 0);
        SpUtils.putInt(app, "to_hour", 23);
        app.sendBroadcast(new Intent("factor.change.broadcast_action").putExtra("factor_type", "factor_type_time_change"));
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 3).putExtra("scale", 100));
        TestSupport.idle();
        call(TelephonyManager.CALL_STATE_RINGING);
        call(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(missed.isEmpty());

        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80).putExtra("scale", 100));
        // With the battery back at 80 of 100, the test expects this key to block the phone alert
        // as well. A ringing call still gives no missed event.
        SpUtils.putBoolean(app, "whether_allow_notification_flash", false);
        TestSupport.idle();
        call(TelephonyManager.CALL_STATE_RINGING);
        call(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(missed.isEmpty());

        // With the switch back on and every gate open, one ring gives the stored single flash.
        SpUtils.putBoolean(app, "whether_allow_notification_flash", true);
        call(TelephonyManager.CALL_STATE_RINGING);
        flashed(1);
    }
}
