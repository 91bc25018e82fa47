/*
 * Assigns the guidance dialog's five bound views from the inflated layout: two clickable rows, two
 * text buttons and the check box. Each lookup fails if the id is missing or the view has another
 * type. unbind nulls all five and clears target, so it may run only once.
 */
package com.hd.fly.flashlight3.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hd.fly.flashlight3.R;

public class GuidanceDialog_ViewBinding<T extends GuidanceDialog> implements Unbinder {
  protected T target;

  public GuidanceDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.mRlProtection = Utils.findRequiredViewAsType(source, R.id.rl_protection, "field 'mRlProtection'", RelativeLayout.class);
    target.mRlSelfStart = Utils.findRequiredViewAsType(source, R.id.rl_self_start, "field 'mRlSelfStart'", RelativeLayout.class);
    target.mTvKnow = Utils.findRequiredViewAsType(source, R.id.tv_know, "field 'mTvKnow'", TextView.class);
    target.mTvSetting = Utils.findRequiredViewAsType(source, R.id.tv_setting, "field 'mTvSetting'", TextView.class);
    target.mCbNoPrompt = Utils.findRequiredViewAsType(source, R.id.cb_no_prompt, "field 'mCbNoPrompt'", CheckBox.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second call, once target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    

    target.mRlProtection = null;
    target.mRlSelfStart = null;
    target.mTvKnow = null;
    target.mTvSetting = null;
    target.mCbNoPrompt = null;

    this.target = null;
  }
}
