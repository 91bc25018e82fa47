/*
 * Tests the working-time schedule, a daily time window plus checked weekdays stored in SpUtils,
 * outside which call alerts do not flash. The first test goes from the home screen through
 * WorkTimeActivity's pickers and weekday option. It then checks the stored values, the summary on
 * the home tab, and that a call outside the window leaves the flash counter at zero. The second
 * test writes windows straight into storage with window() and asks TimeUtils.isInScheduleWindow
 * about windows that wrap past midnight and about an unchecked current day.
 */
package com.hd.fly.flashlight3.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.hd.fly.flashlight3.AppTest;
import com.hd.fly.flashlight3.R;
import com.hd.fly.flashlight3.TestSupport;
import com.hd.fly.flashlight3.activity.MainActivity;
import com.hd.fly.flashlight3.activity.WorkTimeActivity;
import com.hd.fly.flashlight3.service.PhoneAndSmsService;
import com.hd.fly.flashlight3.utils.SpUtils;
import com.hd.fly.flashlight3.utils.TimeUtils;
import com.hd.fly.flashlight3.view.NumberPickerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicInteger;

public class ScheduleTest extends AppTest {
    private final Context app = TestSupport.app();

    /** As the user scrolling the picker to value. */
    private static void pick(WorkTimeActivity screen, int id, int value) {
        // Calls the picker's internal setter with notify set to true, so the value-change listener
        // fires as it does for a real scroll.
        ReflectionHelpers.callInstanceMethod(android.widget.NumberPicker.class, screen.findViewById(id), "setValueInternal",
                ClassParameter.from(int.class, value), ClassParameter.from(boolean.class, true));
    }

    @Test
    public void aStoredScheduleUpdatesTheHomeTabAndACallOutsideItDoesNotFlash() throws Exception {
        AtomicInteger flashes = TestSupport.countFlashes();
        // Short open and close times, so any flash would be counted quickly.
        SpUtils.putLong(app, "phone_flash_open_time", 1);
        SpUtils.putLong(app, "phone_flash_close_time", 1);
        Robolectric.buildService(PhoneAndSmsService.class).create();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.item_work_time).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WorkTimeActivity.class.getName(), next.getComponent().getClassName());

        // The window starts next hour and ends at half past the hour after, so the current time is
        // always outside it; for example, hour 23 gives 00:00 to 01:30 through the % 24 wrap.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        WorkTimeActivity screen = Robolectric.buildActivity(WorkTimeActivity.class, next).setup().get();
        pick(screen, R.id.picker_from_hour, (hour + 1) % 24);
        pick(screen, R.id.picker_to_hour, (hour + 2) % 24);
        pick(screen, R.id.picker_to_minute, 30);
        // This click leaves Monday unchecked and Sunday checked, as the assertions below show.
        screen.findViewById(R.id.tv_weekday).performClick();
        screen.findViewById(R.id.btn_working_time_confirm).performClick();
        TestSupport.idle();

        assertEquals((hour + 1) % 24, SpUtils.getInt(app, "from_hour", -1));
        assertEquals(30, SpUtils.getInt(app, "to_minute", -1));
        assertFalse(SpUtils.getBoolean(app, "is_monday_checked", true));
        assertTrue(SpUtils.getBoolean(app, "is_sunday_checked", false));
        // The summary is the day list followed by HH:mm-HH:mm; for example, hour 9 gives a summary
        // ending in 10:00-11:30.
        String summary = ((TextView) main.findViewById(R.id.tv_dsc_worktime)).getText().toString();
        assertTrue(summary, summary.startsWith("周：六日"));
        assertTrue(summary, summary.endsWith(String.format("%02d:00-%02d:30", (hour + 1) % 24, (hour + 2) % 24)));

        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, "10086");
        TestSupport.idle();
        // The call came outside the stored window, so no flash was counted.
        assertEquals(0, flashes.get());
    }

    /**
     * Stores minutes-of-day as an hour and a minute. Adding 1440 before % 1440 keeps offsets from
     * the current time in range: -60 becomes 1380, stored as 23:00, and 1500 becomes 60, stored as
     * 01:00.
     */
    private void window(int fromMinutes, int toMinutes) {
        SpUtils.putInt(app, "from_hour", (fromMinutes + 1440) % 1440 / 60);
        SpUtils.putInt(app, "from_minute", (fromMinutes + 1440) % 1440 % 60);
        SpUtils.putInt(app, "to_hour", (toMinutes + 1440) % 1440 / 60);
        SpUtils.putInt(app, "to_minute", (toMinutes + 1440) % 1440 % 60);
    }

    @Test
    public void windowsAcrossMidnightAndUncheckedDays() {
        int now = TimeUtils.toMinutes(TimeUtils.getHourOfDay(), TimeUtils.getMinuteOfHour());
        // The start is after the end, so the window wraps midnight and covers everything except
        // the two hours around now.
        window(now + 60, now - 60);
        assertFalse(TimeUtils.isInScheduleWindow(app));
        // This also wraps, covering all but the hour between two hours ago and one hour ago, so
        // now is inside.
        window(now - 60, now - 120);
        assertTrue(TimeUtils.isInScheduleWindow(app));

        // A full-day window, so only the unchecked current day can make the check fail. The array
        // assumes getDayOfWeek returns 1 for Sunday.
        window(0, 23 * 60 + 59);
        String[] days = {"sunday", "monday", "tuesday", "wednesday", "thursday", "friday", "saturday"};
        SpUtils.putBoolean(app, "is_" + days[TimeUtils.getDayOfWeek() - 1] + "_checked", false);
        assertFalse(TimeUtils.isInScheduleWindow(app));
    }
}
