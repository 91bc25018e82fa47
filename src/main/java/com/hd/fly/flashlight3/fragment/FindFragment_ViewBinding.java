/*
 * Connects FindFragment's view fields to the views of an inflated layout and later disconnects
 * them. The constructor looks up each of the fourteen ids in source and stores the typed view in
 * the matching field of target. unbind sets all those fields and the held target to null, so
 * callers must not read the fields after unbinding.
 */
package com.hd.fly.flashlight3.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hd.fly.flashlight3.R;
import com.youth.banner.Banner;

public class FindFragment_ViewBinding<T extends FindFragment> implements Unbinder {
  protected T target;

  /**
   * findRequiredViewAsType throws if an id is missing from source or the view has a different
   * type, so the layout must contain every one of these ids.
   */
  public FindFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mBannerTop = Utils.findRequiredViewAsType(source, R.id.banner_top, "field 'mBannerTop'", Banner.class);
    target.mTvNameFunction = Utils.findRequiredViewAsType(source, R.id.tv_name_function, "field 'mTvNameFunction'", TextView.class);
    target.mRvFunction = Utils.findRequiredViewAsType(source, R.id.rv_function, "field 'mRvFunction'", RecyclerView.class);
    target.mLlFunction = Utils.findRequiredViewAsType(source, R.id.ll_function, "field 'mLlFunction'", LinearLayout.class);
    target.mRvMidAds = Utils.findRequiredViewAsType(source, R.id.rv_mid_ads, "field 'mRvMidAds'", RecyclerView.class);
    target.mTvNameBottom = Utils.findRequiredViewAsType(source, R.id.tv_name_bottom, "field 'mTvNameBottom'", TextView.class);
    target.mBannerBottom = Utils.findRequiredViewAsType(source, R.id.banner_bottom, "field 'mBannerBottom'", Banner.class);
    target.mTvBigAdName = Utils.findRequiredViewAsType(source, R.id.tv_big_ad_name, "field 'mTvBigAdName'", TextView.class);
    target.mTvBigAdDsc = Utils.findRequiredViewAsType(source, R.id.tv_big_ad_dsc, "field 'mTvBigAdDsc'", TextView.class);
    target.mLlBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mLlBottom'", LinearLayout.class);
    target.mRlNoNet = Utils.findRequiredViewAsType(source, R.id.rl_no_net, "field 'mRlNoNet'", RelativeLayout.class);
    target.mTvErrorDsc = Utils.findRequiredViewAsType(source, R.id.tv_error_dsc, "field 'mTvErrorDsc'", TextView.class);
    target.mIvJumeiWallpaper = Utils.findRequiredViewAsType(source, R.id.iv_jumei_wallpaper, "field 'mIvJumeiWallpaper'", ImageView.class);
    target.mIvJumeiRing = Utils.findRequiredViewAsType(source, R.id.iv_jumei_ring, "field 'mIvJumeiRing'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind without a new bind throws, so FindFragment may call unbind only once per
    // bind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBannerTop = null;
    target.mTvNameFunction = null;
    target.mRvFunction = null;
    target.mLlFunction = null;
    target.mRvMidAds = null;
    target.mTvNameBottom = null;
    target.mBannerBottom = null;
    target.mTvBigAdName = null;
    target.mTvBigAdDsc = null;
    target.mLlBottom = null;
    target.mRlNoNet = null;
    target.mTvErrorDsc = null;
    target.mIvJumeiWallpaper = null;
    target.mIvJumeiRing = null;

    // Clearing target is what lets a repeated unbind be detected by the check above.
    this.target = null;
  }
}
