/*
 * Connects SplashActivity's view fields to the views of an inflated layout and detaches them
 * again. The constructor looks up each view by id in source, checks its type and stores it in the
 * target's field; unbind nulls those fields and the stored target, so a binding can be cleared
 * only once.
 */
package com.hd.fly.flashlight3.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hd.fly.flashlight3.R;

public class SplashActivity_ViewBinding<T extends SplashActivity> implements Unbinder {
  protected T target;

  public SplashActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mIvKaipin = Utils.findRequiredViewAsType(source, R.id.iv_kaipin, "field 'mIvKaipin'", ImageView.class);
    target.mTvCountDown = Utils.findRequiredViewAsType(source, R.id.tv_count_down, "field 'mTvCountDown'", TextView.class);
    target.mLlCountDown = Utils.findRequiredViewAsType(source, R.id.ll_count_down, "field 'mLlCountDown'", LinearLayout.class);
    target.mRlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'mRlBottom'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvKaipin = null;
    target.mTvCountDown = null;
    target.mLlCountDown = null;
    target.mRlBottom = null;

    this.target = null;
  }
}
