/*
 * Fills a RecyclerView with news rows that use one of two layouts, chosen per item from its info
 * type. getItemViewType passes each model's type to onCreateViewHolder. Type 3 inflates a
 * three-picture layout, and every other value inflates a single-picture layout. onBindViewHolder
 * then fills whichever holder arrived with title, author and time, and loads the pictures through
 * Glide. It also sets a click handler that opens the article as a web page and logs the article's
 * category.
 */
package com.hd.fly.flashlight3.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hd.fly.flashlight3.R;
import com.hd.fly.flashlight3.bean.TtNewsModel;
import com.hd.fly.flashlight3.utils.AdUtils;
import com.hd.fly.flashlight3.utils.StatisticUtils;

import java.util.List;

public class TtNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private OnNewsClickListener listener;
    /**
     * May be null. getItemCount then reports 0, so RecyclerView never asks for a view type or a
     * bind.
     */
    private List<TtNewsModel> newsList;

    public TtNewsAdapter(Context context, List<TtNewsModel> newsList, OnNewsClickListener listener) {
        this.context = context;
        this.newsList = newsList;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 2) {
            return new TextNewsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ttnews_1, parent, false));
        } else if (viewType == 3) {
            return new AdNewsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ttnews_2, parent, false));
        }

        // Unknown info types, for example 1 or 4, reuse the single-picture layout. So
        // onBindViewHolder's else branch only ever receives an AdNewsViewHolder.
        return new TextNewsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ttnews_1, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        TtNewsModel newsModel = newsList.get(position);
        // Fields are copied into finals so the click handlers created below keep this row's
        // values.
        final String url = newsModel.getUrl();
        final String title = newsModel.getTitle();
        final String author = newsModel.getAuthor();
        final String newsTime = newsModel.getNewsTime();
        final int categoryId = newsModel.getCategory();
        String image1 = newsModel.getPic1();
        String image2 = newsModel.getPic2();
        String image3 = newsModel.getPic3();
        // Branches on the holder's class, not on the view type. The two agree because
        // onCreateViewHolder picks the class from that type.
        if (holder instanceof TextNewsViewHolder) {
            ((TextNewsViewHolder) holder).title.setText(title);
            ((TextNewsViewHolder) holder).source.setText(author);
            ((TextNewsViewHolder) holder).time.setText(newsTime);
            // A missing picture skips Glide and shows the default image directly.
            if (!TextUtils.isEmpty(image1)) {
                try {
                    Glide.with(context).load(image1)
                            .placeholder(R.drawable.ic_news_default)
                            .error(R.drawable.ic_news_fail)
                            .crossFade()
                            .into(((TextNewsViewHolder) holder).image);
                } catch (Exception e) {
                    // A load that throws is only logged. The row is still filled and made
                    // clickable below.
                    e.printStackTrace();
                }
            } else {
                ((TextNewsViewHolder) holder).image.setImageResource(R.drawable.ic_news_default);
            }
            ((TextNewsViewHolder) holder).contentLayout.setOnClickListener(new View.OnClickListener() {
                // Both layouts open the same page and log the same statistic, so clicks from
                // either layout are counted together under newsClick.
                public void onClick(View v) {
                    // Appends the ha=flash parameter as a further query pair, so a URL ending in
                    // "?id=7" opens as "?id=7&ha=flash". The title and true are passed to
                    // AdUtils.openWebPage unchanged.
                    AdUtils.openWebPage(context, url + "&ha=flash", title, true);
                    // The category id is sent as text, so 3 becomes "3".
                    StatisticUtils.onEventWithValue(context, "newsClick", "categoryId", String.valueOf(categoryId));
                }
            });
        } else {
            ((AdNewsViewHolder) holder).title.setText(title);
            ((AdNewsViewHolder) holder).source.setText(author);
            ((AdNewsViewHolder) holder).time.setText(newsTime);
            // Each of the three slots loads only when its own URL is non-empty. An empty slot gets
            // the default picture, as in the text layout, so a recycled row keeps no old image.
            if (!TextUtils.isEmpty(image1)) {
                try {
                    Glide.with(context).load(image1)
                            .placeholder(R.drawable.ic_news_default)
                            .error(R.drawable.ic_news_fail)
                            .crossFade()
                            .into(((AdNewsViewHolder) holder).image1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ((AdNewsViewHolder) holder).image1.setImageResource(R.drawable.ic_news_default);
            }
            // Each slot has its own try block, so an exception while loading one picture does not
            // stop the other slots from loading.
            if (!TextUtils.isEmpty(image2)) {
                try {
                    Glide.with(context).load(image2)
                            .placeholder(R.drawable.ic_news_default)
                            .error(R.drawable.ic_news_fail)
                            .crossFade()
                            .into(((AdNewsViewHolder) holder).image2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ((AdNewsViewHolder) holder).image2.setImageResource(R.drawable.ic_news_default);
            }
            if (!TextUtils.isEmpty(image3)) {
                try {
                    Glide.with(context).load(image3)
                            .placeholder(R.drawable.ic_news_default)
                            .error(R.drawable.ic_news_fail)
                            .crossFade()
                            .into(((AdNewsViewHolder) holder).image3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ((AdNewsViewHolder) holder).image3.setImageResource(R.drawable.ic_news_default);
            }
            ((AdNewsViewHolder) holder).contentLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    AdUtils.openWebPage(context, url + "&ha=flash", title, true);
                    StatisticUtils.onEventWithValue(context, "newsClick", "categoryId", String.valueOf(categoryId));
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the model's info type unchanged. Only the value 3 selects the three-picture
        // layout in onCreateViewHolder.
        return newsList.get(position).getInfoType();
    }

    @Override
    public int getItemCount() {
        if (newsList == null) {
            return 0;
        }

        return newsList.size();
    }

    /**
     * Holder for the single-picture layout. Its views are looked up once here and reused on every
     * bind.
     */
    public class TextNewsViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout contentLayout;
        private ImageView image;
        private TextView source;
        private TextView time;
        private TextView title;

        public TextNewsViewHolder(View itemView) {
            super(itemView);
            // Scales the row to the screen through AutoUtils before its views are looked up.
            com.zhy.autolayout.utils.AutoUtils.autoSize(itemView);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_news_content1);
            image = (ImageView) itemView.findViewById(R.id.iv_ad);
            title = (TextView) itemView.findViewById(R.id.tv_title_1);
            source = (TextView) itemView.findViewById(R.id.tv_source_1);
            time = (TextView) itemView.findViewById(R.id.tv_time_1);
        }
    }

    /**
     * Holder for the three-picture layout. It has the same text fields as the other holder, under
     * this layout's own ids.
     */
    public class AdNewsViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout contentLayout;
        private ImageView image1;
        private ImageView image2;
        private ImageView image3;
        private TextView source;
        private TextView time;
        private TextView title;

        public AdNewsViewHolder(View itemView) {
            super(itemView);
            com.zhy.autolayout.utils.AutoUtils.autoSize(itemView);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_news_content2);
            image1 = (ImageView) itemView.findViewById(R.id.iv_ad_1);
            image2 = (ImageView) itemView.findViewById(R.id.iv_ad_2);
            image3 = (ImageView) itemView.findViewById(R.id.iv_ad_3);
            title = (TextView) itemView.findViewById(R.id.tv_title_2);
            source = (TextView) itemView.findViewById(R.id.tv_source_2);
            time = (TextView) itemView.findViewById(R.id.tv_time_2);
        }
    }

    /**
     * Declares no methods. Row clicks open the article directly inside onBindViewHolder.
     */
    public interface OnNewsClickListener {
    }
}
