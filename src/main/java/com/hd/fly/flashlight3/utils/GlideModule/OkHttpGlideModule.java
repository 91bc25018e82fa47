package com.hd.fly.flashlight3.utils.GlideModule;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.i;
import com.bumptech.glide.j;
import com.bumptech.glide.load.b.d;
import com.bumptech.glide.load.engine.b.f;
import com.bumptech.glide.load.engine.b.g;
import com.hd.fly.flashlight3.utils.Logger;

import java.io.InputStream;

public class OkHttpGlideModule implements com.bumptech.glide.d.a_2 {

    @Override
    public void a(Context context, j builder) {
        // The disk cache type depends on this storage check and on whether getExternalCacheDir
        // returns null; every branch uses the same size.
        if ("mounted".equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            if (context.getExternalCacheDir() != null) {
                // 250 * 1024 * 1024 = 262,144,000 bytes, which fits in an int.
                int cacheSize = 250 * 1024 * 1024;
                builder.a(new f(context, cacheSize));
            } else {
                int cacheSize = 250 * 1024 * 1024;
                builder.a(new g(context, cacheSize));
            }
        } else {
            int cacheSize = 250 * 1024 * 1024;
            builder.a(new g(context, cacheSize));
        }
        com.bumptech.glide.load.engine.b.j calculator = new com.bumptech.glide.load.engine.b.j
                (context);
        int defaultMemoryCacheSize = calculator.a();
        int defaultBitmapPoolSize = calculator.b();
        ActivityManager am = ((ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE));
        int heapSizeStart = am.getMemoryClass();
        int heapSizeMax = am.getLargeMemoryClass();
        int diskCacheSize = 250;
        // Integer division turns a byte count into whole megabytes, e.g. 83,886,080 becomes 80;
        // any remainder is dropped.
        defaultMemoryCacheSize = defaultMemoryCacheSize/1024/1024;
        defaultBitmapPoolSize = defaultMemoryCacheSize;
        // These values are only logged; the builder is not given memory or pool sizes here.
        String logss = "\ndiskCacheSize=" + diskCacheSize +
                "\ndefaultMemoryCacheSize=" + defaultMemoryCacheSize +
                "\ndefaultBitmapPoolSize=" + defaultBitmapPoolSize +
                "\nheapSizeStart=" + heapSizeStart +
                "\nheapSizeMax=" + heapSizeMax;
        Logger.logDebug("applyOptions", logss);
    }


    @Override
    public void a(Context context, i registry) {
        registry.a(d.class, InputStream.class,
                new OkHttpModelLoader.OkHttpModelLoaderFactory());
    }

}
