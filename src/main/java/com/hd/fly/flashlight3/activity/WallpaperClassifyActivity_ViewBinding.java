/*
 * Connects WallpaperClassifyActivity's ten view fields, from the back button and pager to the blur
 * image and the two tip overlays, to the inflated layout. The constructor resolves each id in
 * source and stores the typed view in the target. unbind nulls each of those fields and then the
 * target, so the binding can be cleared only once and a later unbind throws IllegalStateException.
 */
package com.hd.fly.flashlight3.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hd.fly.flashlight3.R;

public class WallpaperClassifyActivity_ViewBinding<T extends WallpaperClassifyActivity> implements Unbinder {
  protected T target;

  public WallpaperClassifyActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Lookups run in field order and stop at the first id that is missing or has the wrong type,
    // throwing with the quoted field name in the message.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTvTheme = Utils.findRequiredViewAsType(source, R.id.tv_theme, "field 'mTvTheme'", TextView.class);
    // The pager is looked up as the support-library ViewPager, so the layout must use that class
    // or a subclass of it.
    target.mVpClassifyWallpaper = Utils.findRequiredViewAsType(source, R.id.vp_classify_wallpaper, "field 'mVpClassifyWallpaper'", ViewPager.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRlBg = Utils.findRequiredViewAsType(source, R.id.rl_bg, "field 'mRlBg'", RelativeLayout.class);
    target.mLlDots = Utils.findRequiredViewAsType(source, R.id.ll_dots, "field 'mLlDots'", LinearLayout.class);
    target.mIvBlur = Utils.findRequiredViewAsType(source, R.id.iv_blur, "field 'mIvBlur'", ImageView.class);
    target.mIvFingerSlide = Utils.findRequiredViewAsType(source, R.id.iv_finger_slide, "field 'mIvFingerSlide'", ImageView.class);
    target.mRlFunctionTipsClick = Utils.findRequiredViewAsType(source, R.id.rl_function_tips_click, "field 'mRlFunctionTipsClick'", RelativeLayout.class);
    target.mRlFunctionTipsSlide = Utils.findRequiredViewAsType(source, R.id.rl_function_tips_slide, "field 'mRlFunctionTipsSlide'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvBack = null;
    target.mTvTheme = null;
    target.mVpClassifyWallpaper = null;
    target.mTvTitle = null;
    target.mRlBg = null;
    target.mLlDots = null;
    target.mIvBlur = null;
    target.mIvFingerSlide = null;
    target.mRlFunctionTipsClick = null;
    target.mRlFunctionTipsSlide = null;

    this.target = null;
  }
}
