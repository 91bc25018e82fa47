/*
 * Robolectric tests of the wallpaper screens against a local ContentServer. The classify screen
 * loads its categories and host from the server, and a tap on a cover opens the list screen. The
 * list screen saves a picture to the media store, sets it as the wallpaper, adds an ad page and
 * opens the lock-screen preview. Each test gets a freshly served state from online(). Work that
 * finishes asynchronously is polled with TestSupport.waitFor, and results are read from toasts,
 * started intents and Robolectric shadows.
 */
package com.hd.fly.flashlight3.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentUris;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hd.fly.flashlight3.AppTest;
import com.hd.fly.flashlight3.R;
import com.hd.fly.flashlight3.TestSupport;
import com.hd.fly.flashlight3.activity.PreviewWallpaperActivity;
import com.hd.fly.flashlight3.activity.WallpaperClassifyActivity;
import com.hd.fly.flashlight3.activity.WallpaperSelectedActivity;
import com.hd.fly.flashlight3.config.AppConfig;
import com.hd.fly.flashlight3.utils.TimeUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;

import standin.ContentServer;

public class WallpaperTest extends AppTest {
    private final Application app = TestSupport.app();
    /**
     * Tests steer the app through this server: replace swaps a served document and setDown makes a
     * path fail.
     */
    private ContentServer server;

    @Before
    public void online() throws Exception {
        server = TestSupport.online();
        // Set by the splash screen, which these screens are opened after.
        AppConfig.screenWidth = 1080;
        AppConfig.screenHeight = 1920;
    }

    /**
     * Opens the list screen as the classify screen does, with the category's wallpapers passed as
     * a JSON string extra: ids 101 and 102, the second with vip 1. setup() takes the activity
     * through create, start and resume.
     */
    private WallpaperSelectedActivity landscapes() {
        Intent open = new Intent(app, WallpaperSelectedActivity.class).putExtra("theme_wallpapers",
                "[{\"id\":101,\"pic\":\"pics/101.png\",\"vip\":0},{\"id\":102,\"pic\":\"pics/102.png\",\"vip\":1}]");
        return Robolectric.buildActivity(WallpaperSelectedActivity.class, open).setup().get();
    }

    @Test
    public void categoriesComeFromTheServerAndATapOpensThatCategorysList() throws Exception {
        WallpaperClassifyActivity classify = Robolectric.buildActivity(WallpaperClassifyActivity.class).setup().get();
        ViewPager covers = (ViewPager) classify.findViewById(R.id.vp_classify_wallpaper);
        // The pager fills asynchronously, so its count is polled; three pages means three types in
        // the served categories document.
        TestSupport.waitFor(() -> covers.getAdapter().getCount() == 3);
        assertEquals("风景", ((TextView) classify.findViewById(R.id.tv_theme)).getText().toString());
        // One dot per category page: three pages give three dots.
        assertEquals(3, ((LinearLayout) classify.findViewById(R.id.ll_dots)).getChildCount());
        // The screen copies the host from the served document into the static
        // AppConfig.wallpaperHost. Picture paths such as pics/101.png are later joined to it, as
        // the preview test shows.
        assertEquals(server.baseUrl() + "/wallpaper/", AppConfig.wallpaperHost);
        assertEquals(View.VISIBLE, classify.findViewById(R.id.rl_function_tips_slide).getVisibility());
        TestSupport.waitFor(() -> ((android.widget.ImageView) classify.findViewById(R.id.iv_blur)).getDrawable() != null);

        // The first cover must be attached and clickable before performClick, or the click would
        // do nothing.
        TestSupport.waitFor(() -> covers.getChildAt(0) != null && covers.getChildAt(0).hasOnClickListeners());
        covers.getChildAt(0).performClick();
        // Robolectric records the intent instead of starting the activity, so its extras can be
        // checked directly.
        Intent list = shadowOf(classify).getNextStartedActivity();
        assertEquals(WallpaperSelectedActivity.class.getName(), list.getComponent().getClassName());
        // The extra is the chosen category's wallpaper list as JSON, the same shape landscapes()
        // builds by hand.
        assertTrue(list.getStringExtra("theme_wallpapers").contains("101"));
    }

