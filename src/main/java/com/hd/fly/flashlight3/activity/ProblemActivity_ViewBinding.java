/*
 * Binds the back icon and the authorize text of ProblemActivity by id. unbind nulls both fields
 * and clears the target, throwing if called again.
 */
package com.hd.fly.flashlight3.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hd.fly.flashlight3.R;

public class ProblemActivity_ViewBinding<T extends ProblemActivity> implements Unbinder {
    protected T target;

    /**
     * Fails with a message naming the field if either required view cannot be bound.
     */
    public ProblemActivity_ViewBinding(T target, View view) {
        this.target = target;

        target.ivBack = Utils.findRequiredViewAsType(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.mTvAuthorize = Utils.findRequiredViewAsType(view, R.id.tv_authorize, "field 'mTvAuthorize'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivBack = null;
        target.mTvAuthorize = null;

        this.target = null;
    }
}
