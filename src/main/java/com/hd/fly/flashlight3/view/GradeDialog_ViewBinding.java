/*
 * Assigns the grade dialog's three bound views by id from the inflated layout, failing if any is
 * missing or of the wrong type. unbind nulls them and may run only once.
 */
package com.hd.fly.flashlight3.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hd.fly.flashlight3.R;

public class GradeDialog_ViewBinding<T extends GradeDialog> implements Unbinder {
  protected T target;

  public GradeDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.btnQuit = Utils.findRequiredViewAsType(source, R.id.btn_quit, "field 'btnQuit'", Button.class);
    target.btnEncourage = Utils.findRequiredViewAsType(source, R.id.btn_encourage, "field 'btnEncourage'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind after the target reference was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    

    target.ivClose = null;
    target.btnQuit = null;
    target.btnEncourage = null;

    this.target = null;
  }
}
