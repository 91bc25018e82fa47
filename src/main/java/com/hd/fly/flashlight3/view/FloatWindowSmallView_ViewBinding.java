/*
 * Finds the bubble's four required child views by id in the inflated source and assigns them to
 * its package-private fields. A missing id or a wrong view type fails at bind time. unbind clears
 * the fields again.
 */
package com.hd.fly.flashlight3.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hd.fly.flashlight3.R;

public class FloatWindowSmallView_ViewBinding<T extends FloatWindowSmallView> implements Unbinder {
  protected T target;

  public FloatWindowSmallView_ViewBinding(T target, View source) {
    this.target = target;

    target.mIvSmallFloat = Utils.findRequiredViewAsType(source, R.id.iv_small_float, "field 'mIvSmallFloat'", ImageView.class);
    target.mSmallWindowLayout = Utils.findRequiredViewAsType(source, R.id.small_window_layout, "field 'mSmallWindowLayout'", LinearLayout.class);
    target.mIvRedDot = Utils.findRequiredViewAsType(source, R.id.iv_red_dot, "field 'mIvRedDot'", ImageView.class);
    target.mIvAdFloat = Utils.findRequiredViewAsType(source, R.id.iv_ad_float, "field 'mIvAdFloat'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    

    target.mIvSmallFloat = null;
    target.mSmallWindowLayout = null;
    target.mIvRedDot = null;
    target.mIvAdFloat = null;

    this.target = null;
  }
}
