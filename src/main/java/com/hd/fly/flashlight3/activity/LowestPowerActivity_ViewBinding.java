/*
 * Wires the five views of LowestPowerActivity from a layout and clears them again. The constructor
 * looks each view up by id and assigns it to the matching field; unbind nulls those fields and its
 * own target.
 */
package com.hd.fly.flashlight3.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hd.fly.flashlight3.R;

public class LowestPowerActivity_ViewBinding<T extends LowestPowerActivity> implements Unbinder {
  protected T target;

  public LowestPowerActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is absent or the view has
    // another type.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mSbLowestBattery = Utils.findRequiredViewAsType(source, R.id.sb_lowest_battery, "field 'mSbLowestBattery'", SeekBar.class);
    target.mTvBatteryPercent = Utils.findRequiredViewAsType(source, R.id.tv_battery_percent, "field 'mTvBatteryPercent'", TextView.class);
    target.mBtnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'mBtnConfirm'", Button.class);
    target.mIcSwitch = Utils.findRequiredViewAsType(source, R.id.ic_switch, "field 'mIcSwitch'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvBack = null;
    target.mSbLowestBattery = null;
    target.mTvBatteryPercent = null;
    target.mBtnConfirm = null;
    target.mIcSwitch = null;

    this.target = null;
  }
}
