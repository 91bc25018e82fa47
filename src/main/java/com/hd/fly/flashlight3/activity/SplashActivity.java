/*
 * Splash screen that uses a remote config to decide between a static image and a randomly chosen
 * splash ad, then opens MainActivity. onCreate resets the AppConfig flags and starts a 2.5-second
 * fallback timer, then loads the config through loadSplashConfig, first resolving the IP city if
 * none is stored. loadSplashConfig picks an ad mode from the app version and channel. The flags
 * timeUp, adShown, skipped and jumped coordinate the timer, the config callback, the countdown
 * thread and lifecycle callbacks, and jumpToMain lets only its first call through. All delayed
 * navigation is posted to one Handler, which onDestroy clears.
 */
package com.hd.fly.flashlight3.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.lorvatec.monitor.LorvatecMonitorAgent;
import com.hd.fly.flashlight3.R;
import com.hd.fly.flashlight3.application.FlashLightApplication;
import com.hd.fly.flashlight3.bean.FlashData;
import com.hd.fly.flashlight3.service.DownloadApkService;
import com.hd.fly.flashlight3.config.AppConfig;
import com.hd.fly.flashlight3.utils.AdPreferences;
import com.hd.fly.flashlight3.utils.AdUtils;
import com.hd.fly.flashlight3.utils.AppConfigLoader;
import com.hd.fly.flashlight3.utils.DensityUtils;
import com.hd.fly.flashlight3.utils.SpUtils;
import com.hd.fly.flashlight3.utils.StatisticUtils;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.hd.fly.flashlight3.utils.SystemUtils;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.AnalyticsConfig;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;
import java.util.Random;

import okhttp3.Call;

public class SplashActivity extends AppCompatActivity {
    /**
     * Created along with the activity on the main thread, so every runnable posted here (including
     * those posted from worker threads) runs on the UI thread.
     */
    private Handler handler = new Handler();
    private Context context;
    private Dialog downloadDialog;
    private JSONObject adData;
    /**
     * Set when the 2.5-second timer fires before any ad mode was applied. After that the config
     * callback only saves preferences and no longer changes the screen.
     */
    private boolean timeUp = false;
    /**
     * Set by the config callback once it takes over the screen, which cancels the timer's jump.
     * From then on the chosen ad path must call jumpToMain itself.
     */
    private boolean adShown = false;
    /**
     * Stops the countdown loop. It is set by the skip button, by opening an ad link and by onStop.
     */
    private boolean skipped = false;
    /**
     * Skips the first onResume, which follows creation. Any later resume means the user came back
     * from another screen.
     */
    private boolean firstResume = true;
    /**
     * Guard that lets only the first jumpToMain call schedule MainActivity.
     */
    private boolean jumped = false;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        int statusHeight = new SystemBarTintManager(SplashActivity.this).getConfig().getStatusBarHeight();
        AppConfig.screenWidth = DensityUtils.getScreenWidth(context);
        // The stored screen height adds the status-bar height to the height DensityUtils reports.
        AppConfig.screenHeight = statusHeight + DensityUtils.getScreenHeight(context);
        Logger.t("screenConfig").d("SCREEN_WIDTH=" + AppConfig.screenWidth + "    SCREEN_HEIGHT=" + AppConfig.screenHeight);
        FlashLightApplication.getInstance().ready = false;
        // Defaults for every launch: ad mode 0 with float, menu and banner enabled. The config
        // callback may only switch these flags off, for the matching channel.
        AppConfig.adMode = 0;
        AppConfig.floatEnabled = true;
        AppConfig.menuEnabled = true;
        AppConfig.bannerEnabled = true;
        AdUtils.resetDailyAdsIfNeeded(this);


