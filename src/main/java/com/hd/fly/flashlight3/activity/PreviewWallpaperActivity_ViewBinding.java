/*
 * Binds the five lock-preview views (time, date, weekday, background and lock icon) onto
 * PreviewWallpaperActivity by id. unbind nulls those fields and drops the target, and calling it
 * twice throws IllegalStateException.
 */
package com.hd.fly.flashlight3.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hd.fly.flashlight3.R;

public class PreviewWallpaperActivity_ViewBinding<T extends PreviewWallpaperActivity> implements Unbinder {
    protected T target;

    /**
     * Each lookup casts to the declared widget type and names the field in any failure message.
     */
    public PreviewWallpaperActivity_ViewBinding(T target, View view) {
        this.target = target;

        target.mTvTime = Utils.findRequiredViewAsType(view, R.id.tv_time, "field 'mTvTime'", TextView.class);
        target.mTvDate = Utils.findRequiredViewAsType(view, R.id.tv_date, "field 'mTvDate'", TextView.class);
        target.mTvWeek = Utils.findRequiredViewAsType(view, R.id.tv_week, "field 'mTvWeek'", TextView.class);
        target.mIvLockBg = Utils.findRequiredViewAsType(view, R.id.iv_lock_bg, "field 'mIvLockBg'", ImageView.class);
        target.mIvLockIcon = Utils.findRequiredViewAsType(view, R.id.iv_lock_icon, "field 'mIvLockIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // The target is nulled at the end of unbind, so this detects a repeated call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvTime = null;
        target.mTvDate = null;
        target.mTvWeek = null;
        target.mIvLockBg = null;
        target.mIvLockIcon = null;

        this.target = null;
    }
}
