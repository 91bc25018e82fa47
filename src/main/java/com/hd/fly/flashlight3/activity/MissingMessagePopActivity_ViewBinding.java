/*
 * Binds the close area field of MissingMessagePopActivity and clears it on unbind. The lookup
 * throws an error naming the field if the id is missing, and a second unbind throws.
 */
package com.hd.fly.flashlight3.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hd.fly.flashlight3.R;

public class MissingMessagePopActivity_ViewBinding<T extends MissingMessagePopActivity> implements Unbinder {
  protected T target;

  public MissingMessagePopActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mRlClose = Utils.findRequiredViewAsType(source, R.id.rl_close, "field 'mRlClose'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRlClose = null;

    this.target = null;
  }
}
