/*
 * Builds menu rows from FlashData.MenuBean items, reusing row views through a ViewHolder stored in
 * the view's tag. Each bind loads the icon URL with Glide, showing img_default while it loads and
 * when it fails, and sets the title. It shows a dot when the item's newVer is greater than the
 * version SpUtils stores under the item's id, which reads as 0 when nothing is stored.
 */
package com.hd.fly.flashlight3.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.hd.fly.flashlight3.R;
import com.hd.fly.flashlight3.bean.FlashData;
import com.hd.fly.flashlight3.utils.SpUtils;

public class MenuAdapter extends BaseListAdapter<FlashData.MenuBean> {

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int size = list.size();
        final FlashData.MenuBean data = list.get(position);

        ViewHolder viewHolder = null;
        // A new row is inflated and bound once and its holder is stored as the tag; a recycled row
        // gets its holder back from that tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_menu_layout, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
            com.zhy.autolayout.utils.AutoUtils.autoSize(convertView);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.rlMenuItem.setBackgroundResource(R.drawable.selector_bg_menu_rl);
        Glide.with(context).load(data.getIcon()).placeholder(R.mipmap.img_default).error(R.mipmap.img_default)
                .into(viewHolder.ivIcon);
        viewHolder.tvTitle.setText(data.getName());

        /**
         * 判断是否有新版本
         */
        String id = data.getId();
        int oldVer = SpUtils.getInt(context, id, 0);
        // Example: newVer 3 with 2 stored shows the dot. With 3 stored, or with newVer 0 and
        // nothing stored, the dot is hidden.
        if (data.getNewVer() > oldVer) {
            viewHolder.ivDot.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivDot.setVisibility(View.GONE);
        }

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.iv_dot)
        ImageView ivDot;
        @BindView(R.id.tv_title)
        TextView tvTitle;

        @BindView(R.id.rl_menu_item)
        RelativeLayout rlMenuItem;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
