/*
 * Static helpers that decide which ads this app shows and help show them. Ad lists are filtered in
 * place by removing entries that fail these rules: an "apk" ad whose package is already installed,
 * an ad recorded as clicked in AdPreferences, and, for some lists, an ad shown more than four
 * times. The Jumei filters instead drop non-ad-free entries while the "is_show_splash_ad" flag is
 * false; AppConfigLoader writes that flag. loadIpCity stores the caller's city under
 * "sp_key_location_city", and getAdSortName reads that key for city matching. pickRandomSetAd
 * reads the config that AppConfigLoader caches under "sp_key_app_config".
 */
package com.hd.fly.flashlight3.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hd.fly.flashlight3.activity.WebWithTopActivity;
import com.hd.fly.flashlight3.application.FlashLightApplication;
import com.hd.fly.flashlight3.bean.FlashData;
import com.hd.fly.flashlight3.bean.FloatAdModel;
import com.hd.fly.flashlight3.bean.FloatMsgAdModel;
import com.hd.fly.flashlight3.bean.JumeiAdModel;
import com.hd.fly.flashlight3.bean.TaobaoIpInfo;
import com.umeng.analytics.AnalyticsConfig;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Iterator;
import java.util.List;
import java.util.Random;

import okhttp3.Call;

public class AdUtils {
    /**
     * Returns noAdType when this app's version code matches any comma-separated item, and 1 when
     * nothing matches or the list is null or empty. An item is either one exact code or an
     * inclusive "min-max" range. Example: "5,10-12" with version code 11 skips 5, then finds 10 ≤
     * 11 ≤ 12 and returns noAdType.
     */
    public static int matchNoAdVersion(Context context, String noAdVersionCodes, int noAdType){
        Logger.logInfo("ccccc", "parseNoAdVersionCode");
        int is_show_ad = 1;
        if (!TextUtils.isEmpty(noAdVersionCodes)) {
            Logger.logInfo("ccccc", "noAdType=" + noAdType);
            int verCode = SystemUtils.getVersionCode(context);
            // Items are parsed as they are, with no trimming. An item that is not a number, such as
            // an empty one or one with a space, is skipped.
            String[] codeArray = noAdVersionCodes.split(",");
            for (int i = 0; i < codeArray.length; i++) {
                String codeItem = codeArray[i];
                // Range bounds are inclusive at both ends, so "10-12" matches 10, 11 and 12.
                if (codeItem.contains("-")){//“-”的意思就是区间
                    String[] splits = codeItem.split("-");
                    try {
                        int minCode = Integer.parseInt(splits[0]);
                        int maxCode = Integer.parseInt(splits[1]);
                        Logger.logInfo("ccccc", "minCode: " +  minCode + "   maxCode: " + maxCode);
                        // The first matching item returns at once, so the items after it are never
                        // parsed.
                        if (verCode >= minCode && verCode <= maxCode) {//在区间内则使用 noAdType
                            is_show_ad = noAdType;
                            return is_show_ad;
                        }
                    } catch (NumberFormatException e) {
                        // A bound that is not a number only skips this item, and the loop goes on
                        // to the next one.
                        e.printStackTrace();
                    }
                } else {
                    try {
                        int code = Integer.parseInt(codeItem);
                        Logger.logInfo("ccccc", "" + code);
                        if (code == verCode) { //等于指定版本则使用 noAdType
                            is_show_ad = noAdType;
                            return is_show_ad;
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return is_show_ad;
    }

    /**
     * 根据七个广告开关的组合得到类型：全为 true 返回 3，两种特定组合分别返回 1、2，其余返回 0
     */
    public static int getAdCombinationType(boolean cpAdOff, boolean miAdOff, boolean odyAdOff,
                                           boolean jumeiAdOff, boolean rqAdOff, boolean gunAdOff, boolean duomengAdOff) {
        if (cpAdOff && miAdOff && odyAdOff && jumeiAdOff && rqAdOff && gunAdOff && duomengAdOff) {
            return 3;
        }
        // Type 1 has only the cp and duomeng switches on and the other five off.
        if (!cpAdOff && miAdOff && odyAdOff && jumeiAdOff && rqAdOff && gunAdOff && !duomengAdOff) {
            return 1;
        }
        // Type 2 is the exact inverse of type 1: cp and duomeng are off and the other five are on.
        if (cpAdOff && !miAdOff && !odyAdOff && !jumeiAdOff && !rqAdOff && !gunAdOff && duomengAdOff) {
            return 2;
        }
        return 0;
    }

    /**
     * Looks up an override block name in the config. Channel entries are checked first, then city
     * entries. The "adName" of the first entry whose "spName" equals the analytics channel, or the
     * stored city, is returned. A null config gives null and no match gives "", and
     * AppConfigLoader treats both as "no override".
     */
    public static String getAdSortName(JSONObject jsonObject) {
        Logger.logDebug("getAdSortName", "111111111");
        if (jsonObject == null) {
            return null;
        }
        // Both lists are read as text and parsed again as JSON arrays below.
        String spChannelAdStr = jsonObject.getString("spChannelAd");
        String spCityAdStr = jsonObject.getString("spCityAd");
        Logger.logDebug("getAdSortName", "spChannelAdStr: " + spChannelAdStr + "   spCityAdStr：" + spCityAdStr);

        if (!TextUtils.isEmpty(spChannelAdStr)){//根据渠道匹配广告配置
            JSONArray spChannelAdJsonArray = JSON.parseArray(spChannelAdStr);
            // The channel is the one Umeng analytics reports for the installed package.
            String channel = AnalyticsConfig.getChannel(FlashLightApplication.getInstance());
            if (spChannelAdJsonArray != null && spChannelAdJsonArray.size() > 0) {
                int size = spChannelAdJsonArray.size();
                for (int i = 0; i < size; i++) {
                    JSONObject adJsonObject = spChannelAdJsonArray.getJSONObject(i);
                    String spName = adJsonObject.getString("spName");
                    if (TextUtils.equals(spName, channel)){
                        Logger.logDebug("getAdSortName", "channel: " + channel + "   adName：" + adJsonObject.getString("adName"));
                        ToastUtils.doNothing(FlashLightApplication.getInstance(), "匹配到channel：" + channel);
                        return adJsonObject.getString("adName");
                    }
                }
            }
        }

        if (!TextUtils.isEmpty(spCityAdStr)){
            JSONArray spCityAdJsonArray = JSON.parseArray(spCityAdStr);
            if (spCityAdJsonArray != null && spCityAdJsonArray.size() > 0) {
                // The city is the value loadIpCity saved with "市" removed, so "spName" entries
                // must be written without that character to match.
                String loc_city = SpUtils.getString(FlashLightApplication.getInstance(),
                        "sp_key_location_city", "");
                int length = spCityAdJsonArray.size();
                for (int i = 0; i < length; i++) {
                    JSONObject adJsonObject = spCityAdJsonArray.getJSONObject(i);
                    String spName = adJsonObject.getString("spName");
                    if (TextUtils.equals(spName, loc_city)){
                        Logger.logDebug("getAdSortName", "city: " + loc_city + "   adName：" + adJsonObject.getString("adName"));
                        ToastUtils.doNothing(FlashLightApplication.getInstance(), "匹配到city：" + loc_city);
                        return adJsonObject.getString("adName");
                    }
                }
            }
        }

        Logger.logDebug("getAdSortName", "222222222");
        return "";
    }

    /**
     * Removes entries from the given list and returns that same list, so the list must be
     * modifiable; null gives null. An ad is dropped if it is an installed "apk", was clicked, or
     * its show count is 5 or more. The else-if chain means each entry is removed at most once.
     */
    public static List<FlashData.SplashBean> filterSplashAds(Context mContext, List<FlashData.SplashBean> list) {
        if (list == null) {
            return null;
        }
        // Removing through the iterator avoids the ConcurrentModificationException that
        // list.remove would cause inside this loop.
        for (Iterator<FlashData.SplashBean> it = list.iterator(); it.hasNext(); ) {
            FlashData.SplashBean bean = it.next();
            String adType = bean.getType();
            String pkgName = bean.getPkgName();
            String adId = bean.getId();
            if (TextUtils.equals(adType, "apk") && !TextUtils.isEmpty(pkgName) &&
                    SystemUtils.isPackageInstalled(mContext, pkgName)) {
                it.remove();
            } else if (AdPreferences.isClicked(mContext, adId, false)) {
                it.remove();
            } else if (AdPreferences.getShowTimes(mContext, adId, 0) > 4) {
                it.remove();
            }
        }
        return list;
    }

    /**
     * 每日初始化广告
     */
    public static void resetDailyAdsIfNeeded(Context context) {
        // Missing data reads as 0, which is never today, so the first run also clears ad records.
        long lastTime = SpUtils.getLong(context, "last_enter_app_time", 0L);
        boolean isToday = DateUtils.isToday(lastTime);
        // DateUtils.isToday compares in the device's local time zone, so the reset happens after
        // local midnight.
        if (!isToday) {
            AdPreferences.clearAll(context);
            // The timestamp is written only when a reset happens, so it holds the first entry of
            // each day.
            SpUtils.putLong(context, "last_enter_app_time", System.currentTimeMillis());
        }
    }

    /**
     * Receives the ad chosen by pickRandomSetAd.
     */
    public interface SetAdSelectListener{
        void onAdSelected(FlashData.SetAdsBean adsBean);
    }

    /**
     * Picks one "setAds" entry from the cached config at random, after filterSetAds removes ads
     * that are installed, clicked or shown too often. The listener is not called if the config is
     * missing or unparsable, or if no ad is left after filtering.
     */
    public static void pickRandomSetAd(Context context, SetAdSelectListener selectAdListener){
        String configStr = SpUtils.getString(FlashLightApplication.getInstance(),
                "sp_key_app_config", "");
        if (TextUtils.isEmpty(configStr)){
            return;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = JSON.parseObject(configStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (jsonObject != null) {
            String setAdsStr = jsonObject.getString("setAds");
            List<FlashData.SetAdsBean> setAdsBeans = null;
            try {
                setAdsBeans = JSON.parseArray(setAdsStr, FlashData.SetAdsBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            List<FlashData.SetAdsBean> filterList = filterSetAds(context, setAdsBeans);
            if (filterList != null && filterList.size() > 0) {
                int adsSize = filterList.size();
                if (adsSize > 0) {
                    Random random = new Random();
                    // nextInt(adsSize) is uniform over 0..adsSize-1; with 3 ads the index is 0, 1
                    // or 2.
                    int randomIndex = random.nextInt(adsSize);
                    FlashData.SetAdsBean setAdsBean = filterList.get(randomIndex);
                    selectAdListener.onAdSelected(setAdsBean);
                } else {
                    selectAdListener.onAdSelected(null);
                }
            }
        }
    }

    public static void sendCheckboxStatusBroadcast(Context context, String checkboxStatus) {
        Intent intent = new Intent("checked.status.change.broadcast_action");
        intent.putExtra("checkbox_status", checkboxStatus);
        // A sticky broadcast stays delivered, so a receiver registered later still gets the last
        // status sent.
        context.sendStickyBroadcast(intent);
    }


    /**
     * 打开网页
     *
     * @param url       网页url
     */
    public static void openWebPage(Context context, String url, String title, boolean isFromNews) {
        // A null or empty url does nothing.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(context, WebWithTopActivity.class);
            intent.putExtra("intent_key_web_url", url);
            if (!TextUtils.isEmpty(title)){
                intent.putExtra("intent_key_web_title", title);
            }
            if(isFromNews) {
                intent.putExtra("intent_key_is_from_news", true);
            }
            // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK
            // throws at runtime.
            if (!(context instanceof Activity)){
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    public static void playShakeAnimation(View iv) {
        if (iv == null) {
            return;
        }
        // The four-argument ScaleAnimation pivots on the view's top-left corner and grows it from
        // 90% to 110% over 1000 ms.
        Animation scaleAnima = new ScaleAnimation(0.9f, 1.1f, 0.9f, 1.1f);
        // Rocks between -10 and +10 degrees around the view's centre.
        Animation rotateAnima = new RotateAnimation(-10, 10, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnima.setDuration(1000);
        rotateAnima.setDuration(100);
        rotateAnima.setRepeatMode(Animation.REVERSE);
        // A repeat count of 30 with REVERSE gives 31 swings of 100 ms, so the rocking lasts about
        // 3100 ms, much longer than the 1 s scale.
        rotateAnima.setRepeatCount(30);
        // Passing false lets each child animation keep its own interpolator.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(scaleAnima);
        animationSet.addAnimation(rotateAnima);
        iv.startAnimation(animationSet);
    }

    /**
     * 加载用户地址，城市
     */
    public interface IpLoadListener{
        void onComplete();
    }

    /**
     * Asks an IP lookup service for the caller's city and saves it for getAdSortName. On a network
     * error the alternate endpoint is tried. On any response, even an unparsable one, the listener
     * is told the lookup is complete.
     */
    public static void loadIpCity(final IpLoadListener listener){
        OkHttpUtils
                .get()
                .url("http://ip.taobao.com/service/getIpInfo.php?ip=myip")
                .addHeader("User-Agent", "Mozilla/4.0 (compatible; MSIE 7.0; Windows 7)")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The fallback takes over the listener, so this request never calls
                        // onComplete after an error.
                        loadIpCityFallback(listener);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                TaobaoIpInfo bean = JSON.parseObject(response, TaobaoIpInfo.class);
                                if (bean != null) {
                                    int code = bean.getCode();
                                    // Only code 0 counts as success; other codes store nothing but
                                    // still reach onComplete.
                                    if (code == 0) {//0 成功
                                        TaobaoIpInfo.DataBean data = bean.getData();
                                        if (data != null) {
                                            data.getRegion();//省份
                                            String city = data.getCity();//城市
                                            if (!TextUtils.isEmpty(city)) {
                                                // replace removes every "市" character; for example
                                                // "杭州市" becomes "杭州".
                                                city = city.replace("市", "");
                                                SpUtils.putString(FlashLightApplication.getInstance(), "sp_key_location_city", city);
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (listener != null) {
                            listener.onComplete();
                        }
                    }
                });
    }

    /**
     * Same parsing and storing as loadIpCity, but against the second endpoint and with no further
     * retry.
     */
    private static void loadIpCityFallback(final IpLoadListener listener) {
        OkHttpUtils
                .get()
                .url("http://ip.taobao.com/service/getIpInfo2.php?ip=myip")
                .addHeader("User-Agent", "Mozilla/4.0 (compatible; MSIE 7.0; Windows 7)")
                .build()
                .execute(new StringCallback() {
                    // After a second failure nothing is stored and the listener is not called.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                TaobaoIpInfo bean = JSON.parseObject(response, TaobaoIpInfo.class);
                                if (bean != null) {
                                    int code = bean.getCode();
                                    if (code == 0) {//0 成功
                                        TaobaoIpInfo.DataBean data = bean.getData();
                                        if (data != null) {
                                            data.getRegion();//省份
                                            String city = data.getCity();//城市
                                            if (!TextUtils.isEmpty(city)) {
                                                city = city.replace("市", "");
                                                SpUtils.putString(FlashLightApplication.getInstance(), "sp_key_location_city", city);
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (listener != null){
                            listener.onComplete();
                        }
                    }
                });
    }

    //是否是头条新闻来源
    public static boolean isTouTiaoNewsSource(){
        // Nothing stored reads as "tt", so this is true until another source is saved.
        String news_source = SpUtils.getString(FlashLightApplication.getInstance(), "sp_key_news_source", "tt");
        return TextUtils.equals(news_source, "tt");
    }

    /**
     * Same as filterSplashAds without the show-count limit: installed "apk" ads and clicked ads
     * are removed in place.
     */
    public static List<FloatAdModel> filterFloatAds(Context mContext, List<FloatAdModel> list) {
        if (list == null) {
            return null;
        }
        for (Iterator<FloatAdModel> it = list.iterator(); it.hasNext(); ) {
            FloatAdModel bean = it.next();
            String adType = bean.getType();
            String pkgName = bean.getPkgName();
            String adId = bean.getId();
            if (TextUtils.equals(adType, "apk") && !TextUtils.isEmpty(pkgName) &&
                    SystemUtils.isPackageInstalled(mContext, pkgName)) {
                it.remove();
            } else if (AdPreferences.isClicked(mContext, adId, false)) {
                it.remove();
            }
        }
        return list;
    }

    /**
     * Reads the flag that AppConfigLoader derives from the config. It is true when no config has
     * been loaded yet, and the Jumei filters below use it as a general ad switch.
     */
    public static boolean isSplashAdEnabled() {
        return SpUtils.getBoolean(FlashLightApplication.getInstance(),
                "is_show_splash_ad", true);
    }
    /**
     * Like filterFloatAds, except the clicked check goes through AdPreferences.loadAdClickCache.
     */
    public static List<FloatMsgAdModel> filterFloatMsgAds(Context mContext, List<FloatMsgAdModel> list) {
        if (list == null) {
            return null;
        }
        for (Iterator<FloatMsgAdModel> it = list.iterator(); it.hasNext(); ) {
            FloatMsgAdModel bean = it.next();
            String adType = bean.getType();
            String pkgName = bean.getPkgName();
            String adId = bean.getId();
            if (TextUtils.equals(adType, "apk") && !TextUtils.isEmpty(pkgName) &&
                    SystemUtils.isPackageInstalled(mContext, pkgName)) {
                it.remove();
            } else if (AdPreferences.loadAdClickCache(mContext, adId, false)) {
                it.remove();
            }
        }
        return list;
    }

    /**
     * While ads are disabled, only entries with adfree == 1 are kept. Any remaining "apk" entry
     * whose package is installed is also removed. The list is changed in place and returned.
     */
    public static List<JumeiAdModel.TopAdBean> filterTopAds(Context mContext,
                                                            List<JumeiAdModel.TopAdBean> list) {
        if (list == null) {
            return null;
        }

        // The flag is read once before the loop, so all entries are judged against the same value.
        boolean isAdEnabled = isSplashAdEnabled();
        for (Iterator<JumeiAdModel.TopAdBean> it = list.iterator(); it.hasNext(); ) {
            JumeiAdModel.TopAdBean bean = it.next();
            // The continue skips the install check for an entry that is already removed; a second
            // it.remove() would throw IllegalStateException.
            if (!isAdEnabled && bean.getAdfree() != 1) {
                it.remove();
                continue;
            }
            String type = bean.getType();
            String pkgName = bean.getPkgname();
            if (TextUtils.equals(type, "apk") && !TextUtils.isEmpty(pkgName) &&
                    SystemUtils.isPackageInstalled(mContext, pkgName)) {
                it.remove();
            }
        }
        return list;
    }

    /**
     * Same rules as filterTopAds, for small ads.
     */
    public static List<JumeiAdModel.SmallAdBean.AdsBean> filterSmallAds(Context mContext,
                                                                        List<JumeiAdModel.SmallAdBean.AdsBean> list) {
        if (list == null) {
            return null;
        }
        boolean isAdEnabled = isSplashAdEnabled();
        for (Iterator<JumeiAdModel.SmallAdBean.AdsBean> it = list.iterator(); it.hasNext(); ) {
            JumeiAdModel.SmallAdBean.AdsBean bean = it.next();
            if (!isAdEnabled && bean.getAdfree() != 1) {
                it.remove();
                continue;
            }
            String type = bean.getType();
            String pkgName = bean.getPkgname();
            if (TextUtils.equals(type, "apk") && !TextUtils.isEmpty(pkgName) &&
                    SystemUtils.isPackageInstalled(mContext, pkgName)) {
                it.remove();
            }
        }
        return list;
    }

    /**
     * Filters each group's sub-ads and drops groups left empty or without a sub-ad list. Surviving
     * groups are padded to an even count; for example, 3 remaining sub-ads become 4.
     */
    public static List<JumeiAdModel.MiAdBean> filterMiAds(Context mContext,
                                                          List<JumeiAdModel.MiAdBean> list) {
        if (list == null) {
            return null;
        }
        for (Iterator<JumeiAdModel.MiAdBean> it = list.iterator(); it.hasNext(); ) {
            JumeiAdModel.MiAdBean bean = it.next();

            List<JumeiAdModel.MiAdBean.AdsBean> adsBeanList = bean.getAds();
            List<JumeiAdModel.MiAdBean.AdsBean> adsBeen = filterMiSubAds(mContext, adsBeanList);

            if(adsBeen == null || adsBeen.isEmpty()){
                it.remove();
                continue;
            }
            int length = adsBeen.size();
            // An odd size gets one locally built entry appended, which needs a modifiable list.
            if(length % 2 == 1){//广告数量为单数时补一条本地广告
                adsBeen.add(new JumeiAdModel.MiAdBean.AdsBean("local_jumei_news"));
            }
            bean.setAds(adsBeen);
        }
        return list;
    }

    /**
     * Same ad-free and installed-package rules as filterTopAds; this returns the same list it was
     * given.
     */
    public static List<JumeiAdModel.MiAdBean.AdsBean> filterMiSubAds(Context mContext,
                                                                     List<JumeiAdModel.MiAdBean.AdsBean> list) {
        if (list == null) {
            return null;
        }
        boolean isAdEnabled = isSplashAdEnabled();
        for (Iterator<JumeiAdModel.MiAdBean.AdsBean> it = list.iterator(); it.hasNext(); ) {
            JumeiAdModel.MiAdBean.AdsBean bean = it.next();
            if (!isAdEnabled && bean.getAdfree() != 1) {
                it.remove();
                continue;
            }
            String type = bean.getType();
            String pkgName = bean.getPkgname();
            if (TextUtils.equals(type, "apk") && !TextUtils.isEmpty(pkgName) &&
                    SystemUtils.isPackageInstalled(mContext, pkgName)) {
                it.remove();
            }
        }
        return list;
    }

    /**
     * Same rules as filterTopAds, for big ads.
     */
    public static List<JumeiAdModel.BigAdBean> filterBigAds(Context mContext,
                                                            List<JumeiAdModel.BigAdBean> list) {
        if (list == null) {
            return null;
        }
        boolean isAdEnabled = isSplashAdEnabled();
        for (Iterator<JumeiAdModel.BigAdBean> it = list.iterator(); it.hasNext(); ) {
            JumeiAdModel.BigAdBean bean = it.next();
            if (!isAdEnabled && bean.getAdfree() != 1) {
                it.remove();
                continue;
            }
            String type = bean.getType();
            String pkgName = bean.getPkgname();
            if (TextUtils.equals(type, "apk") && !TextUtils.isEmpty(pkgName) &&
                    SystemUtils.isPackageInstalled(mContext, pkgName)) {
                it.remove();
            }
        }
        return list;
    }

    /**
     * Same three removal rules as filterSplashAds; pickRandomSetAd uses this to build its
     * candidates.
     */
    public static List<FlashData.SetAdsBean> filterSetAds(Context mContext, List<FlashData.SetAdsBean>
            list) {
        if (list == null) {
            return null;
        }
        for (Iterator<FlashData.SetAdsBean> it = list.iterator(); it.hasNext(); ) {
            FlashData.SetAdsBean bean = it.next();
            String adType = bean.getType();
            String pkgName = bean.getPkgName();
            String adId = bean.getId();
            if (TextUtils.equals(adType, "apk") && !TextUtils.isEmpty(pkgName) &&
                    SystemUtils.isPackageInstalled(mContext, pkgName)) {
                it.remove();
            } else if (AdPreferences.isClicked(mContext, adId, false)) {
                it.remove();
            } else if (AdPreferences.getShowTimes(mContext, adId, 0) > 4) {
                it.remove();
            }
        }
        return list;
    }

    /**
     * Same three removal rules as filterSplashAds, for wallpaper ads.
     */
    public static List<FlashData.WallpaperAdsBean> filterWallpaperAds(Context mContext, List<FlashData.WallpaperAdsBean>
                list) {
        if (list == null) {
            return null;
        }
        for (Iterator<FlashData.WallpaperAdsBean> it = list.iterator(); it.hasNext(); ) {
            FlashData.WallpaperAdsBean bean = it.next();
            String adType = bean.getType();
            String pkgName = bean.getPkgName();
            String adId = bean.getId();
            if (TextUtils.equals(adType, "apk") && !TextUtils.isEmpty(pkgName) &&
                    SystemUtils.isPackageInstalled(mContext, pkgName)) {
                it.remove();
            } else if (AdPreferences.isClicked(mContext, adId, false)) {
                it.remove();
            } else if(AdPreferences.getShowTimes(mContext,adId,0)>4){
                it.remove();
            }
        }
        return list;
    }
}
