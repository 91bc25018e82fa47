/*
 * Runs as a single Robolectric test, rendering at 360x640 dp and xxhdpi. The test overwrites the
 * static OkHttpUtils client and the AppConfig URLs so that all requests reach a local
 * ContentServer. It then idles the main looper until the splash starts another activity. The test
 * builds that activity and switches tabs by clicking radio buttons, letting the looper settle
 * after each click before rendering the window's decor view to a bitmap. The server is stopped
 * only at the end of the run.
 */
package com.hd.fly.flashlight3;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hd.fly.flashlight3.activity.SplashActivity;
import com.hd.fly.flashlight3.config.AppConfig;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import standin.ContentServer;

/**
 * The start command (see README): starts the content stand-in (stubs/standin) and points the app at
 * it, then opens the app as a user does, from the launcher intent, and writes a PNG of each screen
 * it reaches to target/screens, printing the screen's texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppStart {
    /**
     * The path is relative to the working directory the test runs in.
     */
    private final File out = new File("target/screens");

    @Test
    public void start() throws Exception {
        out.mkdirs();
        ContentServer server = ContentServer.start();
        // The client and URLs are replaced before the splash is built, so any request the splash
        // makes goes to the local server.
        OkHttpUtils.initClient(server.routingClient());
        AppConfig.url = server.baseUrl() + "/adsw/flconfig.html";
        AppConfig.wallpaperTypeUrl = server.baseUrl() + "/wallpaper/types.json";
        AppConfig.wallpaperHost = server.baseUrl() + "/wallpaper/";
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.hd.fly.flashlight3", SplashActivity.class.getName());
        // setup() drives the activity through create, start and resume before the first screenshot
        // is taken.
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        show("1-splash", splash);
        Intent next = null;
        // Polls at most 100 times. Each round sleeps 50 ms of real time so background threads can
        // work, then advances the looper 200 ms so delayed messages run. That is up to 20 s of
        // looper time in total.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            next = shadowOf(splash).getNextStartedActivity();
        }
        // Builds whatever class the splash actually started, passing along its intent, instead of
        // assuming a fixed activity.
        Activity main = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        settle();
        show("2-main-home", main);
        // A tab click and its loading need looper time, so settle() runs before each screenshot.
        main.findViewById(R.id.rb_find).performClick();
        settle();
        show("3-main-find", main);
        main.findViewById(R.id.rb_news).performClick();
        settle();
        show("4-main-news", main);
        server.stop();
    }

    /**
     * Ten rounds of 100 ms real sleep plus 100 ms looper time each, which is about one second per
     * call.
     */
    private void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private void show(String name, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // 1080x1920 pixels is exactly 360x640 dp at xxhdpi's factor of 3, which matches the
        // @Config qualifiers.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Each screen is saved as its name plus .png inside target/screens and overwrites the file
        // from any earlier run.
        File file = new File(out, name + ".png");
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        // Prints the activity's simple class name, the file path and the collected texts on one
        // line.
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + file + "):" + texts);
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // A view that is not visible, or that has no on-screen rectangle, is skipped together with
        // its whole subtree.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Buttons and other TextView subclasses are included too. Each non-empty text is appended
        // as " [text]".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        // Visits children depth first in child order, so the printed texts follow the view tree's
        // order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
