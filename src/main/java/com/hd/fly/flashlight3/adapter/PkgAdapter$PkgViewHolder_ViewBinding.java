/*
 * ButterKnife binding for PkgAdapter.PkgViewHolder. The constructor finds the row layout, icon,
 * label and switch views by id in the source view and assigns them to the holder.
 * findRequiredViewAsType throws if a view is missing or has the wrong type. unbind nulls those
 * fields and drops the target.
 */
package com.hd.fly.flashlight3.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hd.fly.flashlight3.R;

public class PkgAdapter$PkgViewHolder_ViewBinding<T extends PkgAdapter.PkgViewHolder> implements Unbinder {
    protected T target;

    public PkgAdapter$PkgViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.rlPkgItem = Utils.findRequiredViewAsType(source, R.id.rl_pkg_item, "field 'rlPkgItem'", RelativeLayout.class);
        target.ivAppIcon = Utils.findRequiredViewAsType(source, R.id.iv_appIcon, "field 'ivAppIcon'", ImageView.class);
        target.tvAppLabel = Utils.findRequiredViewAsType(source, R.id.tv_appLabel, "field 'tvAppLabel'", TextView.class);
        target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'ivSelect'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is cleared at the end of unbind, so calling unbind twice always throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rlPkgItem = null;
        target.ivAppIcon = null;
        target.tvAppLabel = null;
        target.ivSelect = null;

        this.target = null;
    }
}
