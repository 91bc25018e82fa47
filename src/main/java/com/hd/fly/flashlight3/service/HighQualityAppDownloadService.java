/*
 * Downloads an APK from a given URL, opens its install screen and records where the file was
 * saved. start packs the URL and a key into an intent with a fixed action, and onHandleIntent
 * passes them to download. download names the file after the URL's last path segment and fetches
 * it with OkHttpUtils into the directory given by ApkUtils. Progress, failure and completion are
 * each posted as a DownloadHighQualityAppEvent carrying the key, so listeners can tell downloads
 * apart.
 */
package com.hd.fly.flashlight3.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.CacheUtils;
import com.hd.fly.flashlight3.bean.event.DownloadHighQualityAppEvent;
import com.hd.fly.flashlight3.utils.ApkUtils;
import com.hd.fly.flashlight3.utils.EventBusUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

public class HighQualityAppDownloadService extends IntentService {

    private Context context;
    /**
     * Fraction of the download last reported, from 0 to 1, used to throttle progress events; only
     * inProgress changes it.
     */
    private float progress;

    public HighQualityAppDownloadService() {
        super("HighQualityAppDownloadService");
    }

    public static void start(Context context, String url, String key) {
        Intent intent = new Intent(context, HighQualityAppDownloadService.class);
        intent.setAction("com.hd.fly.flashlight.service.action.FOO");
        intent.putExtra("com.hd.fly.flashlight.service.extra.PARAM1", url);
        intent.putExtra("com.hd.fly.flashlight.service.extra.PARAM2", key);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Kept so the anonymous callback can resolve the download directory and start the install
        // activity.
        context = this;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            // Intents with any other action are ignored.
            if ("com.hd.fly.flashlight.service.action.FOO".equals(action)) {
                final String url = intent.getStringExtra("com.hd.fly.flashlight.service.extra.PARAM1");
                final String key = intent.getStringExtra("com.hd.fly.flashlight.service.extra.PARAM2");
                download(url,key);
            }
        }
    }

    private void download(String url, final String key) {
        String fileName = "flash.apk";
        try {
            fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            OkHttpUtils.get()
                    .url(url)
                    .build()
                    .execute(new FileCallBack(ApkUtils.getDownloadDir(context), fileName)
                    {

                        @Override
                        public void inProgress(float v, long l, int i) {
                            // Only report progress once it has advanced by more than 3 percent
                            if ((v - HighQualityAppDownloadService.this.progress) * 100 > 3){
                                // For example, with 0.02 stored and v at 0.06, the gap is 4
                                // percent, so it posts and stores 0.06; v at 0.08 then gives 2 and
                                // is skipped.
                                HighQualityAppDownloadService.this.progress = v;
                                // A value of 1 is not posted here; completion is reported by
                                // onFileDownloaded together with the file path.
                                if (v < 1){
                                    EventBusUtils.getInstance().post(new DownloadHighQualityAppEvent(key,v));
                                }
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e, int i) {
                            // The boolean form of the event marks the download for this key as
                            // failed.
                            EventBusUtils.getInstance().post(new DownloadHighQualityAppEvent(key,true));
                        }

                        @Override
                        public void onResponse(Object o, int i) {
                            // FileCallBack hands back the saved File as a plain Object.
                            onFileDownloaded((File) o,i);
                        }

                        public void onFileDownloaded(File response, int i) {
                            File file = response;
                            Intent intent = ApkUtils.getInstallIntent(file);
                            context.startActivity(intent);
                            EventBusUtils.getInstance().post(new DownloadHighQualityAppEvent(key,1f,file.getAbsolutePath()));
                            // The saved path is cached under the key in "apkCache", limited to 1
                            // MB with no limit on entry count.
                            CacheUtils.getInstance("apkCache", (long) (1024 * 1024), Integer.MAX_VALUE).put(key, file.getAbsolutePath());

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            // Failures while building or starting the request are reported the same way as
            // onError.
            EventBusUtils.getInstance().post(new DownloadHighQualityAppEvent(key,true));
        }
    }
}
