/*
 * Shows download progress as a single system notification under the fixed id NOTIFICATION_ID,
 * reusing one NotificationCompat.Builder for every update. showInitialNotification is meant to run
 * first: it sets the small icon, the waiting title and an empty progress bar, and picks a large
 * icon from the app's launcher icon or, when iconUrl is set, from an image loaded by Glide on the
 * main thread. updateProgress then changes the same builder, so icons set by the first call carry
 * over into every later notification. Because the id never changes, each notify replaces the
 * previous notification instead of adding another.
 */
package com.hd.fly.flashlight3.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;

import com.hd.fly.flashlight3.R;

public class DownloadNotifier {
    /**
     * Fixed id, so every notify and cancel here targets the same notification entry.
     */
    public static final int NOTIFICATION_ID = 1234;
    /**
     * Last progress shown; it starts at 0, so updateProgress(0) on a fresh notifier returns
     * without posting anything.
     */
    private int progress;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;
    private Context context;
    private String iconUrl;
 
    public DownloadNotifier(Context context, String iconUrl) {
        this.iconUrl = iconUrl;
        this.context = context;
        init();
    }

    private void init() {
        //获取系统通知栏管理类
         notificationManager = (NotificationManager) context.getSystemService(
                         Context.NOTIFICATION_SERVICE);

        //构建通知栏样式
        builder = new NotificationCompat.Builder(context);
    }


    /**
     * 获取通知管理类
     */
    public NotificationManager getNotificationManager() {
        return notificationManager;
    }


    /**
     * 更新下载进度
     * @param  progress 进度
     */
    public void updateProgress(int progress) {
        //当前进度无变化时 直接返回
        if (progress == this.progress) {
            return;
        }
        this.progress = progress;

        //对Notification的几个常用属性进行设置
        PendingIntent contentIntent = PendingIntent.getActivity(
                        context, 0, new Intent(), 0);
        // setProgress(100, progress, false) draws a determinate bar out of 100, so progress is a
        // percentage; for example 42 fills 42% of the bar.
        builder
                 .setProgress(100, progress, false)
                 .setTicker("")
                 .setContentTitle("   下载中...")
                 .setContentIntent(contentIntent);

        //到达100%时，修改状态，并移除进度条
        if (progress >= 100) {
            // At 100 or more the title and ticker switch to the finished text on the same builder.
            builder
                    .setTicker("下载完成")
                    .setContentTitle("   完成...")
            ;

            Notification notification = builder.build();
            //显示通知
            notificationManager.notify(NOTIFICATION_ID, notification);
            // The finished notification is posted and then cancelled under the same id, so the
            // entry leaves the status bar right after the final update.
            notificationManager.cancel(NOTIFICATION_ID);
        }else {
            Notification notification = builder.build();
            //显示通知
            notificationManager.notify(NOTIFICATION_ID, notification);
        }
    }

    /*
       显示通知 - 第一次通知显示
     */
    public void showInitialNotification() {

        // Launcher icon as a Bitmap, used as the large icon when no URL is given or loading
        // iconUrl fails; drawableToBitmap returns null for a non-bitmap drawable, and the large
        // icon is then null.
        final Bitmap icon = DrawableUtils.drawableToBitmap(context.getResources().getDrawable(context.getApplicationInfo().icon));
        builder.setContentTitle("等待下载")
                .setSmallIcon(R.mipmap.apk_download)
                .setTicker("开始下载")
                .setProgress(100, 0, false)
        ;
        // With no icon URL the notification is posted at once on the caller's thread.
        if (TextUtils.isEmpty(iconUrl)){
            builder.setLargeIcon(icon);
            Notification notification = builder.build();
            //显示通知
            notificationManager.notify(NOTIFICATION_ID, notification);
            return;
        }

        // Glide loads into a target must start on the main thread, so the request is posted to the
        // main looper; the notification appears only after the image loads or fails.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                com.bumptech.glide.Glide.with(context)
                        .load(iconUrl)
                        .asBitmap()
                        .listener(new com.bumptech.glide.request.RequestListener<String, Bitmap>() {
                            @Override
                            public boolean onException(Exception e, String model, com.bumptech.glide.request.target.Target<Bitmap> target, boolean isFirstResource) {
                                builder.setLargeIcon(icon);
                                Notification notification = builder.build();
                                //显示通知
                                notificationManager.notify(NOTIFICATION_ID, notification);
                                // Returning false leaves Glide's normal failure handling in place
                                // after the fallback notification is posted.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, String model, com.bumptech.glide.request.target.Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                // Returning false lets the bitmap reach the SimpleTarget below,
                                // which posts the notification with it.
                                return false;
                            }
                        })
                        .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                                builder.setLargeIcon(resource);
                                Notification notification = builder.build();
                                //显示通知
                                notificationManager.notify(NOTIFICATION_ID, notification);
                            }
                        });

            }
        });

    }
}
