package com.hd.fly.flashlight3.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class GradeUtils {
    /**
     * Opens this app's page in the installed app market; does nothing when no market is installed.
     */
    public static void launchGradeMarket(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }
}