        // Fallback timer. If no ad mode has been applied after 2500 ms, MainActivity opens 1000 ms
        // later, about 3.5 seconds after creation.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adShown) {
                    return;
                }
                timeUp = true;
                jumpToMain(1000);
            }
        }, 2500L);
        // With no stored city, the config request waits for loadIpCity to finish, and it is
        // skipped if the fallback timer has already fired.
        if (TextUtils.isEmpty(SpUtils.getString(FlashLightApplication.getInstance(), "sp_key_location_city", ""))) {
            AdUtils.loadIpCity(new AdUtils.IpLoadListener() {
                @Override
                public void onComplete() {
                    if (timeUp) {
                        return;
                    }
                    loadSplashConfig(new AppConfigLoader.RequestErrorListener() {
                        @Override
                        public void onRequestError(Call call, Exception e, int id) {
                            // On a failed request the config URL is switched and the load is
                            // retried once with a null listener. A second failure therefore only
                            // saves the default news source and does not retry again.
                            AppConfig.url = "https://splash.example/adsw/flsimple.html";
                            SplashActivity.this.loadSplashConfig(null);
                        }
                    });
                }
            });
        } else {
            loadSplashConfig(new AppConfigLoader.RequestErrorListener() {
                @Override
                public void onRequestError(Call call, Exception e, int id) {
                    AppConfig.url = "https://splash.example/adsw/flsimple.html";
                    SplashActivity.this.loadSplashConfig(null);
                }
            });
        }
    }

    private void loadSplashConfig(final AppConfigLoader.RequestErrorListener listener) {
        AppConfigLoader.loadAppConfig(new AppConfigLoader.RequestErrorListener() {
            @Override
            public void onRequestError(Call call, Exception e, int id) {
                // The caller's error handler runs first. The news source is then always reset to
                // "tt", whether or not a handler was given.
                if (listener != null) {
                    listener.onRequestError(call, e, id);
                }
                SpUtils.putString(FlashLightApplication.getInstance(), "sp_key_news_source", "tt");
            }
        }, new AppConfigLoader.ConfigCallback() {
            @Override
            public void onConfigLoaded(String result, int source) {
                try {
                    // A parse failure leaves adData null, so the rest of the callback is skipped
                    // and navigation relies on the fallback timer.
                    adData = JSON.parseObject(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (adData != null) {
                    String localVer = SystemUtils.getVersionName(SplashActivity.this);
                    String ver = adData.getString("ver");
                    String adSource = adData.getString("3rdAd");
                    String newsSource = adData.getString("newssrc");
                    if (!TextUtils.isEmpty(newsSource)) {
                        SpUtils.putString(FlashLightApplication.getInstance(), "sp_key_news_source", newsSource);
                    } else {
                        SpUtils.putString(FlashLightApplication.getInstance(), "sp_key_news_source", "tt");
                    }
                    // A ygsdk value of 1 marks the application ready and initialises the monitor
                    // agent. Any exception from that call is only printed.
                    if (adData.getIntValue("ygsdk") == 1) {
                        FlashLightApplication.getInstance().ready = true;
                        try {
                            LorvatecMonitorAgent.getInstance().initLorvatec(SplashActivity.this.context, "YOUR_LORVATEC_APP_KEY", AnalyticsConfig.getChannel(SplashActivity.this.context));
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                    int adMode;
                    // When the server version equals the local version name, the mode defaults to
                    // 1 and is replaced by the interstitial value of the first entry whose channel
                    // matches. For example, an entry for this channel with interstitial 2 and
                    // banner 0 gives mode 2 and turns banners off. Other versions get their mode
                    // from AdUtils.matchNoAdVersion.
                    if (TextUtils.equals(localVer, ver)) {
                        String channel = AnalyticsConfig.getChannel(SplashActivity.this);
                        List<FlashData.DataBean> dataList = JSON.parseArray(adData.getJSONArray("data") + "", FlashData.DataBean.class);
                        adMode = 1;
                        if (dataList != null && dataList.size() > 0) {
                            for (int i = 0; i < dataList.size(); i++) {
                                FlashData.DataBean dataBean = dataList.get(i);
                                if (TextUtils.equals(dataBean.getChannel(), channel)) {
                                    adMode = dataBean.getInterstitial();
                                    if (dataBean.getFloatX() == 0) {
                                        AppConfig.floatEnabled = false;
                                    }
                                    if (dataBean.getMenu() == 0) {
                                        AppConfig.menuEnabled = false;
                                    }
                                    if (dataBean.getBanner() == 0) {
                                        AppConfig.bannerEnabled = false;
                                    }
                                    break;
                                }
                            }
                        }
                    } else {
                        String verCode = adData.getString("no3rdADVerCode");
                        int verType = adData.getIntValue("no3rdADType");
                        adMode = AdUtils.matchNoAdVersion(context, verCode, verType);
                    }
                    // The show-splash preference is saved before the timeUp check, so it is
                    // updated even when the timer has already moved on. A mode outside 0 to 2 does
                    // nothing here, and the fallback timer still navigates.
                    switch (adMode) {
                        case 0:
                            SpUtils.putBoolean(context, "is_show_splash_ad", false);
                            if (timeUp) {
                                return;
                            }
                            adShown = true;
                            mIvKaipin.setImageResource(R.drawable.kaiping);
                            // Mode 0 shows the bundled image and opens MainActivity after one
                            // second.
                            jumpToMain(1000);
                            break;
                        case 1:
                            SpUtils.putBoolean(context, "is_show_splash_ad", true);
                            if (timeUp) {
                                return;
                            }
                            adShown = true;
                            if (TextUtils.equals(adSource, "xunfei")) {
                            } else  if (TextUtils.equals(adSource, "duiba")) {
                            }
                            showSplashAd();
                            break;
                        case 2:
                            SpUtils.putBoolean(context, "is_show_splash_ad", true);
                            if (timeUp) {
                                return;
                            }
                            adShown = true;
                            showSplashAd();
                            break;
                    }
                }
            }
        }, SplashActivity.this);
    }

    /**
     * Only the first call takes effect: a later call cannot shorten or lengthen a delay that is
     * already scheduled. The worker thread only posts to the main-thread handler, so the activity
     * launch and finish run on the UI thread.
     */
    private void jumpToMain(final long delayMillis) {
        if (jumped) {
            return;
        }
        jumped = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }, delayMillis);
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        // Removing all callbacks cancels a pending MainActivity launch or fallback timer if the
        // splash is destroyed first. Pending HTTP requests tagged with this activity are cancelled
        // as well.
        handler.removeCallbacksAndMessages(null);
        OkHttpUtils.getInstance().cancelTag(this);
        if (downloadDialog != null && downloadDialog.isShowing()) {
            downloadDialog.dismiss();
        }
        super.onDestroy();
    }

    private void openUrl(String url, String title) {
        // Setting skipped stops the countdown so it cannot launch MainActivity while the ad page
        // is open; onResume navigates when the user returns.
        skipped = true;
        AdUtils.openWebPage(context, url, title, false);
    }

    private void showDownloadDialog(final String url, final String name, String icon, final String pkg) {
        // The dialog object is reused, but its content view and button listeners are rebuilt on
        // every call so they capture the current ad's values.
        if (downloadDialog == null) {
            downloadDialog = new Dialog(this, R.style.MyDialog);
            downloadDialog.setCanceledOnTouchOutside(false);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_download_apk, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_title);
        textView.setText("确定打开\"" + name + "\" ?");
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                downloadDialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Confirming hands URL, NAME, ICON and PKG to DownloadApkService as intent extras,
                // with no result coming back to this screen.
                Intent intent = new Intent(context, DownloadApkService.class);
                intent.putExtra("URL", url);
                intent.putExtra("NAME", name);
                intent.putExtra("ICON", icon);
                intent.putExtra("PKG", pkg);
                SplashActivity.this.startService(intent);
                downloadDialog.dismiss();
            }
        });
        downloadDialog.setContentView(view);
        downloadDialog.show();
    }

    @BindView(R.id.iv_kaipin)
    ImageView mIvKaipin;
    @BindView(R.id.tv_count_down)
    TextView mTvCountDown;
    @BindView(R.id.ll_count_down)
    LinearLayout mLlCountDown;
    @BindView(R.id.rl_bottom)
    RelativeLayout mRlBottom;

    private void showSplashAd() {
        if (adData != null) {
            List<FlashData.SplashBean> splashList = null;
            // The ad list is parsed from the splashs string; a parse error leaves it null, which
            // filterSplashAds receives as is.
            String splashs = adData.getString("splashs");
            try {
                splashList = JSON.parseArray(splashs, FlashData.SplashBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            List<FlashData.SplashBean> filtedList = AdUtils.filterSplashAds(context, splashList);
            if (filtedList != null && filtedList.size() >= 1) {
                // One ad is picked uniformly at random from the filtered list. For example, with
                // three candidates each has a one-in-three chance.
                FlashData.SplashBean splashBean = filtedList.get(new Random().nextInt(filtedList.size()));
                final String adId = splashBean.getId();
                final String adName = splashBean.getName();
                final String adType = splashBean.getType();
                final String adIcon = splashBean.getIcon();
                String picUrl = splashBean.getPic();
                final String adUrl = splashBean.getUrl();
                final String adPkg = splashBean.getPkgName();
                // If the fragment manager is already destroyed, the method returns without
                // navigating. Glide is not asked to load into a dead activity.
                if (getSupportFragmentManager().isDestroyed()) {
                    return;
                }
                Glide.with(this).load(picUrl).error(R.drawable.kaiping).crossFade().into(new GlideDrawableImageViewTarget(mIvKaipin) {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                        super.onResourceReady(resource, animation);
                        mRlBottom.setVisibility(View.VISIBLE);
                        // The bottom bar, the countdown, the show statistic and the show counter
                        // all start only after the image has actually loaded.
                        showCountDown();
                        StatisticUtils.onEventWithValue(SplashActivity.this, "splashShowAd", "adId", adId);
                        AdPreferences.incrementShowTimes(context, adId);
                        mIvKaipin.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                // A url ad opens a web page and an apk ad asks to download; any
                                // other type only records the click.
                                if (TextUtils.equals(adType, "url")) {
                                    openUrl(adUrl, adName);
                                } else if (TextUtils.equals(adType, "apk")) {
                                    showDownloadDialog(adUrl, adName, adIcon, adPkg);
                                }
                                StatisticUtils.onEventWithValue(SplashActivity.this, "splashClickAd", "adId", adId);
                                AdPreferences.setClicked(context, adId, true);
                            }
                        });
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        mIvKaipin.setImageResource(R.drawable.kaiping);
                        // On a failed image load the bundled image is shown and MainActivity opens
                        // after half a second.
                        jumpToMain(500);
                        super.onLoadFailed(e, errorDrawable);
                    }
                });
                return;
            }
        }
        // Reached when adData is null or no ad survives filtering. It falls back to the bundled
        // image with a one-second delay.
        mIvKaipin.setImageResource(R.drawable.kaiping);
        jumpToMain(1000);
    }

    private void showCountDown() {
        mLlCountDown.setVisibility(View.VISIBLE);
        mLlCountDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipped = true;
                jumpToMain(0);
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Counts from 4 down to 0 at one-second steps, showing "4s" to "0s". When the UI
                // thread shows 0, MainActivity is scheduled 200 ms later. The loop checks skipped
                // only before each step.
                for (int i = 4; i >= 0; i--) {
                    if (skipped) {
                        break;
                    }
                    try {
                        final int count = i;
                        runOnUiThread(new Runnable() {
                            @SuppressLint("SetTextI18n")
                            @Override
                            public void run() {
                                mTvCountDown.setText("" + count + "s");
                                if (count == 0) {
                                    jumpToMain(200);
                                }
                            }
                        });
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
            return;
        }
        // A resume after the first one, such as returning from an ad page, goes straight to
        // MainActivity. If a jump is already scheduled this call does nothing.
        jumpToMain(0);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the countdown thread while the splash is hidden, so it does not navigate in the
        // background.
        skipped = true;
    }
}
