/*
 * Static typed getters and putters over the private SharedPreferences file "config". Every method
 * lazily fills the shared prefs field from the context of the first call and ignores the context
 * on later calls. Writes use apply(), so the in-memory value changes at once and the disk write
 * happens in the background.
 */
package com.hd.fly.flashlight3.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtils {

    /**
     * Set once by whichever method runs first and then shared by all of them.
     */
    private static SharedPreferences prefs;
    private static String prefsFileName = "config";


    public static void putInt(Context context, String key, int value) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
        }
        // apply() returns without waiting for disk, so a read made right afterwards already sees
        // the new value.
        prefs.edit().putInt(key, value).apply();
    }

    public static void putLong(Context context, String key, long value) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
        }
        prefs.edit().putLong(key, value).apply();
    }


    public static void putString(Context context, String key, String value) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
        }
        prefs.edit().putString(key, value).apply();
    }


    public static void putBoolean(Context context, String key, boolean value) {

        if (prefs == null) {
            prefs = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
        }
        prefs.edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int defaultInt) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
        }
        // Getters return the default when the key is absent. A key stored under another type makes
        // SharedPreferences throw ClassCastException.
        return prefs.getInt(key, defaultInt);
    }

    public static long getLong(Context context, String key, long defaultLong) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
        }
        return prefs.getLong(key, defaultLong);
    }

    public static String getString(Context context, String Key, String defaultString) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
        }
        return prefs.getString(Key, defaultString);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultBoolean) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
        }
        return prefs.getBoolean(key, defaultBoolean);
    }


}
