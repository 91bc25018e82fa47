/*
 * Binds AdvanceActivity's eight view fields to the views with matching ids under source: the back
 * icon, the top bar, and the switch icon and row of each of the three flash modes. Each lookup
 * fails if its id is missing or has another view type, so activity_advance must supply all eight.
 * unbind sets every field and the stored target to null. Calling it twice throws, because the
 * second call finds no target.
 */
package com.hd.fly.flashlight3.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hd.fly.flashlight3.R;

/**
 * AdvanceActivity 的视图绑定
 */
public class AdvanceActivity_ViewBinding<T extends AdvanceActivity> implements Unbinder {
  protected T target;

  public AdvanceActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.ivSix = Utils.findRequiredViewAsType(source, R.id.iv_six, "field 'ivSix'", ImageView.class);
    target.rlSix = Utils.findRequiredViewAsType(source, R.id.rl_six, "field 'rlSix'", RelativeLayout.class);
    target.ivQuickFive = Utils.findRequiredViewAsType(source, R.id.iv_quick_five, "field 'ivQuickFive'", ImageView.class);
    target.rlQuickFive = Utils.findRequiredViewAsType(source, R.id.rl_quick_five, "field 'rlQuickFive'", RelativeLayout.class);
    target.ivSlowFive = Utils.findRequiredViewAsType(source, R.id.iv_slow_five, "field 'ivSlowFive'", ImageView.class);
    target.rlSlowFive = Utils.findRequiredViewAsType(source, R.id.rl_slow_five, "field 'rlSlowFive'", RelativeLayout.class);
    target.mRlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'mRlTop'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.ivBack = null;
    target.ivSix = null;
    target.rlSix = null;
    target.ivQuickFive = null;
    target.rlQuickFive = null;
    target.ivSlowFive = null;
    target.rlSlowFive = null;
    target.mRlTop = null;

    this.target = null;
  }
}
