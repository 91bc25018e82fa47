/*
 * Builds and posts the app's ongoing status notification under id 1414 from a custom layout, with
 * fixed buttons for the logo, flash reset, torch and wallpapers plus one configurable "other"
 * slot. updateFlashStatusNotification is the entry point: it creates a fresh RemoteViews, wires
 * the fixed buttons, and then either fetches remote config (pullNotificationData, at most once per
 * ten minutes) or reuses the slot values cached in preferences (buildOtherCache). Both paths end
 * in showNotification, which posts the notification and then loads the slot icon with Glide. The
 * singleton's fields (remoteViews, the other* values and pushEnabled) carry state between these
 * steps, so remoteViews must be built first.
 */
package com.hd.fly.flashlight3.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.NotificationTarget;
import com.hd.fly.flashlight3.R;
import com.hd.fly.flashlight3.config.AppConfig;
import com.hd.fly.flashlight3.activity.MainActivity;
import com.hd.fly.flashlight3.activity.WallpaperClassifyActivity;
import com.hd.fly.flashlight3.activity.WebWithTopActivity;
import com.hd.fly.flashlight3.application.FlashLightApplication;
import com.hd.fly.flashlight3.bean.FlashData;
import com.hd.fly.flashlight3.service.DownloadApkService;
import com.umeng.analytics.AnalyticsConfig;

import java.util.List;

import okhttp3.Call;

public class FlashNotificationManager {

    /**
     * Rebuilt on every updateFlashStatusNotification call; buildOtherCache, both config callbacks
     * and showNotification all write into this same object.
     */
    private RemoteViews remoteViews;
    private NotificationCompat.Builder builder;

    private NotificationManager notificationManager;

    /**
     * Describe the "other" slot. They are filled from the first "notify" item of fetched config,
     * or from the other_* preference keys on the cache path.
     */
    private String otherName = "";
    private String otherIconUrl = "";
    private String otherType = "";
    private String otherUrl = "";
    private String otherPkgName = "";

    /**
     * Defaults to true. It turns false only when the config version matches the app version and
     * the matching channel entry has notify 0. It is not persisted, so the cache path uses the
     * value from the last config load in this process, or true.
     */
    private boolean pushEnabled = true;

    /**
     * Bound to the main looper, so the Glide load starts on the main thread whichever thread calls
     * showNotification.
     */
    private Handler mainHandler;
    /**
     * Replaced on each showNotification call, so it always targets the notification that was
     * posted last.
     */
    private NotificationTarget glideTarget;

