/*
 * Stand-in for AndroidUtilCode's CacheUtils, which utilcode 1.30.7 (the served version) no longer
 * has: hands each call on to that version's CacheDiskUtils, which keeps the same named disk cache.
 */
package com.blankj.utilcode.util;

import java.io.Serializable;

public class CacheUtils {
    private final CacheDiskUtils cache;

    private CacheUtils(CacheDiskUtils cache) {
        this.cache = cache;
    }

    public static CacheUtils getInstance(String cacheName) {
        return new CacheUtils(CacheDiskUtils.getInstance(cacheName));
    }

    public static CacheUtils getInstance(String cacheName, long maxSize, int maxCount) {
        return new CacheUtils(CacheDiskUtils.getInstance(cacheName, maxSize, maxCount));
    }

    public void put(String key, Serializable value) {
        cache.put(key, value);
    }

    public void put(String key, Serializable value, int saveTime) {
        cache.put(key, value, saveTime);
    }

    public Object getSerializable(String key, Object defaultValue) {
        return cache.getSerializable(key, defaultValue);
    }

    public boolean clear() {
        return cache.clear();
    }
}
