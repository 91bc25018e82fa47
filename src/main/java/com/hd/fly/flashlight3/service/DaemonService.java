package com.hd.fly.flashlight3.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keep-alive below API 21: a sticky service that the system restarts after it is killed, and that
 * starts PhoneAndSmsService again each time it starts.
 */
public class DaemonService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startService(new Intent(this, PhoneAndSmsService.class));
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
