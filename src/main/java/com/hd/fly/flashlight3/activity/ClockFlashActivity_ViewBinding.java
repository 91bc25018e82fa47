/*
 * Binds the views of the clock-flash screen into fields of the target activity, and clears them
 * again. The constructor looks up each id in the given root view and writes the view into the
 * matching field of the target. unbind nulls the same fields and then the stored target, so each
 * binding can be unbound only once.
 */
package com.hd.fly.flashlight3.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hd.fly.flashlight3.R;
import com.zhy.autolayout.widget.AutoRadioGroup;

public class ClockFlashActivity_ViewBinding<T extends ClockFlashActivity> implements Unbinder
{
  /**
   * Non-null from construction until unbind; a null value marks the binding as already cleared.
   */
  protected T target;

  public ClockFlashActivity_ViewBinding(T target, View source)
  {
    this.target = target;
    // Each lookup throws if the id is missing from source or the view has another class, and the
    // error names the quoted field, so dropping or retyping one of these views in the layout
    // breaks construction.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mRbOpen = Utils.findRequiredViewAsType(source, R.id.rb_open, "field 'mRbOpen'", RadioButton.class);
    target.mRbClose = Utils.findRequiredViewAsType(source, R.id.rb_close, "field 'mRbClose'", RadioButton.class);
    target.mRgSwitch = Utils.findRequiredViewAsType(source, R.id.rg_switch, "field 'mRgSwitch'", AutoRadioGroup.class);
    target.mSbClockOpenTime = Utils.findRequiredViewAsType(source, R.id.sb_clock_open_time, "field 'mSbClockOpenTime'", SeekBar.class);
    target.mTvClockOpenTime = Utils.findRequiredViewAsType(source, R.id.tv_clock_open_time, "field 'mTvClockOpenTime'", TextView.class);
    target.mSbClockCloseTime = Utils.findRequiredViewAsType(source, R.id.sb_clock_close_time, "field 'mSbClockCloseTime'", SeekBar.class);
    target.mTvClockCloseTime = Utils.findRequiredViewAsType(source, R.id.tv_clock_close_time, "field 'mTvClockCloseTime'", TextView.class);
    target.mSbClockFlashTimes = Utils.findRequiredViewAsType(source, R.id.sb_clock_flash_times, "field 'mSbClockFlashTimes'", SeekBar.class);
    target.mTvClockFlashTimes = Utils.findRequiredViewAsType(source, R.id.tv_clock_flash_times, "field 'mTvClockFlashTimes'", TextView.class);
    target.mBtnClockPreview = Utils.findRequiredViewAsType(source, R.id.btn_clock_preview, "field 'mBtnClockPreview'", Button.class);
    target.mBtnClockConfirm = Utils.findRequiredViewAsType(source, R.id.btn_clock_confirm, "field 'mBtnClockConfirm'", Button.class);
    target.mIvAd = Utils.findRequiredViewAsType(source, R.id.iv_ad, "field 'mIvAd'", ImageView.class);
  }

  @Override
  public void unbind()
  {
    T target = this.target;
    // A second unbind call ends here and throws, because the first call already nulled target.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    target.mIvBack = null;
    target.mRbOpen = null;
    target.mRbClose = null;
    target.mRgSwitch = null;
    target.mSbClockOpenTime = null;
    target.mTvClockOpenTime = null;
    target.mSbClockCloseTime = null;
    target.mTvClockCloseTime = null;
    target.mSbClockFlashTimes = null;
    target.mTvClockFlashTimes = null;
    target.mBtnClockPreview = null;
    target.mBtnClockConfirm = null;
    target.mIvAd = null;
    // The target reference is dropped last, so the activity can be collected even if this binding
    // object is still held.
    this.target = null;
  }
}
