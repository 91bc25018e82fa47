package com.hd.fly.flashlight3.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.hd.fly.flashlight3.R;
import com.hd.fly.flashlight3.activity.SettingActivity;

public class NotificationUtils {
    public static final int WARNING_NOTIFICATION_ID = 1415;

    /**
     * Tells the user that a flash was skipped because the flash switch is off; a tap opens the
     * settings screen where it is switched back on.
     */
    public static void showWarningNotification(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, WARNING_NOTIFICATION_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.notification_icon)
                .setContentTitle("闪光提醒已关闭")
                .setContentText("点击前往设置开启闪光提醒")
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(WARNING_NOTIFICATION_ID, builder.build());
    }
}
