/*
 * Binds one ad tile per AdsBean with a picture, name and description. An item whose id is
 * "local_jumei_news" gets a built-in news tile that opens NewsActivity when tapped. Any other item
 * starts with a default image and no click handler; its picture is loaded by Glide from the pic
 * URL. The show event and the click handler are attached only in Glide's onResourceReady, so a
 * tile does nothing when tapped until its picture has loaded. A click reports the item at the
 * holder's current adapter position to the OnAdClickListener.
 */
package com.hd.fly.flashlight3.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.hd.fly.flashlight3.R;
import com.hd.fly.flashlight3.activity.NewsActivity;
import com.hd.fly.flashlight3.bean.JumeiAdModel;
import com.hd.fly.flashlight3.utils.StatisticUtils;

import java.util.List;

public class AdItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<JumeiAdModel.MiAdBean.AdsBean> ads;
    private OnAdClickListener listener;

    public AdItemAdapter(Context context, List<JumeiAdModel.MiAdBean.AdsBean> ads, OnAdClickListener listener) {
        this.context = context;
        this.ads = ads;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (ads == null) {
            return 0;
        }
        return ads.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        bindAdViewHolder((AdItemViewHolder) holder, position);
    }

    /**
     * The id is held in a final local because the Glide callbacks and click handlers created here
     * run later and report that id in their statistics events.
     */
    public void bindAdViewHolder(final AdItemViewHolder v, int pos) {
        final JumeiAdModel.MiAdBean.AdsBean adsBean = ads.get(pos);
        final String adId = adsBean.getId();
        String name = adsBean.getName();
        String dsc = adsBean.getDsc();
        String pic = adsBean.getPic();

        // A recycled cell may still have a load running for the item it showed before.
        Glide.clear(v.imageView);

        // The built-in news tile always shows both text views with fixed texts and a local
        // drawable, so no network load is started for it.
        if (TextUtils.equals(adId, "local_jumei_news")) {
            v.nameView.setVisibility(View.VISIBLE);
            v.nameView.setText("热点资讯");
            v.descView.setVisibility(View.VISIBLE);
            v.descView.setText("大家都在看");
            v.imageView.setImageResource(R.drawable.ic_jumei_news);

            /**
             * 统计
             */
            StatisticUtils.onEventWithValue(context, "jumeiMidShow", "adId", "news");
            // Unlike remote ads, this tile gets its click handler at once and does not pass
            // through OnAdClickListener.
            v.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StatisticUtils.onEventWithValue(context, "jumeiMidClick", "adId", "news");
                    context.startActivity(new Intent(context, NewsActivity.class));
                }
            });
        } else {
            // An empty or null name hides the view with GONE rather than leaving it blank; the
            // description below follows the same rule.
            if (!TextUtils.isEmpty(name)) {
                v.nameView.setVisibility(View.VISIBLE);
                v.nameView.setText(name);
            } else {
                v.nameView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(dsc)) {
                v.descView.setVisibility(View.VISIBLE);
                v.descView.setText(dsc);
            } else {
                v.descView.setVisibility(View.GONE);
            }

            // A recycled cell drops the previous item's picture and listener first.
            v.imageView.setImageResource(R.drawable.ic_default_jumei_mid);
            v.imageView.setOnClickListener(null);
            try {
                // With no picture URL the tile keeps the default image and the null click listener
                // set above, so it can't be tapped.
                if (TextUtils.isEmpty(pic)) {
                    return;
                }
                // The check is a substring match, so a URL such as "x.gif?w=100" also takes the
                // GIF path.
                if (pic.contains(".gif")) {
                    Glide.with(context)
                            .load(pic)
                            .asGif()
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .placeholder(R.drawable.ic_default_jumei_mid).crossFade()
                            .listener(new RequestListener<String, GifDrawable>() {
                                @Override
                                public boolean onException(Exception e, String s, Target<GifDrawable> target, boolean b) {
                                    // Returning false lets Glide handle the failure itself, so the
                                    // placeholder stays in the view.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(GifDrawable gifDrawable,
                                                               String s,
                                                               Target<GifDrawable> target,
                                                               boolean b, boolean b1) {
                                    /**
                                     * 统计
                                     */
                                    StatisticUtils.onEventWithValue(context, "jumeiMidShow", "adId", adId);

                                    // This handler is installed even when listener is null, so a
                                    // GIF tap always records "jumeiMidClick" and only the callback
                                    // is skipped.
                                    v.imageView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            StatisticUtils.onEventWithValue(context, "jumeiMidClick", "adId", adId);
                                            if (listener != null) {
                                                // The position is read at click time rather than
                                                // taken from pos, so the reported item follows the
                                                // holder's current place in the list.
                                                listener.onAdClick(ads.get(v.getAdapterPosition()));
                                            }
                                        }
                                    });

                                    // Returning false lets Glide still place the GIF into the view
                                    // after this callback.
                                    return false;
                                }
                            })
                            .into(v.imageView);
                } else {
                    Glide.with(context)
                            .load(pic)
                            .placeholder(R.drawable.ic_default_jumei_mid).crossFade()
                            .listener(new RequestListener<String, GlideDrawable>() {
                                @Override
                                public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(GlideDrawable glideDrawable,
                                                               String s,
                                                               Target<GlideDrawable> target,
                                                               boolean b, boolean b1) {
                                    /**
                                     * 统计广告显示
                                     */
                                    StatisticUtils.onEventWithValue(context, "jumeiAd", "showMidAd", adId);

                                    // In this path, a null listener means no click handler is
                                    // installed at all, so no click event is recorded either.
                                    if (listener != null) {
                                        v.imageView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                /**
                                                 * 统计广告点击
                                                 */
                                                StatisticUtils.onEventWithValue(context, "jumeiAd", "clickMidAd", adId);
                                                listener.onAdClick(ads.get(v.getAdapterPosition()));
                                            }
                                        });
                                    }

                                    return false;
                                }
                            })
                            .into(v.imageView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createAdViewHolder(viewGroup, i);
    }

    public AdItemViewHolder createAdViewHolder(ViewGroup parent, int viewType) {
        return new AdItemViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_jumei_mid_ad, parent, false));
    }

    /**
     * Views are looked up once here and reused on every later bind of this holder.
     */
    public class AdItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView nameView, descView;

        public AdItemViewHolder(View itemView) {
            super(itemView);
            // autoSize is applied to the inflated view before its children are looked up.
            com.zhy.autolayout.utils.AutoUtils.autoSize(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_jumei_mid_ad);
            nameView = (TextView) itemView.findViewById(R.id.tv_mid_ad_name);
            descView = (TextView) itemView.findViewById(R.id.tv_mid_ad_dsc);
        }
    }

    /**
     * Receives the AdsBean at the holder's adapter position when the tile is tapped.
     */
    public interface OnAdClickListener {
        void onAdClick(JumeiAdModel.MiAdBean.AdsBean adBean);
    }
}
