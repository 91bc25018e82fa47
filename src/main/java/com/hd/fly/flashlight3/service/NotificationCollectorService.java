package com.hd.fly.flashlight3.service;

import android.content.Intent;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.hd.fly.flashlight3.bean.event.MessageEvent;
import com.hd.fly.flashlight3.utils.RxBus;
import com.hd.fly.flashlight3.utils.SpUtils;

/**
 * Receives the notifications that other apps post, once the user has given notification access.
 * For an app whose switch is on (stored under its package name) it asks PhoneAndSmsService to
 * flash and queues a missed "notify" message for the bubble.
 */
public class NotificationCollectorService extends NotificationListenerService {

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        String pkg = sbn.getPackageName();
        if (getPackageName().equals(pkg) || !SpUtils.getBoolean(this, pkg, false)) {
            return;
        }
        Intent intent = new Intent("notification.flash.signal.action");
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
        RxBus.getInstance().post(new MessageEvent("notify", pkg));
    }
}
