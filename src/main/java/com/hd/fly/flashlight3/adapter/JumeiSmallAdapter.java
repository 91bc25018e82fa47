/*
 * Shows a list of small ad images in a RecyclerView, one picture per row. RecyclerView calls
 * onCreateViewHolder, which inflates the row through createAdViewHolder, and then
 * onBindViewHolder, which hands off to bindAdViewHolder. Binding loads the ad's picture with
 * Glide. Only after the picture arrives does the row log a show event and get a click handler,
 * which logs a click and notifies the listener.
 */
package com.hd.fly.flashlight3.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.hd.fly.flashlight3.R;
import com.hd.fly.flashlight3.bean.JumeiAdModel;
import com.hd.fly.flashlight3.utils.StatisticUtils;

import java.util.List;

public class JumeiSmallAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Read by position on every bind. It may be null, and getItemCount then reports 0.
     */
    private List<JumeiAdModel.SmallAdBean.AdsBean> jumeiAds;
    /**
     * May be null. A click then still logs its statistic but notifies no one.
     */
    private OnItemClickListener listener;

    public JumeiSmallAdapter(Context context, List<JumeiAdModel.SmallAdBean.AdsBean> jumeiAds, OnItemClickListener listener) {
        this.context = context;
        this.jumeiAds = jumeiAds;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAdViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns only AdViewHolder instances, whatever
        // the viewType.
        bindAdViewHolder((AdViewHolder) holder, position);
    }

    public AdViewHolder createAdViewHolder(ViewGroup parent, int viewType) {
        AdViewHolder viewHolder = new AdViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_jumei_small_ad, parent, false));
        return viewHolder;
    }

    public void bindAdViewHolder(final AdViewHolder holder, final int position) {
        JumeiAdModel.SmallAdBean.AdsBean adsBean = jumeiAds.get(position);
        // Captured as a final so the later Glide callback and click handler log the id of the ad
        // bound here.
        final String adId = adsBean.getId();
        String url = adsBean.getPic();
        // A recycled holder drops the previous ad's click handler until this image loads.
        holder.adImage.setOnClickListener(null);
        Glide.with(context).load(url).placeholder(R.drawable.ic_default_jumei_small).crossFade()
                .listener(new RequestListener<String, GlideDrawable>() {
                    // The ad counts as shown and becomes clickable only once its image has loaded
                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        StatisticUtils.onEventWithValue(context, "jumeiSmallShow", "adId", adId);
                        holder.adImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                StatisticUtils.onEventWithValue(context, "jumeiSmallClick", "adId", adId);
                                if (listener != null) {
                                    // Reads the position at click time, so it follows inserts and
                                    // removals. RecyclerView gives NO_POSITION (-1) if the row has
                                    // left the adapter.
                                    listener.onItemClick(holder.adImage, holder.getAdapterPosition());
                                }
                            }
                        });
                        // Returning false lets Glide go on to set the image into adImage.
                        return false;
                    }

                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // On failure no show event is logged and the row gets no click handler.
                        return false;
                    }
                }).into(holder.adImage);
    }

    @Override
    public int getItemCount() {
        if (jumeiAds == null) {
            return 0;
        }
        return jumeiAds.size();
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {
        private ImageView adImage;

        public AdViewHolder(View itemView) {
            super(itemView);
            // Scales the inflated row to the screen through AutoUtils before the image view is
            // looked up.
            com.zhy.autolayout.utils.AutoUtils.autoSize(itemView);
            adImage = (ImageView) itemView.findViewById(R.id.iv_jumei_small_ad);
        }
    }
}
