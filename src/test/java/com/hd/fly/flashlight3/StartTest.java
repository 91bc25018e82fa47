/*
 * Checks the start path while offline through AppTest. The launcher intent given to SplashActivity
 * must lead to MainActivity. Once built, MainActivity must have a content pager with three pages
 * and a visible news tab.
 */
package com.hd.fly.flashlight3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.hd.fly.flashlight3.activity.MainActivity;
import com.hd.fly.flashlight3.activity.SplashActivity;
import com.hd.fly.flashlight3.view.NoScrollViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class StartTest extends AppTest {

    @Test
    public void launcherIntentReachesMainActivityWithThreeTabs() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        Intent next = null;
        // Up to 50 rounds, each with a 50 ms sleep and 500 ms of looper time. The loop stops as
        // soon as the splash has started another activity.
        for (int i = 0; i < 50 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            next = shadowOf(splash.get()).getNextStartedActivity();
        }
        // A null intent here means the splash started nothing within the polling budget.
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Builds MainActivity from the exact intent the splash produced, so any extras the splash
        // set reach it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        NoScrollViewPager pager = (NoScrollViewPager) main.findViewById(R.id.vp_content);
        // Three pages back the tabs, and the news tab must stay visible even without network.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rb_news).getVisibility());
    }
}
