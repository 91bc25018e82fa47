/*
 * Binds and unbinds the child views of a FloatWindowBigView. The constructor looks each view up in
 * source by id and assigns it to the matching target field, and unbind() nulls those fields and
 * drops the target.
 */
package com.hd.fly.flashlight3.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hd.fly.flashlight3.R;

public class FloatWindowBigView_ViewBinding<T extends FloatWindowBigView> implements Unbinder {
    protected T target;

    public FloatWindowBigView_ViewBinding(final T target, View source) {
        this.target = target;

        // Each lookup requires the view to exist with the given type; the quoted field name goes
        // into the error raised when it does not.
        target.mBigWindowLayout = Utils.findRequiredViewAsType(source, R.id.big_window_layout, "field 'mBigWindowLayout'", LinearLayout.class);
        target.mIvInfo2 = Utils.findRequiredViewAsType(source, R.id.iv_info_2, "field 'mIvInfo2'", ImageView.class);
        target.mIvInfo1 = Utils.findRequiredViewAsType(source, R.id.iv_info_1, "field 'mIvInfo1'", ImageView.class);
        target.mIvInfo3 = Utils.findRequiredViewAsType(source, R.id.iv_info_3, "field 'mIvInfo3'", ImageView.class);
        target.mIvInfo4 = Utils.findRequiredViewAsType(source, R.id.iv_info_4, "field 'mIvInfo4'", ImageView.class);
        target.mRlInfo6 = Utils.findRequiredViewAsType(source, R.id.rl_info_6, "field 'mRlInfo6'", RelativeLayout.class);
        target.mIvInfo5 = Utils.findRequiredViewAsType(source, R.id.iv_info_5, "field 'mIvInfo5'", ImageView.class);
        target.mRlClose = Utils.findRequiredViewAsType(source, R.id.rl_close, "field 'mRlClose'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Because target is cleared last, a second unbind() throws here instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mBigWindowLayout = null;
        target.mIvInfo2 = null;
        target.mIvInfo1 = null;
        target.mIvInfo3 = null;
        target.mIvInfo4 = null;
        target.mRlInfo6 = null;
        target.mIvInfo5 = null;
        target.mRlClose = null;

        this.target = null;
    }
}
