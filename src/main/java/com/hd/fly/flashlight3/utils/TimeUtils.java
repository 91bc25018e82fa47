/*
 * Date and time helpers, the main one being isInScheduleWindow, which decides whether now falls
 * inside a user-set daily time range on a user-selected weekday. It turns the current time and the
 * stored start and end times into minutes since midnight with toMinutes, compares them, allowing
 * ranges that wrap past midnight, and then looks up a per-weekday flag. The other methods format
 * millisecond timestamps passed as strings into weekday names or patterns, using the default
 * locale and time zone.
 */
package com.hd.fly.flashlight3.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {
    // 获取今天是星期几
    public static int getDayOfWeek() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        return calendar.get(Calendar.DAY_OF_WEEK);
    }
    
    // 将时间转换为分钟数（从0点开始）
    public static int toMinutes(int hour, int minute) {
        // E.g. 13:45 gives 825; 23:59, the latest valid time, gives 1439.
        return hour * 60 + minute;
    }

    public static String formatWeekdayFromMillis(String millis) {
        // A non-numeric string makes Long.valueOf throw NumberFormatException, which this method
        // does not catch.
        long timestamp = Long.valueOf(millis);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(timestamp));
        // 获取一周的星期（周日=1，周一=2，……，周六=7）
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        String weekDayStr = null;
        switch (dayOfWeek) {
        case 1: weekDayStr =  "星期日"; break;
        case 2: weekDayStr =  "星期一"; break;
        case 3: weekDayStr =  "星期二"; break;
        case 4: weekDayStr =  "星期三"; break;
        case 5: weekDayStr =  "星期四"; break;
        case 6: weekDayStr =  "星期五"; break;
        case 7: weekDayStr =  "星期六"; break;
        }
        // All seven DAY_OF_WEEK values have a case, so a name is always returned.
        return weekDayStr;
    }

    public static String formatTimestamp(String millis, String pattern) {
        SimpleDateFormat sdf;
        try {
            sdf = new SimpleDateFormat(pattern);
            long timestamp = Long.valueOf(millis);
            return sdf.format(new Date(timestamp));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returned when the pattern is invalid or millis is not a number.
        return "";
    }

    // 格式化日期
    public static String formatDate(Date date, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }
    
    // 获取当前时间的格式化字符串
    public static String formatNow(String format) {
        return formatDate(new Date(), format);
    }

    // 获取当前小时（24小时制）
    public static int getHourOfDay() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        return cal.get(Calendar.HOUR_OF_DAY);
    }

    // 获取当前分钟
    public static int getMinuteOfHour() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        return cal.get(Calendar.MINUTE);
    }
    
    // 判断当前时间是否在有效时间范围内
    public static boolean isInScheduleWindow(Context context) {
        // 将当前时间转换为分钟数
        int currentMinutes = toMinutes(getHourOfDay(), getMinuteOfHour());
        
        // 获取开始和结束时间的分钟数
        int startMinutes = getFromMinutes(context);
        int endMinutes = getToMinutes(context);
        
        // 判断当前时间是否在有效时间范围内
        if (startMinutes <= endMinutes) {
            // 同一天内，检查当前时间是否在范围内
            if (currentMinutes < startMinutes || currentMinutes > endMinutes) {
                return false;
            }
        } else {
            // 跨天，检查当前时间是否在范围内
            if (currentMinutes < startMinutes && currentMinutes > endMinutes) {
                return false;
            }
        }
        
        // 检查星期是否被选中
        int dayOfWeek = getDayOfWeek();
        String dayKey = "";
        
        switch (dayOfWeek) {
            case Calendar.SUNDAY:
                dayKey = "is_sunday_checked";
                break;
            case Calendar.MONDAY:
                dayKey = "is_monday_checked";
                break;
            case Calendar.TUESDAY:
                dayKey = "is_tuesday_checked";
                break;
            case Calendar.WEDNESDAY:
                dayKey = "is_wednesday_checked";
                break;
            case Calendar.THURSDAY:
                dayKey = "is_thursday_checked";
                break;
            case Calendar.FRIDAY:
                dayKey = "is_friday_checked";
                break;
            case Calendar.SATURDAY:
                dayKey = "is_saturday_checked";
                break;
            default:
                return false;
        }
        
        // A weekday never saved defaults to selected, so it counts as included.
        return SpUtils.getBoolean(context, dayKey, true);
    }

    
    // 获取开始时间的分钟数
    private static int getFromMinutes(Context context) {
        int hour = SpUtils.getInt(context,"from_hour", 0);
        int minute = SpUtils.getInt(context,"from_minute", 0);
        return toMinutes(hour, minute);
    }
    
    // 获取结束时间的分钟数
    private static int getToMinutes(Context context) {
        // With nothing stored, start is 00:00 (0) and end is 23:59 (1439), so the window covers
        // every minute of the day.
        int hour = SpUtils.getInt(context,"to_hour", 23);
        int minute = SpUtils.getInt(context,"to_minute", 59);
        return toMinutes(hour, minute);
    }

    /**
     * Whole minutes from fromMs to toMs.
     */
    public static long minutesBetween(long fromMs, long toMs) {
        // Integer division truncates toward zero: 150000 ms gives 2, and a reversed pair gives a
        // negative count, e.g. -150000 gives -2.
        return (toMs - fromMs) / 60000;
    }
}
