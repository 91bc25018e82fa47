/*
 * Binds the cancel and confirm buttons of RequestFloatPermissionPopActivity by id, using the same
 * field names as the camera permission popup. unbind nulls both fields and the target, and a
 * second unbind throws IllegalStateException.
 */
package com.hd.fly.flashlight3.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hd.fly.flashlight3.R;

public class RequestFloatPermissionPopActivity_ViewBinding<T extends RequestFloatPermissionPopActivity> implements Unbinder {
    protected T target;

    /**
     * Each button is bound as a Button, and a failed lookup reports its field name.
     */
    public RequestFloatPermissionPopActivity_ViewBinding(T target, View view) {
        this.target = target;

        target.mBtnCancel = Utils.findRequiredViewAsType(view, R.id.btn_cancel, "field 'mBtnCancel'", Button.class);
        target.mBtnConfirm = Utils.findRequiredViewAsType(view, R.id.btn_confirm, "field 'mBtnConfirm'", Button.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mBtnCancel = null;
        target.mBtnConfirm = null;

        this.target = null;
    }
}