    @Test
    public void aCategoriesDocumentWithoutTypesLeavesThePagerEmpty() throws Exception {
        // This document has a host but no list of types.
        server.replace("wallpapers.json", "{\"host\": \"http://pictures.example/\"}");
        WallpaperClassifyActivity classify = Robolectric.buildActivity(WallpaperClassifyActivity.class).setup().get();
        // Waiting for the new host shows the document has been parsed; idle() then runs what is
        // queued on the main looper before the count is read.
        TestSupport.waitFor(() -> "http://pictures.example/".equals(AppConfig.wallpaperHost));
        TestSupport.idle();
        assertEquals(0, ((ViewPager) classify.findViewById(R.id.vp_classify_wallpaper)).getAdapter().getCount());
    }

    @Test
    public void saveToPhoneAsksForStorageAndStoresThePicture() throws Exception {
        // Already granted, so the permission helper answers at once and no request fragment is
        // needed.
        TestSupport.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric gives an inserted row no output stream unless one is registered for its URI.
        // Ids 0 to 2 all write into this one buffer, so the test holds whichever of those ids the
        // insert gets.
        ByteArrayOutputStream stored = new ByteArrayOutputStream();
        for (int id = 0; id < 3; id++) {
            shadowOf(app.getContentResolver()).registerOutputStream(
                    ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id), stored);
        }
        WallpaperSelectedActivity wallpapers = landscapes();
        wallpapers.findViewById(R.id.tv_save_to_phone).performClick();
        TestSupport.waitFor(() -> "保存图片成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(shadowOf(app.getContentResolver()).getInsertStatements().isEmpty());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(app.getContentResolver()).getInsertStatements().get(0).getUri());
        // Some bytes reached the registered stream, so the picture was written after the insert.
        assertTrue(stored.size() > 0);
    }

    @Test
    public void withStorageDeniedNothingIsStored() throws Exception {
        // Nothing is granted here, so the click makes RxPermissions add its headless fragment
        // under the tag "RxPermissions" and request the permission.
        WallpaperSelectedActivity wallpapers = landscapes();
        wallpapers.findViewById(R.id.tv_save_to_phone).performClick();
        TestSupport.waitFor(() -> wallpapers.getSupportFragmentManager().findFragmentByTag("RxPermissions") != null);
        Fragment asker = wallpapers.getSupportFragmentManager().findFragmentByTag("RxPermissions");
        // The test answers the request itself. 42 is that fragment's request code, and any other
        // code is ignored. The grant result -1 is PackageManager.PERMISSION_DENIED.
        asker.onRequestPermissionsResult(42, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{-1});
        TestSupport.idle();
        assertTrue(shadowOf(app.getContentResolver()).getInsertStatements().isEmpty());
    }

