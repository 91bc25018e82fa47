/*
 * Keeps per-key ad display counts and click flags in a private SharedPreferences file, plus a
 * second click flag in a disk cache whose entries expire after seven days. The preferences handle
 * is static and opened lazily by whichever method runs first, so later calls reuse it whatever
 * Context they pass. Each preference key is the caller's key plus a suffix, "showtimes" for counts
 * and "click" for flags, so one key can hold both without collision. clearAll wipes the
 * preferences and both named caches together.
 */
package com.hd.fly.flashlight3.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.CacheUtils;

public class AdPreferences {
    private static String prefsName = "addisplaylogic";
    /**
     * Assigned only while null, so once set it is kept and only the first Context passed opens it.
     */
    private static SharedPreferences prefs;

    public static int getShowTimes(Context context, String key, int defaultValue) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
        return prefs.getInt(key + "showtimes", defaultValue);
    }

    public static void clearAll(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
        prefs.edit().clear().apply();
        
        // 同时清除广告相关的缓存
        CacheUtils mCacheUtils = CacheUtils.getInstance("isAdClickCache");
        // Both caches are cleared along with the preferences, so counts, preference click flags
        // and cached click flags reset together.
        if (mCacheUtils != null) {
            mCacheUtils.clear();
        }
        
        CacheUtils mCacheUtils1 = CacheUtils.getInstance("msgFloatAdDisplayTimesCache");
        if (mCacheUtils1 != null) {
            mCacheUtils1.clear();
        }
    }

    public static void incrementShowTimes(Context context, String key) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
        // Reads with a default of 0, so a key never counted before is stored as 1.
        int currentTimes = getShowTimes(context, key, 0);
        prefs.edit().putInt(key + "showtimes", currentTimes + 1).apply();

    }

    public static void setClicked(Context context, String key, boolean isClicked) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
        prefs.edit().putBoolean(key + "click", isClicked).apply();
    }

    public static boolean isClicked(Context context, String key, boolean defValue) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
        return prefs.getBoolean(key + "click", defValue);
    }

    public static void saveAdClickCache(Context context, String key, boolean isClicked) {
         // Cache capped at 2 MiB (1024 * 1024 * 2) with no practical entry limit; each put lives
         // 604800 seconds (60 * 60 * 24 * 7), i.e. seven days.
         CacheUtils mCacheUtils = CacheUtils.getInstance("isAdClickCache", 1024 * 1024 * 2, Integer.MAX_VALUE);
         if (mCacheUtils != null) {
             mCacheUtils.put(key, isClicked, 60 * 60 * 24 * 7);
         }
    }

    public static boolean loadAdClickCache(Context context, String key, boolean defValue) {
        try {
            // Opens the same named cache with the same limits that saveAdClickCache writes to.
            CacheUtils mCacheUtils = CacheUtils.getInstance("isAdClickCache", 1024 * 1024 * 2, Integer.MAX_VALUE);
            if (mCacheUtils != null) {
                // getSerializable yields defValue when the key is absent or expired; a stored
                // value that is not a Boolean fails the cast and lands in the catch.
                return (boolean)mCacheUtils.getSerializable(key, defValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
