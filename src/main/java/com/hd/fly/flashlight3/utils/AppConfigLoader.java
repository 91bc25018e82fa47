/*
 * Downloads the app config JSON from AppConfig.url. If getAdSortName names a channel or city
 * block, that block's values overwrite matching top-level keys. The merged JSON is cached under
 * "sp_key_app_config", then the ad decision is saved as "is_show_splash_ad" and some AppConfig
 * feature switches may be turned off. The merged text then goes to the caller. openBaiduSearch
 * builds a search URL and opens it through AdUtils.openWebPage.
 */
package com.hd.fly.flashlight3.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hd.fly.flashlight3.application.FlashLightApplication;
import com.hd.fly.flashlight3.bean.FlashData;
import com.hd.fly.flashlight3.config.AppConfig;
import com.umeng.analytics.AnalyticsConfig;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;
import java.util.Set;

import okhttp3.Call;

/**
 * App 配置加载器
 */
public class AppConfigLoader {

    /**
     * Receives the network failure that loadAppConfig passes through unchanged.
     */
    public interface RequestErrorListener{
        void onRequestError(Call call, Exception e, int id);
    }

    /**
     * Receives the merged config text after it has been cached and the flags have been set.
     */
    public interface ConfigCallback{
        void onConfigLoaded(String config, int id);
    }

    /**
     * Joins the device brand and the given text with two encoded spaces; the text is appended
     * without encoding. Example: brand "xiaomi" and "abc" give "...wd=xiaomi%20%20abc".
     */
    public static void openBaiduSearch(Context context, String url){
        String baseSearchStr = "http://www.baidu.com/s?wd=";
        String realUrl = baseSearchStr + Build.BRAND + "%20%20" + url;
        AdUtils.openWebPage(context, realUrl, null, false);
    }

    public static void loadAppConfig(RequestErrorListener errorListener, final ConfigCallback configCallback, Object tag) {
        OkHttpUtils
                .get()
                .url(AppConfig.url)
                .tag(tag)
                .build()
                .execute(
                        new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // On failure only errorListener runs; configCallback is not called
                                // and the cached config stays as it was.
                                if (errorListener != null){
                                    errorListener.onRequestError(call, e, id);
                                }
                            }

                            @Override
                            public void onResponse(String response, final int id) {
                                JSONObject jsonObject = null;
                                try {
                                    // An unparsable body leaves jsonObject null, so nothing is
                                    // cached and no callback runs.
                                    jsonObject = JSON.parseObject(response);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (jsonObject != null){
                                    //将匹配到的广告配置合并到原本位置
                                    String name = AdUtils.getAdSortName(jsonObject);
                                    // Only keys that already exist at the top level are replaced;
                                    // extra keys in the override block are ignored. Example: if
                                    // name is "adA" and both "adA" and the top level hold
                                    // "setAds", the top-level "setAds" takes the value from "adA".
                                    if (!TextUtils.isEmpty(name) && jsonObject.containsKey(name)){
                                        JSONObject overrideAdsJsonObj = jsonObject.getJSONObject(name);
                                        if (overrideAdsJsonObj != null && !overrideAdsJsonObj.isEmpty()) {
                                            Set<String> keySet = overrideAdsJsonObj.keySet();
                                            for (String tempKey : keySet) {
                                                if (jsonObject.containsKey(tempKey)) {
                                                    jsonObject.put(tempKey, overrideAdsJsonObj.get(tempKey));
                                                }
                                            }
                                        }
                                    }

                                    // The config is cached after the overlay, so later readers
                                    // such as pickRandomSetAd see the merged values.
                                    SpUtils.putString(FlashLightApplication.getInstance(), "sp_key_app_config", jsonObject.toJSONString());
                                    String version = SystemUtils.getVersionName(FlashLightApplication.getInstance());
                                    String verCode = jsonObject.getString("ver");
                                    int is_show_ad = 1;
                                    // When the installed version name equals "ver", the
                                    // per-channel "data" list decides; otherwise the no-ad version
                                    // list decides.
                                    if (TextUtils.equals(version, verCode)){//匹配版本
                                        //如果版本相同，那么按照渠道商统计来
                                        String currentChannel = AnalyticsConfig.getChannel(FlashLightApplication.getInstance());
                                        List<FlashData.DataBean> dataBeans = JSON.parseArray("" + jsonObject.getJSONArray("data"), FlashData.DataBean.class);
                                        if (dataBeans != null && dataBeans.size() > 0){
                                            int length = dataBeans.size();
                                            for (int i = 0; i < length; i++){
                                                FlashData.DataBean dataBean = dataBeans.get(i);
                                                if (TextUtils.equals(dataBean.getChannel(), currentChannel)){
                                                    // The first entry for the current channel wins, and
                                                    // its interstitial value becomes the ad decision. If
                                                    // no entry matches, the decision stays 1.
                                                    is_show_ad = dataBean.getInterstitial();
                                                    // The switches below are only ever set to false
                                                    // here. A 0 in the config turns a feature off for
                                                    // this process, and nothing in this method turns it
                                                    // back on.
                                                    if (dataBean.getFloatX() == 0){
                                                        AppConfig.floatEnabled = false;
                                                    }
                                                    if (dataBean.getMenu() == 0){
                                                        AppConfig.menuEnabled = false;
                                                    }
                                                    if (dataBean.getBanner() == 0){
                                                        AppConfig.bannerEnabled = false;
                                                    }
                                                    break;
                                                }
                                            }
                                        }
                                    }else{
                                        //如果版本不同，那么按照版本来
                                        String noAdVersionCodes = jsonObject.getString("no3rdADVerCode");
                                        // getIntValue gives 0 when the key is absent, so a
                                        // matching version with no type set gives 0.
                                        int noAdType = jsonObject.getIntValue("no3rdADType");
                                        is_show_ad = AdUtils.matchNoAdVersion(FlashLightApplication.getInstance(), noAdVersionCodes, noAdType);
                                    }
                                    // Only 0 turns ads off; any other value, such as 2, stores
                                    // true.
                                    if (is_show_ad == 0){
                                        SpUtils.putBoolean(FlashLightApplication.getInstance(), "is_show_splash_ad", false);
                                    }else{
                                        SpUtils.putBoolean(FlashLightApplication.getInstance(), "is_show_splash_ad", true);
                                    }
                                    if (configCallback != null){
                                        configCallback.onConfigLoaded(jsonObject.toJSONString(), id);
                                    }
                                }
                            }
                        });
    }
}