    @Test
    public void setAsWallpaperRetriesAfterAFailedDownload() throws Exception {
        // With this path down the first download fails and a failure toast is shown.
        server.setDown("/wallpaper/pics/101.jpg", true);
        WallpaperSelectedActivity wallpapers = landscapes();
        wallpapers.findViewById(R.id.tv_save_as_wallpaper).performClick();
        TestSupport.waitFor(() -> "下载壁纸失败！".equals(ShadowToast.getTextOfLatestToast()));

        // The same activity is clicked again with the path restored. This shows that a failed
        // attempt still leaves the button working.
        server.setDown("/wallpaper/pics/101.jpg", false);
        wallpapers.findViewById(R.id.tv_save_as_wallpaper).performClick();
        TestSupport.waitFor(() -> "设置壁纸成功！".equals(ShadowToast.getTextOfLatestToast()));
        // The shadow keeps the bitmap that was set for FLAG_SYSTEM.
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void wallpaperAdsAddAnAdPageAfterTheLast() {
        // Without ads the pager has one page per wallpaper: 2.
        ViewPager without = (ViewPager) landscapes().findViewById(R.id.vp_wallpaper);
        assertEquals(2, without.getAdapter().getCount());
        // AppConfig.wallpaperAds is static and read when a list screen builds its pager, so only
        // the second activity sees it: 2 wallpapers + 1 ad page = 3.
        AppConfig.wallpaperAds = "[{\"id\":\"w1\",\"name\":\"更多壁纸\",\"type\":\"url\",\"url\":\"http://res.flashlight.example/page/wallpaper.html\",\"pic\":\"http://res.flashlight.example/img/w1.png\"}]";
        try {
            ViewPager with = (ViewPager) landscapes().findViewById(R.id.vp_wallpaper);
            assertEquals(3, with.getAdapter().getCount());
        } finally {
            AppConfig.wallpaperAds = null;
        }
    }

    @Test
    public void anAdPageWhosePictureFailsTakesNoTapFromAPooledPage() throws Exception {
        // The ad's picture cannot load.
        server.setDown("/img/w1.png", true);
        AppConfig.wallpaperAds = "[{\"id\":\"w1\",\"name\":\"更多壁纸\",\"type\":\"url\",\"url\":\"http://res.flashlight.example/page/wallpaper.html\",\"pic\":\"http://res.flashlight.example/img/w1.png\"}]";
        ViewPager pager = (ViewPager) landscapes().findViewById(R.id.vp_wallpaper);
        // infoForPosition is a private ViewPager method; the object field of the ItemInfo it
        // returns is the page the adapter gave for position 0.
        Object first = ReflectionHelpers.getField(ReflectionHelpers.callInstanceMethod(ViewPager.class, pager, "infoForPosition",
                ReflectionHelpers.ClassParameter.from(int.class, 0)), "object");
        TestSupport.waitFor(() -> ((View) first).hasOnClickListeners());
        // Page 0 is destroyed and the ad at position 2 is instantiated. The adapter hands back the
        // same pooled view, and ad == first below checks that.
        pager.getAdapter().destroyItem(pager, 0, first);
        View ad = (View) pager.getAdapter().instantiateItem(pager, 2);
        // Gives the failing picture load time to end before its callbacks are run. The reused view
        // must then carry no click listener: neither the wallpaper's old one nor one for the ad.
        Thread.sleep(300);
        TestSupport.idle();
        assertTrue(ad == first && !ad.hasOnClickListeners());
    }

    @Test
    public void thePreviewShowsTodayAndATouchClosesIt() {
        WallpaperSelectedActivity wallpapers = landscapes();
        wallpapers.findViewById(R.id.tv_preview_lockscreen).performClick();
        Intent open = shadowOf(wallpapers).getNextStartedActivity();
        // The preview gets the first wallpaper's full URL: the served host plus pics/101.png.
        assertEquals(server.baseUrl() + "/wallpaper/pics/101.png", open.getStringExtra("lock_wallpaper_bitmap"));
        PreviewWallpaperActivity preview = Robolectric.buildActivity(PreviewWallpaperActivity.class, open).setup().get();
        long now = System.currentTimeMillis();
        // The expected date and weekday come from the same TimeUtils calls on the current time.
        assertEquals(TimeUtils.formatTimestamp("" + now, "MM月dd日"), ((TextView) preview.findViewById(R.id.tv_date)).getText().toString());
        assertEquals(TimeUtils.formatWeekdayFromMillis("" + now), ((TextView) preview.findViewById(R.id.tv_week)).getText().toString());
        long t = SystemClock.uptimeMillis();
        // An ACTION_UP at (10, 10) with no meta state.
        preview.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
        assertTrue(preview.isFinishing());
    }
}
