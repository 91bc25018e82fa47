package com.hd.fly.flashlight3.content;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.hd.fly.flashlight3.AppTest;
import com.hd.fly.flashlight3.TestSupport;
import com.hd.fly.flashlight3.bean.FlashData;
import com.hd.fly.flashlight3.bean.JumeiAdModel;
import com.hd.fly.flashlight3.utils.AdPreferences;
import com.hd.fly.flashlight3.utils.AdUtils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class AdRulesTest extends AppTest {
    private final Application app = TestSupport.app();

    private static FlashData.SplashBean splash(String id, String pkg) {
        FlashData.SplashBean bean = new FlashData.SplashBean();
        bean.setId(id);
        bean.setType("apk");
        bean.setPkgName(pkg);
        return bean;
    }

    @Test
    public void installedClickedAndOftenShownAdsAreFilteredOut() {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        shadowOf(app.getPackageManager()).installPackage(installed);
        AdPreferences.setClicked(app, "clicked", true);
        for (int i = 0; i < 5; i++) {
            AdPreferences.incrementShowTimes(app, "shown");
        }
        List<FlashData.SplashBean> ads = new ArrayList<>();
        ads.add(splash("installed", "com.example.installed"));
        ads.add(splash("clicked", "com.example.a"));
        ads.add(splash("shown", "com.example.b"));
        ads.add(splash("fresh", "com.example.c"));
        List<FlashData.SplashBean> kept = AdUtils.filterSplashAds(app, ads);
        assertEquals(1, kept.size());
        assertEquals("fresh", kept.get(0).getId());
    }

    @Test
    public void withAdsOffOnlyAdFreeItemsStayAndAnOddCategoryGetsTheNewsTile() {
        JumeiAdModel.MiAdBean category = new JumeiAdModel.MiAdBean();
        List<JumeiAdModel.MiAdBean.AdsBean> items = new ArrayList<>();
        for (int adfree : new int[]{1, 0, 1, 1}) {
            JumeiAdModel.MiAdBean.AdsBean item = new JumeiAdModel.MiAdBean.AdsBean("ad" + items.size());
            item.setAdfree(adfree);
            items.add(item);
        }
        category.setAds(items);
        List<JumeiAdModel.MiAdBean> categories = new ArrayList<>();
        categories.add(category);
        com.hd.fly.flashlight3.utils.SpUtils.putBoolean(app, "is_show_splash_ad", false);
        List<JumeiAdModel.MiAdBean.AdsBean> kept = AdUtils.filterMiAds(app, categories).get(0).getAds();
        assertEquals(4, kept.size());
        assertEquals("local_jumei_news", kept.get(3).getId());
    }

    @Test
    public void theNoAdVersionRuleMatchesCodesAndRanges() {
        // The installed version code is 1.
        assertEquals(0, AdUtils.matchNoAdVersion(app, "1", 0));
        assertEquals(2, AdUtils.matchNoAdVersion(app, "5,0-3", 2));
        assertEquals(1, AdUtils.matchNoAdVersion(app, "2,5-8", 0));
        assertEquals(1, AdUtils.matchNoAdVersion(app, "", 0));
        assertEquals(2, AdUtils.matchNoAdVersion(app, "5,,1", 2));
    }
}
