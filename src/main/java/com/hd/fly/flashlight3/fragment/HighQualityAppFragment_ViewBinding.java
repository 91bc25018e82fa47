/*
 * Connects the fragment's RecyclerView field to the view with id rv_app and later releases it. The
 * constructor looks the view up in source and requires it to exist with that type. unbind nulls
 * the field and the stored target, so a second unbind throws.
 */
package com.hd.fly.flashlight3.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hd.fly.flashlight3.R;

public class HighQualityAppFragment_ViewBinding<T extends HighQualityAppFragment>
        implements Unbinder {
    protected T target;

    public HighQualityAppFragment_ViewBinding(T target, View source) {
        this.target = target;
        target.mRvApp = Utils.findRequiredViewAsType(source, R.id.rv_app, "field 'mRvApp'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mRvApp = null;
        this.target = null;
    }
}
