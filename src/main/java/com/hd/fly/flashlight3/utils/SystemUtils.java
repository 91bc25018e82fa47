/*
 * Static helpers that query or change system state through a passed Context: notification-listener
 * access, running services, the SMS inbox, the lock screen, the network, package data and the
 * ringer. The helpers share no state apart from the SMS inbox URI constant.
 * ensureNotificationCollector builds on isNotificationListenerEnabled and isServiceRunning. It
 * acts only when access has been granted and the collector service is missing from the running
 * list. canReadSms and getSmsInboxCount run the same query, but they answer different questions.
 */
package com.hd.fly.flashlight3.utils;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.app.NotificationManagerCompat;

import com.hd.fly.flashlight3.bean.AppInfo;
import com.hd.fly.flashlight3.service.NotificationCollectorService;

import java.util.ArrayList;
import java.util.List;

public class SystemUtils {
    /**
     * The content URI that both SMS helpers query. Neither query passes a projection, selection or
     * sort order.
     */
    private static final Uri SMS_INBOX = Uri.parse("content://sms/inbox");

    /**
     * Whether the user has given this app notification access, so NotificationCollectorService
     * receives the posted notifications.
     */
    public static boolean isNotificationListenerEnabled(Context context) {
        // The match is by package name, so any listener component declared by this package makes
        // the result true.
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    public static void openNotificationListenerSettings(Context context) {
        // The action is given as a literal string. startActivity sits in a try block so that a
        // device with no screen for this action only logs the exception.
        Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With notification access given but the collector not running (the system does not always
     * rebind it after the app is killed), toggles the component so the system binds it again.
     */
    public static void ensureNotificationCollector(Context context) {
        // Toggling cannot help without access, and a collector that is already running needs
        // nothing. Both cases return before the package manager is touched.
        if (!isNotificationListenerEnabled(context)
                || isServiceRunning(context, NotificationCollectorService.class.getName())) {
            return;
        }
        ComponentName component = new ComponentName(context, NotificationCollectorService.class);
        PackageManager pm = context.getPackageManager();
        // Disabling first and enabling second leaves the component enabled at the end.
        // DONT_KILL_APP keeps the app's process alive through both changes.
        pm.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
        pm.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    /**
     * Matches the fully qualified class name exactly against every service the system reports.
     * Integer.MAX_VALUE asks for the whole list, and a null list counts as not running.
     */
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                if (info.service != null && className.equals(info.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Probes the SMS inbox: some systems grant READ_SMS at run time and still refuse the query.
     */
    public static boolean canReadSms(Context context) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(SMS_INBOX, null, null, null, null);
            // Any non-null cursor counts as readable, even one with zero rows. A thrown exception
            // counts as unreadable. The finally block closes the cursor on both paths.
            return cursor != null;
        } catch (Exception e) {
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static int getSmsInboxCount(Context context) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(SMS_INBOX, null, null, null, null);
            // A null cursor and a thrown exception both give 0, so a result of 0 cannot tell an
            // empty inbox from a refused query.
            return cursor == null ? 0 : cursor.getCount();
        } catch (Exception e) {
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * true once the user has unlocked the screen.
     */
    public static boolean isKeyguardUnlocked(Context context) {
        KeyguardManager manager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // inKeyguardRestrictedInputMode is true while the lock screen is shown, so the negation is
        // true only after the user has unlocked.
        return !manager.inKeyguardRestrictedInputMode();
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, and that case counts
        // as not connected.
        return info != null && info.isConnected();
    }

    public static String getVersionName(Context context) {
        try {
            // Falls back to an empty string if the package manager does not know this app's own
            // package name.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        try {
            // Falls back to 0 in the same case that makes getVersionName return an empty string.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Returns null for a package that is not installed, so callers must check the result before
     * drawing it.
     */
    public static Drawable getAppIcon(Context context, String pkg) {
        try {
            return context.getPackageManager().getApplicationIcon(pkg);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static void launchApp(Context context, String pkg) {
        // A package with no launcher activity gives a null intent, and then nothing starts.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Presence alone decides the result: a getPackageInfo call that does not throw means the
     * package is installed.
     */
    public static boolean isPackageInstalled(Context context, String pkg) {
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The installed apps that are not system apps, this app left out.
     */
    public static List<AppInfo> getUserApps(Context context) {
        PackageManager pm = context.getPackageManager();
        List<AppInfo> apps = new ArrayList<>();
        // Flag 0 asks for basic package data only. Label and icon are loaded per app below.
        for (PackageInfo packageInfo : pm.getInstalledPackages(0)) {
            ApplicationInfo info = packageInfo.applicationInfo;
            // Skips entries with no application info, anything carrying FLAG_SYSTEM, and this
            // app's own package.
            if (info == null || (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                    || context.getPackageName().equals(packageInfo.packageName)) {
                continue;
            }
            AppInfo app = new AppInfo();
            app.setPkgName(packageInfo.packageName);
            // loadLabel returns a CharSequence, and String.valueOf turns it into the plain string
            // that AppInfo stores.
            app.setAppLabel(String.valueOf(info.loadLabel(pm)));
            app.setAppIcon(info.loadIcon(pm));
            // Each AppInfo keeps the same Context that was passed in here.
            app.setContext(context);
            apps.add(app);
        }
        return apps;
    }

    /**
     * Silent rings with vibration or not at all; normal rings and vibrates or only rings.
     */
    @SuppressWarnings("deprecation")
    public static void setRingerVibrate(AudioManager audioManager, boolean silent, boolean vibrate) {
        try {
            // Silent with vibrate sets VIBRATE, and silent without vibrate sets SILENT. Not silent
            // sets NORMAL, then switches ringer vibration on or off.
            if (silent) {
                audioManager.setRingerMode(vibrate ? AudioManager.RINGER_MODE_VIBRATE : AudioManager.RINGER_MODE_SILENT);
            } else {
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                // setVibrateSetting is deprecated, which is why the method carries
                // @SuppressWarnings.
                audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
                        vibrate ? AudioManager.VIBRATE_SETTING_ON : AudioManager.VIBRATE_SETTING_OFF);
            }
        } catch (SecurityException e) {
            // Without notification-policy access, N and above refuse to change do-not-disturb.
            e.printStackTrace();
        }
    }
}