    private FlashNotificationManager(){
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Eager singleton created at class load. The shared fields therefore survive between calls.
     */
    public static FlashNotificationManager getInstance(){
        return instance;
    }

    private static final FlashNotificationManager instance = new FlashNotificationManager();


    /**
     * Returns true when at least 10 minutes have passed since the stored last_load_time, which
     * defaults to 0 so a first call is always true. It writes the new stamp before any fetch
     * begins, so a failed fetch still blocks another try for ten minutes. For example, a call 9
     * minutes after the stamp returns false, and a call at 10 minutes returns true and moves the
     * stamp to now.
     */
    private boolean shouldLoadData(Context context){
        long currentTime = System.currentTimeMillis();
        long lastLoadTime = SpUtils.getLong(context,"last_load_time",0);
        long minutesSinceLoad = TimeUtils.minutesBetween(lastLoadTime,currentTime);
        if (minutesSinceLoad >= 10){
            SpUtils.putLong(context,"last_load_time",currentTime);
            Logger.logInfo("TAG", "isLoadData:  true");
            return true;
        }else {
            Logger.logInfo("TAG", "isLoadData:  false");
            return false;
        }
    }


    /**
     * Cache path. It reads the slot values, with the name defaulting to "其他功能" and the rest to
     * empty strings. When push is enabled it labels the slot and picks the click target by type.
     * An empty or unknown type sets the label but no click on ll_extra. When push is disabled the
     * label stays as the layout default and the slot opens MainActivity.
     */
    private void buildOtherCache(final Context context){
        otherName = SpUtils.getString(context, "other_name", "其他功能");
        otherIconUrl = SpUtils.getString(context, "other_img_url", "");
        otherType = SpUtils.getString(context, "other_type", "");
        otherUrl = SpUtils.getString(context, "other_url", "");
        otherPkgName = SpUtils.getString(context,"other_pkgname","");
        if (pushEnabled){
            remoteViews.setTextViewText(R.id.tv_notification_other, otherName);
            Intent intent;
            if (TextUtils.equals(otherType, "url")) {
                intent = new Intent(context, WebWithTopActivity.class);
                intent.putExtra("intent_key_web_url", otherUrl);
                intent.putExtra("intent_key_web_title", otherName);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // Request code 4 keeps this PendingIntent apart from codes 0–3 used by the fixed
                // buttons. FLAG_UPDATE_CURRENT makes a matching existing intent take the latest
                // extras.
                remoteViews.setOnClickPendingIntent(R.id.ll_extra, PendingIntent.getActivity(context, 4, intent, PendingIntent.FLAG_UPDATE_CURRENT));
            } else if (TextUtils.equals(otherType, "apk")) {
                // The "apk" type hands the URL, name, icon and package to DownloadApkService
                // through a service PendingIntent instead of opening an activity.
                intent = new Intent(context, DownloadApkService.class);
                intent.putExtra("URL", otherUrl);
                intent.putExtra("NAME", otherName);
                intent.putExtra("ICON", otherIconUrl);
                intent.putExtra("PKG",otherPkgName);
                intent.putExtra("FROM_NOTIFICATION",true);
                remoteViews.setOnClickPendingIntent(R.id.ll_extra, PendingIntent.getService(context, 4, intent, PendingIntent.FLAG_UPDATE_CURRENT));
            } else if (TextUtils.equals(otherType, "activity")) {
                if (otherUrl == null || !(otherUrl.contains("http://"))){
                    intent = new Intent(context, MainActivity.class);
                    intent.putExtra("notification_to_main", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }else {
                    intent = new Intent(context, WebWithTopActivity.class);
                    intent.putExtra("intent_key_web_url",otherUrl);
                    intent.putExtra("intent_key_web_title",otherName);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }
                remoteViews.setOnClickPendingIntent(R.id.ll_extra, PendingIntent.getActivity(context, 4, intent, PendingIntent.FLAG_UPDATE_CURRENT));
            }
        }else{
            // Push disabled: the slot just opens the main screen.
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("notification_to_main", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            remoteViews.setOnClickPendingIntent(R.id.ll_extra, PendingIntent.getActivity(context, 4, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        }
        //显示通知栏
        showNotification(context);
    }

    /**
     * Builds a new builder on each call. setOngoing keeps the notification from being swiped away.
     * Posting under the fixed id 1414 replaces any earlier status notification instead of adding
     * another one.
     */
    private void showNotification(final Context context){
        builder = new NotificationCompat.Builder(context.getApplicationContext());
        builder.setContent(remoteViews)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setOngoing(true).setSmallIcon(R.mipmap.notification_icon);
        Notification notification = builder.build();

        // On API 16 and later, the expanded view uses the same layout as the collapsed one.
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.JELLY_BEAN) {
            notification.bigContentView = remoteViews;
        }
        //显示通知栏
        getNotificationManager(context).notify(1414, notification);

       //异步加载图标
        try {
            // Glide's NotificationTarget puts the loaded bitmap into iv_notification_other on this
            // same remoteViews and re-posts notification 1414. Until the load finishes, the icon
            // keeps the layout default.
            glideTarget = new NotificationTarget(context.getApplicationContext(),
                    remoteViews, R.id.iv_notification_other,
                    notification, 1414);
            // Glide requests are started on the main thread, so the load is posted to mainHandler.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Glide.with(context.getApplicationContext())
                            .load(otherIconUrl).asBitmap().into(glideTarget);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Fetch path through AppConfigLoader. On a request error the slot opens MainActivity, its
     * label keeps the layout default, and the fixed buttons are still shown. On success the config
     * is parsed as described below.
     */
    private void pullNotificationData(final Context context){
        AppConfigLoader.RequestErrorListener requestErrorListener = new AppConfigLoader.RequestErrorListener() {
            @Override
            public void onRequestError(Call call, Exception e, int code) {
                Logger.logInfo("TAG", "onErrorResponse");
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("notification_to_main", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                remoteViews.setOnClickPendingIntent(R.id.ll_extra, PendingIntent.getActivity(context, 4, intent, PendingIntent.FLAG_UPDATE_CURRENT));
                showNotification(context);
            }
        };
        AppConfigLoader.ConfigCallback configCallback =  new AppConfigLoader.ConfigCallback() {
            @Override
            public void onConfigLoaded(String conf, int code) {
                // A parse failure leaves jsonObject null. That skips the channel check and ends in
                // the "<=0" branch, which points the slot at MainActivity.
                JSONObject jsonObject = null ;
                try {
                    jsonObject = JSON.parseObject(conf);
                }catch (Exception e){
                    e.printStackTrace();
                }
                //变量赋值
                List<FlashData.NotifyBean> notifyBeans = null;
                if (jsonObject !=  null){
                    // Each loaded config decides afresh: only a matching channel with notify 0
                    // turns push off.
                    pushEnabled = true;
                    // Concatenating with "" turns the JSONArray into its JSON text so that
                    // parseArray can map it to NotifyBean objects.
                    notifyBeans = JSON.parseArray("" + jsonObject.getJSONArray("notify"), FlashData.NotifyBean.class);
                    String version = SystemUtils.getVersionName(context);
                    // The channel rule applies only when the config "ver" equals this app's
                    // version name. With any other version, pushEnabled stays true.
                    if (TextUtils.equals(version,(String) jsonObject.get("ver"))){
                        String channel = AnalyticsConfig.getChannel(context);
                        List<FlashData.DataBean> result = JSON.parseArray("" + jsonObject.getJSONArray("data"), FlashData.DataBean.class);
                        if (result != null && result.size() > 0 ){
                            for (int i = 0; i < result.size(); i++) {
                                // The first data entry whose channel equals the analytics channel
                                // decides. The break stops the search there even when that entry's
                                // notify is not 0.
                                if (TextUtils.equals(result.get(i).getChannel(),channel)){
                                        if (result.get(i).getNotify() == 0){
                                            pushEnabled = false;
                                            Logger.logInfo("TAG","isOpenPush=false");
                                        }
                                    break;
                                }
                            }
                        }
                    }
                }
                Intent intent;
                // Only the first notify item is used. Its values are saved to preferences even
                // when push is disabled, so the cache path can reuse them until the next fetch.
                if (notifyBeans != null && notifyBeans.size() > 0 ){
                    FlashData.NotifyBean notifyBean = notifyBeans.get(0);
                    otherType = notifyBean.getType();
                    otherIconUrl = notifyBean.getIcon();
                    otherName = notifyBean.getName();
                    otherUrl = notifyBean.getUrl();
                    otherPkgName = notifyBean.getPkgName();
                    SpUtils.putString(context, "other_type",otherType);
                    SpUtils.putString(context, "other_img_url", otherIconUrl);
                    SpUtils.putString(context, "other_name", otherName);
                    SpUtils.putString(context, "other_url", otherUrl);
                    SpUtils.putString(context, "other_pkgname", otherPkgName);
                    // Each type branch shows the notification and returns early, so the shared
                    // MainActivity code at the end cannot overwrite the slot's click.
                    if (pushEnabled){
                        Logger.logInfo("TAG","allowPush");
                        remoteViews.setTextViewText(R.id.tv_notification_other, otherName);
                        if (TextUtils.equals(otherType,"url")){
                            intent = new Intent(context, WebWithTopActivity.class);
                            intent.putExtra("intent_key_web_url", otherUrl);
                            intent.putExtra("intent_key_web_title",otherName);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            remoteViews.setOnClickPendingIntent(R.id.ll_extra, PendingIntent.getActivity(context, 4, intent, PendingIntent.FLAG_UPDATE_CURRENT));
                            showNotification(context);
                            return;
                        }else if (TextUtils.equals(otherType,"apk")){
                            intent = new Intent(context, DownloadApkService.class);
                            intent.putExtra("URL", otherUrl);
                            intent.putExtra("NAME", otherName);
                            intent.putExtra("ICON", otherIconUrl);
                            intent.putExtra("PKG",otherPkgName);
                            intent.putExtra("FROM_NOTIFICATION",true);
                            remoteViews.setOnClickPendingIntent(R.id.ll_extra, PendingIntent.getService(context, 4, intent, PendingIntent.FLAG_UPDATE_CURRENT));
                            showNotification(context);
                            return;
                        }else if (TextUtils.equals(otherType,"activity")){
                            if (otherUrl == null || !(otherUrl.contains("http://"))){
                                intent = new Intent(context, MainActivity.class);
                                intent.putExtra("notification_to_main", true);
                                intent.putExtra("intent_key_web_title", otherName);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            }else {
                                intent = new Intent(context, WebWithTopActivity.class);
                                intent.putExtra("intent_key_web_url",otherUrl);
                                intent.putExtra("intent_key_web_title",otherName);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            }

                            remoteViews.setOnClickPendingIntent(R.id.ll_extra, PendingIntent.getActivity(context, 4, intent, PendingIntent.FLAG_UPDATE_CURRENT));
                            showNotification(context);
                            return;
                        } else {
                            // Unknown type: the slot gets its label but no click.
                            showNotification(context);
                            return;
                        }
                    }else{
                        // With push disabled, the label is forced to "其他功能" and the code falls
                        // through to the MainActivity wiring below.
                        Logger.logInfo("TAG","其他功能");
                        remoteViews.setTextViewText(R.id.tv_notification_other, "其他功能");
                        intent = new Intent(context, MainActivity.class);
                    }
                }else{
                    // Reached when the config did not parse or the notify list is missing or
                    // empty.
                    Logger.logInfo("TAG","<=0");
                    intent = new Intent(context, MainActivity.class);
                }
                // Shared tail for the two non-returning cases: the slot opens MainActivity.
                intent.putExtra("notification_to_main", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                remoteViews.setOnClickPendingIntent(R.id.ll_extra, PendingIntent.getActivity(context, 4, intent, PendingIntent.FLAG_UPDATE_CURRENT));
                //显示通知
                showNotification(context);
            }
        };
        AppConfigLoader.loadAppConfig(requestErrorListener,configCallback,null);
    }

    /**
     * Caches the system service from the application context on first use. With a null context and
     * nothing cached yet, it returns null.
     */
    private NotificationManager getNotificationManager(Context context){
        if (notificationManager == null && context != null){
            notificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    /**
     * Delegates directly, so both names behave the same.
     */
    public void refreshNotification(Context context){
        updateFlashStatusNotification(context);
    }

    /**
     * Returns without touching the notification while FlashLightApplication.showStatusNotification
     * is false. Otherwise it rebuilds the whole layout, so the torch icon follows
     * AppConfig.isTorchOpen at call time.
     */
    public void updateFlashStatusNotification(Context context){
        Logger.logInfo("TAG", "updateFlashStatusNotification: ");

        if (!FlashLightApplication.showStatusNotification){
            return;
        }

        remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_status_layout);

        Logger.logInfo("cccccc",AppConfig.isTorchOpen+"");
        if (AppConfig.isTorchOpen){
            remoteViews.setImageViewResource(R.id.iv_torch,R.drawable.ic_notification_torch_on);
        }else {
            remoteViews.setImageViewResource(R.id.iv_torch,R.drawable.ic_notification_torch_off);
        }

        Intent logoIntent = new Intent(context, MainActivity.class);
        logoIntent.putExtra("notification_to_main", true);
        logoIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request codes 0–3 go to the logo, reset, torch and wallpaper buttons. Code 4 is reserved
        // for the "other" slot.
        remoteViews.setOnClickPendingIntent(R.id.rl_logo, PendingIntent.getActivity(context, 0, logoIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        // Implicit broadcasts with custom action strings: taps reach any receiver registered for
        // these actions.
        Intent flashResetIntent = new Intent("custom.action.flash.reset.click");
        remoteViews.setOnClickPendingIntent(R.id.ll_flash_reset, PendingIntent.getBroadcast(context, 1, flashResetIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        Intent torchOnOrOffIntent = new Intent("custom.action.notification.torch.click");
        remoteViews.setOnClickPendingIntent(R.id.ll_torch, PendingIntent.getBroadcast(context, 2, torchOnOrOffIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        Intent wallpaperIntent = new Intent(context, WallpaperClassifyActivity.class);
        wallpaperIntent.putExtra("notification_to_wallpaper", true);
        wallpaperIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        remoteViews.setOnClickPendingIntent(R.id.ll_wallpaper, PendingIntent.getActivity(context, 3, wallpaperIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        // Chooses between a network refresh and the cached slot values. Either way, the
        // notification is posted once the slot has been wired.
        boolean isLoadData = shouldLoadData(context);
        if (isLoadData){
            Logger.logInfo("TAG","pullData");
            pullNotificationData(context);
        }else {
            Logger.logInfo("TAG","loadCacheData");
            buildOtherCache(context);
        }

    }

    /**
     * Uses the same id 1414 that showNotification posts under.
     */
    public void cancelNotification(Context context) {
        getNotificationManager(context).cancel(1414);
    }
}
