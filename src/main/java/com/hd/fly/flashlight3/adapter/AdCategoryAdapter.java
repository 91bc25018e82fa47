/*
 * Renders a vertical list of ad categories, each row showing a category name above its own grid of
 * ads. Each time a row is bound, bindCategoryViewHolder builds a fresh AdItemAdapter over that
 * category's ads and sets a new two-column GridLayoutManager, so a nested grid is rebuilt on every
 * bind. Clicks from any nested grid go to the one listener given to the constructor, and nothing
 * happens when that listener is null. A null category list yields zero rows.
 */
package com.hd.fly.flashlight3.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hd.fly.flashlight3.R;
import com.hd.fly.flashlight3.bean.JumeiAdModel;

import java.util.List;

public class AdCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<JumeiAdModel.MiAdBean> categories;
    private AdItemAdapter.OnAdClickListener listener;

    public AdCategoryAdapter(Context context, List<JumeiAdModel.MiAdBean> adBeen, AdItemAdapter.OnAdClickListener listener) {
        this.context = context;
        this.categories = adBeen;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (categories == null) {
            return 0;
        }
        return categories.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns CategoryViewHolder instances
        // from createCategoryViewHolder.
        bindCategoryViewHolder((CategoryViewHolder) holder, position);
    }

    public void bindCategoryViewHolder(CategoryViewHolder v, int pos) {
        final JumeiAdModel.MiAdBean miAdBean = categories.get(pos);
        final String categoryTitle = miAdBean.getName();

        // An empty name clears the title, so a recycled row does not keep another category's.
        if (!TextUtils.isEmpty(categoryTitle)) {
            v.titleView.setText(categoryTitle);
        } else {
            v.titleView.setText("");
        }

        /**
         * 加载中部广告Item
         */
        List<JumeiAdModel.MiAdBean.AdsBean> adsBeens = miAdBean.getAds();
        // The wrapper reads the outer listener field at click time, so the inner adapter always
        // gets a non-null listener even when this adapter was given null.
        AdItemAdapter midAdAdapter = new AdItemAdapter(context, adsBeens, new AdItemAdapter.OnAdClickListener() {
            @Override
            public void onAdClick(JumeiAdModel.MiAdBean.AdsBean adsBean) {
                if (listener != null) {
                    listener.onAdClick(adsBean);
                }
            }
        });

        // The layout manager and adapter are replaced together on every bind, so a recycled row
        // shows only the new category's ads.
        v.itemsView.setLayoutManager(new GridLayoutManager(context, 2));
        v.itemsView.setAdapter(midAdAdapter);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createCategoryViewHolder(viewGroup, i);
    }

    public CategoryViewHolder createCategoryViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_jumei_mid_ad_category, parent, false));
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private RecyclerView itemsView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            com.zhy.autolayout.utils.AutoUtils.autoSize(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_category_name);
            itemsView = (RecyclerView) itemView.findViewById(R.id.rv_mid_ads);
        }
    }
}
