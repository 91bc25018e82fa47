/*
 * Binds AboutUsActivity's five view fields to the views with matching ids under source, and clears
 * them again on unbind. findRequiredViewAsType fails at bind time if an id is missing or has
 * another view type, so the layout must contain all five.
 */
package com.hd.fly.flashlight3.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hd.fly.flashlight3.R;

/**
 * 绑定
 *
 *
 */
public class AboutUsActivity_ViewBinding<T extends AboutUsActivity> implements Unbinder {
    protected T target;

    public AboutUsActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.ivLogo = Utils.findRequiredViewAsType(source, R.id.logoiv, "field 'ivLogo'", ImageView.class);
        target.tvVersionName = Utils.findRequiredViewAsType(source, R.id.tv_version_name, "field 'tvVersionName'", TextView.class);
        target.mRlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'mRlTop'", RelativeLayout.class);
        target.mTvPrivacy = Utils.findRequiredViewAsType(source, R.id.tv_privacy, "field 'mTvPrivacy'", TextView.class);
    }

    @Override
    public void unbind() {
        // A second unbind finds target already null and throws, so each binding can be unbound
        // only once.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.ivBack = null;
        target.ivLogo = null;
        target.tvVersionName = null;
        target.mRlTop = null;
        target.mTvPrivacy = null;

        this.target = null;
    }
}
