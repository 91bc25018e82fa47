/*
 * Shows news items in a RecyclerView using two row layouts. getItemViewType picks the three-image
 * layout only for items with exactly three images, and every other item gets the one-image layout.
 * onBindViewHolder fills title, source and date, loads images with Glide, and makes the row's
 * content layout open the item's URL through AdUtils.openWebPage. Each click also records a
 * "newsClick" event with the channel id. A null news list yields zero rows.
 */
package com.hd.fly.flashlight3.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hd.fly.flashlight3.R;
import com.hd.fly.flashlight3.bean.NewsModel;
import com.hd.fly.flashlight3.utils.AdUtils;
import com.hd.fly.flashlight3.utils.StatisticUtils;

import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<NewsModel.DataBean> news;
    private Context context;
    private NewsClickListener clickListener;

    public NewsAdapter(Context context, List<NewsModel.DataBean> news, NewsClickListener listener) {
        this.context = context;
        this.news = news;
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        if (news == null) {
            return 0;
        }
        return news.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The URL, title and channel id go into final locals because the click handler created
        // below runs later and uses them.
        NewsModel.DataBean dataBean = news.get(position);
        final String url = dataBean.getUrl();
        final String title = dataBean.getTitle();
        String source = dataBean.getSource();
        String date = dataBean.getDate();
        final int channelId = dataBean.getChannelId();

        List<String> images = dataBean.getImages();
        // The holder type mirrors getItemViewType for this position, so any holder that is not the
        // one-image kind is treated as three-image.
        if (holder instanceof NewsOneImageViewHolder) {
            NewsOneImageViewHolder v = (NewsOneImageViewHolder) holder;
            v.titleView.setText(title);
            v.sourceView.setText(source);
            v.timeView.setText(date);

            // Only the first image is used in this layout. For example, an item with four images
            // lands here and shows just images.get(0).
            if (images != null && images.size() > 0) {
                String imageUrl = images.get(0);

                // Exceptions thrown while starting the load are printed. A load that fails later
                // shows ic_news_fail through error().
                try {
                    Glide.with(context)
                            .load(imageUrl)
                            .placeholder(R.drawable.ic_news_default)
                            .error(R.drawable.ic_news_fail)
                            .crossFade()
                            .into(((NewsOneImageViewHolder) holder).imageView);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // With no images the default drawable is set directly, which also replaces a
                // picture shown in this view for an earlier item.
                v.imageView.setImageResource(R.drawable.ic_news_default);
            }

            /**
             * 打开网页
             */
            v.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The URL and title are the values captured when this row was bound, and the
                    // channel id is sent as a string, e.g. 12 becomes "12".
                    AdUtils.openWebPage(context, url, title, true);

                    /**
                     * 统计
                     */
                    StatisticUtils.onEventWithValue(context, "newsClick", "channelId", String.valueOf(channelId));
                }
            });
        } else {
            NewsThreeImageViewHolder v = (NewsThreeImageViewHolder) holder;
            v.titleView.setText(title);
            v.sourceView.setText(source);
            v.timeView.setText(date);

            // Rows reach this branch only for items with exactly three images, so the three get
            // calls stay within the list.
            if (images != null && images.size() >= 3) {
                String imageUrl1 = images.get(0);
                String imageUrl2 = images.get(1);
                String imageUrl3 = images.get(2);

                try {
                    Glide.with(context)
                            .load(imageUrl1)
                            .placeholder(R.drawable.ic_news_default)
                            .error(R.drawable.ic_news_fail)
                            .crossFade()
                            .into(((NewsThreeImageViewHolder) holder).imageView1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    Glide.with(context)
                            .load(imageUrl2)
                            .placeholder(R.drawable.ic_news_default)
                            .error(R.drawable.ic_news_fail)
                            .crossFade()
                            .into(((NewsThreeImageViewHolder) holder).imageView2);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    Glide.with(context)
                            .load(imageUrl3)
                            .placeholder(R.drawable.ic_news_default)
                            .error(R.drawable.ic_news_fail)
                            .crossFade()
                            .into(((NewsThreeImageViewHolder) holder).imageView3);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            v.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AdUtils.openWebPage(context, url, title, true);

                    /**
                     * 统计
                     */
                    StatisticUtils.onEventWithValue(context, "newsClick", "channelId", String.valueOf(channelId));
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 2 only when the list has exactly three images. Null, empty, one, two or four
        // images all give 1.
        NewsModel.DataBean dataBean = news.get(position);
        List<String> images = dataBean.getImages();
        if (images != null && images.size() == 3) {
            return 2;
        }
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Type 1 inflates item_news_1, and any other value falls through to the three-image layout
        // item_news_2.
        if (i == 1) {
            return new NewsOneImageViewHolder(
                    LayoutInflater.from(viewGroup.getContext())
                            .inflate(R.layout.item_news_1, viewGroup, false));
        }

        return new NewsThreeImageViewHolder(
                LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_news_2, viewGroup, false));
    }

    /**
     * Holds the views of the one-image layout, found once after autoSize has been applied.
     */
    public class NewsOneImageViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout contentLayout;
        private ImageView imageView;
        private TextView titleView, sourceView, timeView;

        public NewsOneImageViewHolder(View itemView) {
            super(itemView);
            com.zhy.autolayout.utils.AutoUtils.autoSize(itemView);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_news_content1);
            imageView = (ImageView) itemView.findViewById(R.id.iv_ad);
            titleView = (TextView) itemView.findViewById(R.id.tv_title_1);
            sourceView = (TextView) itemView.findViewById(R.id.tv_source_1);
            timeView = (TextView) itemView.findViewById(R.id.tv_time_1);
        }
    }

    /**
     * Holds the views of the three-image layout; its ids differ from the one-image layout's, e.g.
     * ll_news_content2 and tv_title_2.
     */
    public class NewsThreeImageViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout contentLayout;
        private ImageView imageView1, imageView2, imageView3;
        private TextView titleView, sourceView, timeView;

        public NewsThreeImageViewHolder(View itemView) {
            super(itemView);
            com.zhy.autolayout.utils.AutoUtils.autoSize(itemView);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_news_content2);
            imageView1 = (ImageView) itemView.findViewById(R.id.iv_ad_1);
            imageView2 = (ImageView) itemView.findViewById(R.id.iv_ad_2);
            imageView3 = (ImageView) itemView.findViewById(R.id.iv_ad_3);
            titleView = (TextView) itemView.findViewById(R.id.tv_title_2);
            sourceView = (TextView) itemView.findViewById(R.id.tv_source_2);
            timeView = (TextView) itemView.findViewById(R.id.tv_time_2);
        }
    }

    /**
     * Declares no methods; row clicks are handled inside onBindViewHolder instead.
     */
    public interface NewsClickListener {

    }

}
