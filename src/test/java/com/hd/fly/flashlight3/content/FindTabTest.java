package com.hd.fly.flashlight3.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hd.fly.flashlight3.AppTest;
import com.hd.fly.flashlight3.R;
import com.hd.fly.flashlight3.TestSupport;
import com.hd.fly.flashlight3.activity.MainActivity;
import com.hd.fly.flashlight3.activity.NewsActivity;
import com.hd.fly.flashlight3.activity.WallpaperClassifyActivity;
import com.hd.fly.flashlight3.activity.WebWithTopActivity;
import com.hd.fly.flashlight3.bean.event.NetStateChangeEvent;
import com.hd.fly.flashlight3.service.DownloadApkService;
import com.hd.fly.flashlight3.utils.RxBus;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import standin.ContentServer;

public class FindTabTest extends AppTest {
    private final Application app = TestSupport.app();
    private ContentServer server;
    private MainActivity main;

    @Before
    public void online() throws Exception {
        server = TestSupport.online();
    }

    private View find() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_find).performClick();
        View page = main.findViewById(R.id.rv_mid_ads).getRootView();
        TestSupport.waitFor(() -> ((RecyclerView) main.findViewById(R.id.rv_mid_ads)).getAdapter().getItemCount() > 0);
        layout();
        return page;
    }

    private void layout() {
        View root = main.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 6000);
    }

    private static View ad(RecyclerView items, int position) {
        return items.getChildAt(position).findViewById(R.id.iv_jumei_mid_ad);
    }

    private String nextScreen() {
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theFindTabIsFilledFromTheServerAndEachKindOfItemOpensItsTarget() throws Exception {
        List<String> asked = new CopyOnWriteArrayList<>();
        OkHttpClient.Builder routed = server.routingClient().newBuilder();
        routed.interceptors().add(0, chain -> {
            asked.add(chain.request().url().toString());
            return chain.proceed(chain.request());
        });
        TestSupport.set(OkHttpUtils.class, "instance", null);
        OkHttpUtils.initClient(routed.build());
        find();
        assertTrue(asked.contains("https://res.adserver.example/adsw/jmad.html"));
        RecyclerView small = (RecyclerView) main.findViewById(R.id.rv_function);
        RecyclerView categories = (RecyclerView) main.findViewById(R.id.rv_mid_ads);
        assertEquals("精选应用", ((TextView) main.findViewById(R.id.tv_name_function)).getText().toString());
        assertEquals(4, small.getAdapter().getItemCount());
        assertEquals(1, categories.getAdapter().getItemCount());
        ViewPager bottom = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner_bottom)).getChildAt(0);
        assertEquals(new String[]{"周末出游", "阅读"}[bottom.getCurrentItem()],
                ((TextView) main.findViewById(R.id.tv_big_ad_name)).getText().toString());
        ViewPager top = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner_top)).getChildAt(0);
        assertEquals(2, top.getAdapter().getCount());

        RecyclerView items = (RecyclerView) categories.getChildAt(0).findViewById(R.id.rv_mid_ads);
        assertEquals(4, items.getAdapter().getItemCount());
        TestSupport.waitFor(() -> {
            layout();
            return items.getChildCount() == 4 && ad(items, 0).hasOnClickListeners() && ad(items, 1).hasOnClickListeners();
        });
        ad(items, 1).performClick();
        assertEquals(WebWithTopActivity.class.getName(), nextScreen());
        ad(items, 3).performClick();
        assertEquals(NewsActivity.class.getName(), nextScreen());
        ad(items, 0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        Intent download = shadowOf(app).getNextStartedService();
        while (!DownloadApkService.class.getName().equals(download.getComponent().getClassName())) {
            download = shadowOf(app).getNextStartedService();
        }
        assertEquals(server.baseUrl() + "/apk/cleaner.apk", download.getStringExtra("URL"));

        main.findViewById(R.id.iv_jumei_wallpaper).performClick();
        assertEquals(WallpaperClassifyActivity.class.getName(), nextScreen());
        main.findViewById(R.id.iv_jumei_ring).performClick();
        assertEquals(WebWithTopActivity.class.getName(), nextScreen());
    }

    @Test
    public void aCellReboundToAnAdWithoutAPictureDropsTheNewsTilesTarget() throws Exception {
        server.replace("ads.json", server.document("ads.json").replace(server.baseUrl() + "/img/ad/i3.png", ""));
        find();
        RecyclerView categories = (RecyclerView) main.findViewById(R.id.rv_mid_ads);
        RecyclerView items = (RecyclerView) categories.getChildAt(0).findViewById(R.id.rv_mid_ads);
        TestSupport.waitFor(() -> {
            layout();
            return items.getChildCount() == 4 && ad(items, 3).hasOnClickListeners();
        });
        items.getAdapter().onBindViewHolder(items.getChildViewHolder(items.getChildAt(3)), 2);
        shadowOf(app).clearNextStartedActivities();
        ad(items, 3).performClick();
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void withoutNetworkThePanelShowsAndAReconnectLoadsTheAds() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_no_net).getVisibility());
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.rv_mid_ads)).getAdapter().getItemCount());

        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        RxBus.getInstance().post(new NetStateChangeEvent(true));
        TestSupport.waitFor(() -> ((RecyclerView) main.findViewById(R.id.rv_mid_ads)).getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, main.findViewById(R.id.rl_no_net).getVisibility());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void whenTheAdsFailTheErrorPanelShowsOnTheFirstScreen() throws Exception {
        server.setDown("/adsw/jmad.html", true);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor(() -> main.findViewById(R.id.rl_no_net).getVisibility() == View.VISIBLE);
        assertTrue(((TextView) main.findViewById(R.id.tv_error_dsc)).getText().toString().contains("失败"));
        layout();
        int[] at = new int[2];
        main.findViewById(R.id.tv_error_dsc).getLocationInWindow(at);
        assertTrue("the message shows on the first screen", at[1] < 1920);
    }
}
