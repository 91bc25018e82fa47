package com.hd.fly.flashlight3.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hd.fly.flashlight3.AppTest;
import com.hd.fly.flashlight3.R;
import com.hd.fly.flashlight3.TestSupport;
import com.hd.fly.flashlight3.activity.MainActivity;
import com.hd.fly.flashlight3.activity.SplashActivity;
import com.hd.fly.flashlight3.activity.WebWithTopActivity;
import com.hd.fly.flashlight3.config.AppConfig;
import com.hd.fly.flashlight3.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import standin.ContentServer;

public class SplashTest extends AppTest {
    private final Application app = TestSupport.app();
    private ContentServer server;

    @Before
    public void online() throws Exception {
        server = TestSupport.online();
    }

    private SplashActivity open() {
        return Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
    }

    private Intent nextScreen(SplashActivity splash) throws Exception {
        Intent[] next = new Intent[1];
        TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            next[0] = shadowOf(splash).getNextStartedActivity();
            return next[0] != null;
        });
        return next[0];
    }

    private void channelAds(int interstitial) throws Exception {
        JSONObject config = JSON.parseObject(server.document("config.json"));
        config.getJSONArray("data").getJSONObject(0).put("interstitial", interstitial);
        server.replace("config.json", config.toJSONString());
    }

    @Test
    public void withAdsOffTheConfigIsStoredAndMainOpens() throws Exception {
        channelAds(0);
        SplashActivity splash = open();
        assertEquals(MainActivity.class.getName(), nextScreen(splash).getComponent().getClassName());
        assertEquals("北京", SpUtils.getString(app, "sp_key_location_city", ""));
        assertTrue(SpUtils.getString(app, "sp_key_app_config", "").contains("splashs"));
        assertEquals(false, SpUtils.getBoolean(app, "is_show_splash_ad", true));
        assertEquals("tt", SpUtils.getString(app, "sp_key_news_source", ""));
    }

    @Test
    public void withAdsOnTheSplashAdCountsDownAndItsClickOpensItsPage() throws Exception {
        JSONObject config = JSON.parseObject(server.document("config.json"));
        config.put("splashs", config.getJSONArray("splashs").subList(0, 1));
        server.replace("config.json", config.toJSONString());
        SplashActivity splash = open();
        TestSupport.waitFor(() -> splash.findViewById(R.id.ll_count_down).getVisibility() == View.VISIBLE);
        assertTrue(SpUtils.getBoolean(app, "is_show_splash_ad", false));
        splash.findViewById(R.id.iv_kaipin).performClick();
        Intent page = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebWithTopActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/page/wallpaper.html", page.getStringExtra("intent_key_web_url"));
    }

    @Test
    public void whenTheConfigFailsTheRetryReachesTheFallback() throws Exception {
        server.setDown("/adsw/flconfig.html", true);
        SplashActivity splash = open();
        TestSupport.waitFor(() -> AppConfig.url.endsWith("/adsw/flsimple.html")
                && !SpUtils.getString(app, "sp_key_app_config", "").isEmpty());
        assertNotNull(nextScreen(splash));
    }
}
