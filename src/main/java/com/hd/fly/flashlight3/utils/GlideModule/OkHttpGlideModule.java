/*
 * Configures Glide at startup. applyOptions picks a 250 MiB disk cache in the app's external cache
 * directory when one is available and in internal cache otherwise, then logs the default memory
 * sizes and heap limits. registerComponents routes GlideUrl loads through the OkHttp model loader.
 */
package com.hd.fly.flashlight3.utils.GlideModule;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.ExternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.model.GlideUrl;
import com.hd.fly.flashlight3.utils.Logger;

import java.io.InputStream;

public class OkHttpGlideModule implements com.bumptech.glide.module.GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // The external cache is tried when storage reports "mounted" or is not removable;
        // getExternalCacheDir() can still return null, which falls back to internal storage.
        if ("mounted".equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            if (context.getExternalCacheDir() != null) {
                // 250 * 1024 * 1024 = 262,144,000 bytes, which fits in an int.
                int cacheSize = 250 * 1024 * 1024;
                builder.setDiskCache(new ExternalCacheDiskCacheFactory(context, cacheSize));
            } else {
                int cacheSize = 250 * 1024 * 1024;
                builder.setDiskCache(new InternalCacheDiskCacheFactory(context, cacheSize));
            }
        } else {
            int cacheSize = 250 * 1024 * 1024;
            builder.setDiskCache(new InternalCacheDiskCacheFactory(context, cacheSize));
        }
        MemorySizeCalculator calculator = new MemorySizeCalculator(context);
        int defaultMemoryCacheSize = calculator.getMemoryCacheSize();
        int defaultBitmapPoolSize = calculator.getBitmapPoolSize();
        ActivityManager am = ((ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE));
        int heapSizeStart = am.getMemoryClass();
        int heapSizeMax = am.getLargeMemoryClass();
        int diskCacheSize = 250;
        // Integer division converts bytes to whole MiB and truncates, so 25,165,824 bytes gives
        // 24; these values are only logged, not applied to the builder.
        defaultMemoryCacheSize = defaultMemoryCacheSize/1024/1024;
        defaultBitmapPoolSize = defaultBitmapPoolSize/1024/1024;
        String logss = "\ndiskCacheSize=" + diskCacheSize +
                "\ndefaultMemoryCacheSize=" + defaultMemoryCacheSize +
                "\ndefaultBitmapPoolSize=" + defaultBitmapPoolSize +
                "\nheapSizeStart=" + heapSizeStart +
                "\nheapSizeMax=" + heapSizeMax;
        Logger.logDebug("applyOptions", logss);
    }


    @Override
    public void registerComponents(Context context, Glide registry) {
        // Maps GlideUrl models to InputStream data through OkHttpModelLoaderFactory, whose
        // no-argument constructor uses one shared OkHttpClient.
        registry.register(GlideUrl.class, InputStream.class,
                new OkHttpModelLoader.OkHttpModelLoaderFactory());
    }

}
