/*
 * A started service that either launches an installed app named by PKG or downloads the URL into
 * the cache folder and opens the file. download joins an OkHttpUtils file callback to a
 * DownloadNotifier: progress goes to the notification, an error cancels it, and success opens the
 * file. Each path calls stopSelf with its own startId, which stops the service only if no later
 * start has arrived, so one download ending does not end a later one.
 */
package com.hd.fly.flashlight3.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.hd.fly.flashlight3.utils.DownloadNotifier;
import com.hd.fly.flashlight3.utils.FileUtils;
import com.hd.fly.flashlight3.utils.StatisticUtils;
import com.hd.fly.flashlight3.utils.SystemUtils;
import com.hd.fly.flashlight3.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

/**
 * Downloads the APK of the "URL" extra into the cache folder, shows the progress in a notification
 * (with the "ICON" picture) and then opens the installer. An app that is already installed
 * ("PKG") is opened instead.
 */
public class DownloadApkService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With no intent or no URL there is nothing to fetch. START_NOT_STICKY keeps the system
        // from restarting the service for this start.
        if (intent == null || TextUtils.isEmpty(intent.getStringExtra("URL"))) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        String url = intent.getStringExtra("URL");
        String name = intent.getStringExtra("NAME");
        String pkg = intent.getStringExtra("PKG");
        // Counted before the install check, so a notification click is logged even when it only
        // opens an app.
        if (intent.getBooleanExtra("FROM_NOTIFICATION", false)) {
            StatisticUtils.onEvent(this, "notification_extra_click");
        }
        // The install check runs only when PKG is given; without it, the file is always
        // downloaded.
        if (!TextUtils.isEmpty(pkg) && SystemUtils.isPackageInstalled(this, pkg)) {
            SystemUtils.launchApp(this, pkg);
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // A null or empty NAME leaves the toast without a name.
        ToastUtils.showToast(this, "开始下载" + (TextUtils.isEmpty(name) ? "" : name));
        download(url, intent.getStringExtra("ICON"), startId);
        return START_NOT_STICKY;
    }

    private void download(String url, String iconUrl, final int startId) {
        final DownloadNotifier notifier = new DownloadNotifier(this, iconUrl);
        notifier.showInitialNotification();
        String fileName = fileNameOf(url);
        // The file goes to the cache folder under a name taken from the URL. The request is tagged
        // with this service.
        OkHttpUtils.get().url(url).tag(this).build().execute(new FileCallBack(FileUtils.getCachePath(this), fileName) {
            @Override
            public void inProgress(float progress, long total, int id) {
                // progress is a fraction from 0 to 1, so 0.437 becomes 43 after the int cast.
                notifier.updateProgress((int) (progress * 100));
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Removes the progress notification so a failed download leaves none behind.
                notifier.getNotificationManager().cancel(DownloadNotifier.NOTIFICATION_ID);
                ToastUtils.showToast(DownloadApkService.this, "下载失败");
                stopSelf(startId);
            }

            @Override
            public void onResponse(File file, int id) {
                notifier.updateProgress(100);
                // The opened file is the downloaded APK, so its open intent leads to the
                // installer.
                startActivity(FileUtils.createOpenFileIntent(file));
                stopSelf(startId);
            }
        });
    }

    private static String fileNameOf(String url) {
        String name = android.net.Uri.parse(url).getLastPathSegment();
        return TextUtils.isEmpty(name) ? "download.apk" : name;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
