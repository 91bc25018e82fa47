package com.hd.fly.flashlight3.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hd.fly.flashlight3.AppTest;
import com.hd.fly.flashlight3.R;
import com.hd.fly.flashlight3.TestSupport;
import com.hd.fly.flashlight3.activity.MainActivity;
import com.hd.fly.flashlight3.activity.WebWithTopActivity;
import com.hd.fly.flashlight3.config.AppConfig;
import com.hd.fly.flashlight3.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.ContentServer;

public class FloatAdTest extends AppTest {
    private final Application app = TestSupport.app();

    private MainActivity homeWithFloatAd() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View ad = main.findViewById(R.id.iv_float_ad);
        TestSupport.waitFor(() -> ad.getVisibility() == View.VISIBLE && ad.hasOnClickListeners());
        return main;
    }

    @Test
    public void theHomeTabRotatesTheConfigsFloatAdsAndAnApkAdAsksToDownload() throws Exception {
        ContentServer server = TestSupport.online();
        MainActivity main = homeWithFloatAd();
        assertEquals(server.baseUrl() + "/apk/flashlight.apk", com.hd.fly.flashlight3.application.FlashLightApplication.defaultText);
        assertTrue(AppConfig.wallpaperAds.contains("w1"));
        main.findViewById(R.id.iv_float_ad).performClick();
        TextView title = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title);
        assertEquals("确定打开\"手机清理\" ?", title.getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.iv_float_ad).getVisibility());
    }

    @Test
    public void aResumeAfterTheConfigKeepsOneRotation() throws Exception {
        ContentServer server = TestSupport.online();
        // An ad that no other test taps, since a tapped ad stays filtered out.
        JSONObject config = JSON.parseObject(server.document("config.json"));
        config.getJSONArray("float").getJSONObject(0).put("id", "f9");
        server.replace("config.json", config.toJSONString());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        View ad = controller.get().findViewById(R.id.iv_float_ad);
        TestSupport.waitFor(() -> ad.getVisibility() == View.VISIBLE && ad.hasOnClickListeners());
        controller.pause().resume();
        TestSupport.idle();
        assertEquals(1, TestSupport.queued(2844));
    }

    @Test
    public void theCitysOverrideReplacesTheFloatAds() throws Exception {
        TestSupport.online();
        SpUtils.putString(app, "sp_key_location_city", "北京");
        MainActivity main = homeWithFloatAd();
        main.findViewById(R.id.iv_float_ad).performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        while (!WebWithTopActivity.class.getName().equals(page.getComponent().getClassName())) {
            page = shadowOf(app).getNextStartedActivity();
        }
        assertTrue(page.getStringExtra("intent_key_web_url").endsWith("/page/weather.html"));
    }
}
