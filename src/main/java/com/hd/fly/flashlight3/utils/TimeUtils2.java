package com.hd.fly.flashlight3.utils;

public class TimeUtils2 {
    /**
     * Whole minutes from fromMs to toMs.
     */
    public static long minutesBetween(long fromMs, long toMs) {
        return (toMs - fromMs) / 60000;
    }
}
