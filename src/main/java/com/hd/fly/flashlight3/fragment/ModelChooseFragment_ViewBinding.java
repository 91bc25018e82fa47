/*
 * Binds ModelChooseFragment's view fields for ButterKnife: the constructor looks up each id in the
 * inflated view, checks its type and stores it on the target, and unbind sets those same fields
 * back to null. ButterKnife.bind in the fragment returns this as the Unbinder that onDestroyView
 * releases.
 */
package com.hd.fly.flashlight3.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hd.fly.flashlight3.R;

/**
 * Holds the bound fragment until unbind; a null target marks the binding as already cleared.
 */
public class ModelChooseFragment_ViewBinding<T extends ModelChooseFragment> implements Unbinder {
  protected T target;

  public ModelChooseFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the quoted field, if the id is missing or the view has
    // another type, so a layout mismatch fails at bind time.
    target.mCbModelNormal = Utils.findRequiredViewAsType(source, R.id.cb_model_normal, "field 'mCbModelNormal'", CheckBox.class);
    target.mCbModelSilence = Utils.findRequiredViewAsType(source, R.id.cb_model_silence, "field 'mCbModelSilence'", CheckBox.class);
    target.mCbModelVibrate = Utils.findRequiredViewAsType(source, R.id.cb_model_vibrate, "field 'mCbModelVibrate'", CheckBox.class);
    target.mCbShake = Utils.findRequiredViewAsType(source, R.id.cb_shake, "field 'mCbShake'", CheckBox.class);
    target.mCbScreen = Utils.findRequiredViewAsType(source, R.id.cb_screen, "field 'mCbScreen'", CheckBox.class);
    target.mIvLowPower = Utils.findRequiredViewAsType(source, R.id.iv_low_power, "field 'mIvLowPower'", ImageView.class);
    target.mTvDscPhone = Utils.findRequiredViewAsType(source, R.id.tv_dsc_phone, "field 'mTvDscPhone'", TextView.class);
    target.mItemPhone = Utils.findRequiredViewAsType(source, R.id.item_phone, "field 'mItemPhone'", LinearLayout.class);
    target.mTvDscSms = Utils.findRequiredViewAsType(source, R.id.tv_dsc_sms, "field 'mTvDscSms'", TextView.class);
    target.mItemSms = Utils.findRequiredViewAsType(source, R.id.item_sms, "field 'mItemSms'", LinearLayout.class);
    target.mTvDscNotify = Utils.findRequiredViewAsType(source, R.id.tv_dsc_notify, "field 'mTvDscNotify'", TextView.class);
    target.mItemNotify = Utils.findRequiredViewAsType(source, R.id.item_notify, "field 'mItemNotify'", LinearLayout.class);
    target.mTvDscWorktime = Utils.findRequiredViewAsType(source, R.id.tv_dsc_worktime, "field 'mTvDscWorktime'", TextView.class);
    target.mItemWorkTime = Utils.findRequiredViewAsType(source, R.id.item_work_time, "field 'mItemWorkTime'", LinearLayout.class);
    target.mIvSetting = Utils.findRequiredViewAsType(source, R.id.iv_setting, "field 'mIvSetting'", ImageView.class);
    target.mIvFloatAd = Utils.findRequiredViewAsType(source, R.id.iv_float_ad, "field 'mIvFloatAd'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCbModelNormal = null;
    target.mCbModelSilence = null;
    target.mCbModelVibrate = null;
    target.mCbShake = null;
    target.mCbScreen = null;
    target.mIvLowPower = null;
    target.mTvDscPhone = null;
    target.mItemPhone = null;
    target.mTvDscSms = null;
    target.mItemSms = null;
    target.mTvDscNotify = null;
    target.mItemNotify = null;
    target.mTvDscWorktime = null;
    target.mItemWorkTime = null;
    target.mIvSetting = null;
    target.mIvFloatAd = null;

    // Clearing target marks this binding as spent for the check above.
    this.target = null;
  }
}
