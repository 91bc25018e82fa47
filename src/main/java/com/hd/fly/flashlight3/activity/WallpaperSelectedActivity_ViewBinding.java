/*
 * Binds the seven view fields of WallpaperSelectedActivity from a view hierarchy and clears them
 * again. The constructor looks up each view by its ID and casts it to the field's type. unbind
 * nulls those fields and the stored target, so calling unbind a second time throws
 * IllegalStateException.
 */
package com.hd.fly.flashlight3.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hd.fly.flashlight3.R;

public class WallpaperSelectedActivity_ViewBinding<T extends WallpaperSelectedActivity> implements Unbinder {
  protected T target;

  public WallpaperSelectedActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the ID is missing or the view has a different type; the
    // quoted field description names the field in that error.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvSaveToPhone = Utils.findRequiredViewAsType(source, R.id.tv_save_to_phone, "field 'tvSaveToPhone'", TextView.class);
    target.tvSaveAsWallpaper = Utils.findRequiredViewAsType(source, R.id.tv_save_as_wallpaper, "field 'tvSaveAsWallpaper'", TextView.class);
    target.tvPreviewLockScreen = Utils.findRequiredViewAsType(source, R.id.tv_preview_lockscreen, "field 'tvPreviewLockScreen'", TextView.class);
    target.rlSave = Utils.findRequiredViewAsType(source, R.id.rl_save, "field 'rlSave'", RelativeLayout.class);
    target.vpWallpaper = Utils.findRequiredViewAsType(source, R.id.vp_wallpaper, "field 'vpWallpaper'", ViewPager.class);
    target.mIvVipLogo = Utils.findRequiredViewAsType(source, R.id.iv_vip_logo, "field 'mIvVipLogo'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.tvSaveToPhone = null;
    target.tvSaveAsWallpaper = null;
    target.tvPreviewLockScreen = null;
    target.rlSave = null;
    target.vpWallpaper = null;
    target.mIvVipLogo = null;

    this.target = null;
  }
}
