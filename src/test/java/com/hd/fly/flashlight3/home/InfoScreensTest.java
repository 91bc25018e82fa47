/*
 * Checks two information screens. The FAQ link must start the system app-details settings for this
 * package. The about screen must show the version name, open the privacy page in
 * WebWithTopActivity, and show a toast after repeated taps on its logo, which also resets an ad
 * counter kept by AdPreferences.
 */
package com.hd.fly.flashlight3.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.hd.fly.flashlight3.AppTest;
import com.hd.fly.flashlight3.R;
import com.hd.fly.flashlight3.TestSupport;
import com.hd.fly.flashlight3.activity.AboutUsActivity;
import com.hd.fly.flashlight3.activity.ProblemActivity;
import com.hd.fly.flashlight3.activity.WebWithTopActivity;
import com.hd.fly.flashlight3.utils.AdPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class InfoScreensTest extends AppTest {
    private final Application app = TestSupport.app();

    @Test
    public void theFaqLinkOpensThisAppsPermissionSettings() {
        ProblemActivity faq = Robolectric.buildActivity(ProblemActivity.class).setup().get();
        faq.findViewById(R.id.tv_authorize).performClick();
        // The settings intent is read from the application shadow rather than the activity shadow,
        // so a start issued through the application context is also seen.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
        // The data URI must be "package:" followed by this app's package name, which is how the
        // settings screen selects the app to show.
        assertEquals("package:" + app.getPackageName(), next.getDataString());
    }

    @Test
    public void aboutShowsTheVersionThePrivacyPageAndTheHiddenInfo() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("1.0", ((TextView) about.findViewById(R.id.tv_version_name)).getText().toString());
        about.findViewById(R.id.tv_privacy).performClick();
        Intent web = shadowOf(about).getNextStartedActivity();
        assertEquals(WebWithTopActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://res.example/privacy.html", web.getStringExtra("intent_key_web_url"));

        // The counter for "ad1" is raised once first, so the later check shows that the taps reset
        // it rather than leaving it unset.
        AdPreferences.incrementShowTimes(app, "ad1");
        for (int i = 0; i < 4; i++) {
            about.findViewById(R.id.logoiv).performClick();
        }
        String info = ShadowToast.getTextOfLatestToast();
        // The toast text is passed as the failure message, so a mismatch prints the text that was
        // actually shown.
        assertTrue(info, info.contains("official") && info.endsWith("1"));
        // Because the default is 0, a key removed by the taps also passes this check.
        assertEquals(0, AdPreferences.getShowTimes(app, "ad1", 0));
    }
}
