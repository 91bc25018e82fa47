/*
 * ButterKnife binding for MenuAdapter.ViewHolder. The constructor looks up four views by id in the
 * source view and assigns them to the holder's fields. findRequiredViewAsType throws if a view is
 * missing or has the wrong type. unbind nulls those fields and then drops the target.
 */
package com.hd.fly.flashlight3.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hd.fly.flashlight3.R;

public class MenuAdapter$ViewHolder_ViewBinding<T extends MenuAdapter.ViewHolder> implements Unbinder {
    protected T target;

    public MenuAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
        target.ivDot = Utils.findRequiredViewAsType(source, R.id.iv_dot, "field 'ivDot'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.rlMenuItem = Utils.findRequiredViewAsType(source, R.id.rl_menu_item, "field 'rlMenuItem'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Because target is set to null at the end of unbind, a second call always throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivIcon = null;
        target.ivDot = null;
        target.tvTitle = null;
        target.rlMenuItem = null;

        this.target = null;
    }
}
