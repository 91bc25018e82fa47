/*
 * Assigns the single required image view by id to the login dialog's field and clears it on
 * unbind, which throws if called twice.
 */
package com.hd.fly.flashlight3.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hd.fly.flashlight3.R;

public class LoginWXDialog_ViewBinding<T extends LoginWXDialog> implements Unbinder {
  protected T target;

  public LoginWXDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.mIvWxLogin = Utils.findRequiredViewAsType(source, R.id.iv_wx_login, "field 'mIvWxLogin'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    

    target.mIvWxLogin = null;

    this.target = null;
  }
}
