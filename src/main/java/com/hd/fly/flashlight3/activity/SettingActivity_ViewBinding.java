/*
 * ButterKnife binding for SettingActivity: the constructor looks up each bound view by id in the
 * given root view, checks its type and stores it in the matching activity field. unbind nulls
 * those fields and the stored target. Binding must come first; after one unbind, a second call
 * throws.
 */
package com.hd.fly.flashlight3.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hd.fly.flashlight3.R;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  protected T target;

  public SettingActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has a different class; the
    // quoted field name is used in that error message.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.cbStatusSwitch = Utils.findRequiredViewAsType(source, R.id.cb_status_switch, "field 'cbStatusSwitch'", CheckBox.class);
    target.rlAdvancedSetting = Utils.findRequiredViewAsType(source, R.id.rl_advanced_setting, "field 'rlAdvancedSetting'", RelativeLayout.class);
    target.mRlCommonProblem = Utils.findRequiredViewAsType(source, R.id.rl_common_problem, "field 'mRlCommonProblem'", RelativeLayout.class);
    target.rlAboutUs = Utils.findRequiredViewAsType(source, R.id.rl_about_us, "field 'rlAboutUs'", RelativeLayout.class);
    target.mCbFlashSwitch = Utils.findRequiredViewAsType(source, R.id.cb_flash_switch, "field 'mCbFlashSwitch'", CheckBox.class);
    target.mCbFloatSwitch = Utils.findRequiredViewAsType(source, R.id.cb_float_switch, "field 'mCbFloatSwitch'", CheckBox.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is cleared at the end of the first unbind, so any second call ends here with an
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.cbStatusSwitch = null;
    target.rlAdvancedSetting = null;
    target.mRlCommonProblem = null;
    target.rlAboutUs = null;
    target.mCbFlashSwitch = null;
    target.mCbFloatSwitch = null;

    // Dropping the reference lets the activity be collected even if this binder object is kept.
    this.target = null;
  }
}
