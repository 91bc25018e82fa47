/*
 * Writes each message at info level to the Android log under the tag the caller supplies.
 */
package com.lorvatec.monitor.util;

import android.util.Log;

public class Logger {
    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}
