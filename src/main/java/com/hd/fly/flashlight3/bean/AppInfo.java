/*
 * Holds an installed app's icon, label and package name plus a Context, and orders instances by a
 * per-package boolean preference read through SpUtils.
 */
package com.hd.fly.flashlight3.bean;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.hd.fly.flashlight3.utils.SpUtils;

public class AppInfo implements Comparable<AppInfo> {

    private Drawable appIcon;
    private String appLabel;
    private String pkgName;
    private Context context;

    private int getNum(boolean b) {
        if (b) {
            return 0;
        }
        return 1;
    }

    /**
     * Packages whose stored flag is true sort before those with false or no entry. True maps to 0
     * and false to 1, so true against false gives 0 - 1 = -1. Both lookups use this item's
     * context, and preferences are read on every comparison.
     */
    @Override
    public int compareTo(AppInfo other) {
        boolean thisNotification = SpUtils.getBoolean(context, pkgName, false);
        boolean otherNotification = SpUtils.getBoolean(context, other.getPkgName(), false);
        return getNum(thisNotification) - getNum(otherNotification);
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public String getAppLabel() {
        return appLabel;
    }

    public Context getContext() {
        return context;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public void setAppLabel(String appLabel) {
        this.appLabel = appLabel;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

}
