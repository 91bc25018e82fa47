/*
 * Connects WelfareFragment's @BindView fields to views of an inflated layout: the constructor
 * looks up each id in source and casts the view to the field's type, and unbind sets the same
 * fields back to null. Every lookup is required, so a missing id or a wrong view type fails at
 * construction, with the quoted field name in the message.
 */
package com.hd.fly.flashlight3.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hd.fly.flashlight3.R;
import com.youth.banner.Banner;

public class WelfareFragment_ViewBinding<T extends WelfareFragment> implements Unbinder {
  protected T target;

  public WelfareFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mBannerTop = Utils.findRequiredViewAsType(source, R.id.banner_top, "field 'mBannerTop'", Banner.class);
    target.mTvNameFunction = Utils.findRequiredViewAsType(source, R.id.tv_name_function, "field 'mTvNameFunction'", TextView.class);
    target.mRvFunction = Utils.findRequiredViewAsType(source, R.id.rv_function, "field 'mRvFunction'", RecyclerView.class);
    target.mRvMidAds = Utils.findRequiredViewAsType(source, R.id.rv_mid_ads, "field 'mRvMidAds'", RecyclerView.class);
    target.mBannerBottom = Utils.findRequiredViewAsType(source, R.id.banner_bottom, "field 'mBannerBottom'", Banner.class);
    target.mTvBigAdName = Utils.findRequiredViewAsType(source, R.id.tv_big_ad_name, "field 'mTvBigAdName'", TextView.class);
    target.mTvBigAdDsc = Utils.findRequiredViewAsType(source, R.id.tv_big_ad_dsc, "field 'mTvBigAdDsc'", TextView.class);
    target.mLlBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mLlBottom'", LinearLayout.class);
    target.mRlNoNet = Utils.findRequiredViewAsType(source, R.id.rl_no_net, "field 'mRlNoNet'", RelativeLayout.class);
    target.mTvErrorDsc = Utils.findRequiredViewAsType(source, R.id.tv_error_dsc, "field 'mTvErrorDsc'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first call cleared target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Setting the fields to null is what lets the fragment's late callbacks detect a destroyed
    // view.
    target.mBannerTop = null;
    target.mTvNameFunction = null;
    target.mRvFunction = null;
    target.mRvMidAds = null;
    target.mBannerBottom = null;
    target.mTvBigAdName = null;
    target.mTvBigAdDsc = null;
    target.mLlBottom = null;
    target.mRlNoNet = null;
    target.mTvErrorDsc = null;

    this.target = null;
  }
}
