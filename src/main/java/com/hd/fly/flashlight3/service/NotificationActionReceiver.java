/*
 * Handles two notification broadcasts. The reset action stops a running flash through
 * FlashlightController. The torch action toggles the torch, keeps AppConfig.isTorchOpen in step,
 * posts a TorchEvent on RxBus for open screens, and redraws the notification. Any other action
 * does nothing.
 */
package com.hd.fly.flashlight3.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.text.TextUtils;

import com.hd.fly.flashlight3.bean.event.TorchEvent;
import com.hd.fly.flashlight3.config.AppConfig;
import com.hd.fly.flashlight3.utils.FlashNotificationManager;
import com.hd.fly.flashlight3.utils.FlashlightController;
import com.hd.fly.flashlight3.utils.RxBus;

/**
 * The status notification's buttons: the torch button switches the torch as TorchActivity's switch
 * does, the reset button ends a running flash.
 */
public class NotificationActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // TextUtils.equals accepts a null action, which then matches neither branch.
        if (TextUtils.equals(intent.getAction(), "custom.action.flash.reset.click")) {
            FlashlightController.setKeepRunning(false);
        } else if (TextUtils.equals(intent.getAction(), "custom.action.notification.torch.click")) {
            // The toggle direction comes from the AppConfig.isTorchOpen flag alone, not from the
            // hardware.
            if (AppConfig.isTorchOpen) {
                FlashlightController.turnOff();
                AppConfig.isTorchOpen = false;
                RxBus.getInstance().post(new TorchEvent(false));
            } else {
                try {
                    // Fails if another app holds the camera
                    Camera.open().release();
                    // If the probe or turnOn throws, the flag and the event are skipped, so the
                    // state still reads off.
                    FlashlightController.turnOn(context);
                    AppConfig.isTorchOpen = true;
                    RxBus.getInstance().post(new TorchEvent(true));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Runs after both toggle paths, including a failed open, so the notification matches
            // the flag.
            FlashNotificationManager.getInstance().refreshNotification(context);
        }
    }
}
