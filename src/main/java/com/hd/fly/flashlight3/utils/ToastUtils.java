package com.hd.fly.flashlight3.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Shows nothing: callers pass debug texts here that the user is not meant to see.
     */
    public static void doNothing(Context context, String msg) {
    }

    /**
     * Must be called on the main thread.
     */
    public static void showToast(Context context, String msg) {
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Safe from any thread: the toast is posted to the main thread.
     */
    public static void showToastOnMainThread(final Context context, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                showToast(context, msg);
            }
        });
    }
}
