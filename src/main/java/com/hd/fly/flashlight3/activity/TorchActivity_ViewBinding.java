/*
 * Connects TorchActivity's back, switch and shortcut image views to the inflated layout by id;
 * unbind nulls those fields and the target, so a second unbind throws IllegalStateException.
 */
package com.hd.fly.flashlight3.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hd.fly.flashlight3.R;

public class TorchActivity_ViewBinding<T extends TorchActivity> implements Unbinder {
  protected T target;

  public TorchActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not an ImageView.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mIvTorchSwitch = Utils.findRequiredViewAsType(source, R.id.iv_torch_switch, "field 'mIvTorchSwitch'", ImageView.class);
    target.mIvAddTorchShort = Utils.findRequiredViewAsType(source, R.id.iv_add_torch_short, "field 'mIvAddTorchShort'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvBack = null;
    target.mIvTorchSwitch = null;
    target.mIvAddTorchShort = null;

    this.target = null;
  }
}
