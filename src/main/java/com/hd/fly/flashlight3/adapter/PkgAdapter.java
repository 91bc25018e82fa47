/*
 * Lists installed-app entries (AppInfo) with icon, label and an on/off switch. The switch state is
 * a boolean that SpUtils keeps under the app's package name, and it reads as off when nothing is
 * stored. Binding reads the stored flag to pick the switch image and the row background. Tapping
 * the switch flips the stored flag and updates those two views directly, without notifying the
 * adapter.
 */
package com.hd.fly.flashlight3.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hd.fly.flashlight3.R;
import com.hd.fly.flashlight3.bean.AppInfo;
import com.hd.fly.flashlight3.utils.SpUtils;

import java.util.List;

public class PkgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<AppInfo> pkgList;
    private Context context;

    public PkgAdapter (Context context, List<AppInfo> pkgList) {
        this.context = context;
        this.pkgList = pkgList;
    }

    @Override
    public int getItemCount () {
        if (pkgList == null) {
            return 0;
        } else {
            return pkgList.size();
        }
    }

    @Override
    public void onBindViewHolder (final RecyclerView.ViewHolder holder, int i) {
        // The cast holds because onCreateViewHolder only ever returns PkgViewHolder instances.
        bindPkgViewHolder((PkgViewHolder) holder, i);
    }

    public void bindPkgViewHolder (PkgViewHolder holder, int i) {
        final AppInfo info = pkgList.get(i);
        final PkgViewHolder pkgHolder = (PkgViewHolder) holder;
        pkgHolder.ivAppIcon.setImageDrawable(info.getAppIcon());
        pkgHolder.tvAppLabel.setText(info.getAppLabel());

        final String pkgName = info.getPkgName();
        // The label colour is set on every bind, so every row, recycled or new, uses the same
        // colour.
        pkgHolder.tvAppLabel.setTextColor(context.getResources().getColor(R.color.textColor_pkg_item));
        // The package name is the preference key. Two AppInfo entries with the same package name
        // therefore share one switch state.
        if (SpUtils.getBoolean(context, pkgName, false)) {
            pkgHolder.ivSelect.setImageResource(R.drawable.ic_setting_switch_on);
            pkgHolder.rlPkgItem.setBackgroundResource(R.drawable.shape_notification_item_selected);
        } else {
            pkgHolder.ivSelect.setImageResource(R.drawable.ic_setting_switch_off);
            pkgHolder.rlPkgItem.setBackgroundResource(R.drawable.shape_notification_item_unselected);
        }

        // A new listener replaces the one left by the previous item, capturing this row's package
        // name and holder.
        pkgHolder.ivSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view) {
                // The flag is read again at click time rather than captured at bind, so the toggle
                // always flips whatever value is stored now.
                if (SpUtils.getBoolean(context, pkgName, false)) {
                    SpUtils.putBoolean(context, pkgName, false);
                    pkgHolder.ivSelect.setImageResource(R.drawable.ic_setting_switch_off);
                    pkgHolder.rlPkgItem.setBackgroundResource(R.drawable.shape_notification_item_unselected);
                } else {
                    SpUtils.putBoolean(context, pkgName, true);
                    pkgHolder.ivSelect.setImageResource(R.drawable.ic_setting_switch_on);
                    pkgHolder.rlPkgItem.setBackgroundResource(R.drawable.shape_notification_item_selected);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder (ViewGroup viewGroup, int viewType) {
        return createPkgViewHolder(viewGroup, viewType);
    }

    public PkgViewHolder createPkgViewHolder (ViewGroup parent, int viewType) {
        return new PkgViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_pkg_layout, parent, false));
    }

    public class PkgViewHolder extends RecyclerView.ViewHolder {
        @BindView (R.id.rl_pkg_item)
        RelativeLayout rlPkgItem;
        @BindView (R.id.iv_appIcon)
        ImageView ivAppIcon;
        @BindView (R.id.tv_appLabel)
        TextView tvAppLabel;
        @BindView (R.id.iv_select)
        ImageView ivSelect;

        /**
         * ButterKnife fills the annotated fields before autoSize runs on the row.
         */
        public PkgViewHolder (View view) {
            super(view);
            ButterKnife.bind(this, view);
            com.zhy.autolayout.utils.AutoUtils.autoSize(view);
        }
    }
}
