package com.hd.fly.flashlight3.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.hd.fly.flashlight3.AppTest;
import com.hd.fly.flashlight3.R;
import com.hd.fly.flashlight3.TestSupport;
import com.hd.fly.flashlight3.activity.WebWithTopActivity;
import com.hd.fly.flashlight3.service.DownloadApkService;
import com.hd.fly.flashlight3.utils.AdUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

import standin.ContentServer;

public class DownloadAndWebTest extends AppTest {
    private final Application app = TestSupport.app();

    @Test
    public void aDownloadEndsInTheInstaller() throws Exception {
        ContentServer server = TestSupport.online();
        Intent start = new Intent(app, DownloadApkService.class)
                .putExtra("URL", server.baseUrl() + "/apk/cleaner.apk").putExtra("NAME", "手机清理");
        Robolectric.buildService(DownloadApkService.class, start).create().startCommand(0, 1);
        Intent[] installer = new Intent[1];
        TestSupport.waitFor(() -> (installer[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, installer[0].getAction());
        assertEquals("application/vnd.android.package-archive", installer[0].getType());
        File apk = new File(installer[0].getData().getPath());
        assertEquals("cleaner.apk", apk.getName());
        assertTrue(apk.length() > 0);
    }

    @Test
    public void anInstalledAppIsOpenedInsteadOfDownloaded() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.cleaner");
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launch, new android.content.pm.ResolveInfo() {{
            activityInfo = new android.content.pm.ActivityInfo();
            activityInfo.packageName = "com.example.cleaner";
            activityInfo.name = "com.example.cleaner.Main";
        }});
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = "com.example.cleaner";
        shadowOf(app.getPackageManager()).installPackage(info);
        Intent start = new Intent(app, DownloadApkService.class)
                .putExtra("URL", "http://res.flashlight.example/apk/cleaner.apk").putExtra("PKG", "com.example.cleaner");
        Robolectric.buildService(DownloadApkService.class, start).create().startCommand(0, 1);
        assertEquals("com.example.cleaner", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void theWebPageScreenShowsItsUrlAndTitle() {
        AdUtils.openWebPage(app, "http://res.flashlight.example/page/ring.html", "酷炫铃音", false);
        Intent open = shadowOf(app).getNextStartedActivity();
        WebWithTopActivity page = Robolectric.buildActivity(WebWithTopActivity.class, open).setup().get();
        assertEquals("酷炫铃音", ((TextView) page.findViewById(R.id.tv_news_title)).getText().toString());
        WebView web = (WebView) page.findViewById(R.id.webview);
        assertEquals("http://res.flashlight.example/page/ring.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, page.findViewById(R.id.rl_load_error).getVisibility());
    }
}
