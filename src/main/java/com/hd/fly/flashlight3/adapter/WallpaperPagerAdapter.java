/*
 * Pages through wallpaper images in a ViewPager, optionally followed by one ad page at the end.
 * getCount adds that page only when ad info was supplied, and instantiateItem treats the position
 * equal to the wallpaper count as the ad. Page views are pooled: destroyItem cancels the view's
 * Glide request, detaches the view and keeps it, and instantiateItem reuses the oldest kept view
 * before inflating a new one. Wallpapers load through loadImage. Once the picture arrives, a tap
 * goes to the listener; if the load fails, a tap reloads it instead.
 */
package com.hd.fly.flashlight3.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.hd.fly.flashlight3.R;
import com.hd.fly.flashlight3.config.AppConfig;
import com.hd.fly.flashlight3.bean.FlashData;
import com.hd.fly.flashlight3.bean.WallpaperInfo;
import com.hd.fly.flashlight3.utils.AdPreferences;
import com.hd.fly.flashlight3.utils.StatisticUtils;

import java.util.ArrayList;
import java.util.List;

public class WallpaperPagerAdapter extends PagerAdapter {
    private Context context;
    private OnWallpaperClickListener listener;
    private FlashData.WallpaperAdsBean adInfo;
    /**
     * Views of destroyed pages waiting for reuse. Every page is a single ImageView, so only
     * ImageViews end up here.
     */
    private List<View> recycledViews = new ArrayList<>();
    private List<WallpaperInfo> wallpapers;

    public WallpaperPagerAdapter(Context context, List<WallpaperInfo> wallpapers, FlashData.WallpaperAdsBean adInfo, OnWallpaperClickListener listener) {
        this.context = context;
        this.wallpapers = wallpapers;
        this.adInfo = adInfo;
        this.listener = listener;
    }

    private void loadImage(final int position, final ImageView imageView, final String url) {
        try {
            // Started before use so the loading placeholder animates while Glide fetches the
            // picture.
            AnimationDrawable animation = (AnimationDrawable) context.getResources().getDrawable(R.drawable.loading_animated_drawable);
            animation.start();
            // Keeps the memory cache in use and caches the downloaded source on disk. The error
            // drawable replaces the spinner if the load fails.
            Glide.with(context).load(url).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(animation).error(R.drawable.ic_load_img_error).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    // The handler is attached only once the picture is ready, so a tap on the
                    // spinner does nothing.
                    imageView.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            if (listener != null) {
                                listener.onItemClick(position);
                            }
                        }
                    });
                    return false;
                }

                // On failure a tap on the image retries the load
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    imageView.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            // Retries with the same position and URL. A further failure sets this
                            // retry handler again.
                            loadImage(position, imageView, url);
                        }
                    });
                    return false;
                }
            }).into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object == null) {
            return;
        }
        View view = (View) object;
        // Cancels any pending load, so a late result cannot land on the view after it is reused
        // for another page.
        Glide.clear(view);
        container.removeView(view);
        // A kept view still holds its last click handler; instantiateItem clears it on reuse.
        recycledViews.add(view);
    }

    public int getCount() {
        // With no wallpapers there are no pages at all, not even the ad page.
        if (wallpapers == null || wallpapers.size() < 1) {
            return 0;
        }
        if (adInfo == null) {
            return wallpapers.size();
        }
        // One extra page at the end for the ad
        return wallpapers.size() + 1;
    }

    public Object instantiateItem(ViewGroup container, int position) {
        // Takes the first kept view, otherwise inflates wallpaper_selected, whose root has to be
        // an ImageView for this cast.
        final ImageView imageView = (recycledViews != null && recycledViews.size() > 0 ?
                (ImageView) recycledViews.remove(0) :
                (ImageView) LayoutInflater.from(context).inflate(R.layout.wallpaper_selected, container, false));
        // A pooled view drops its previous page's listener; this page sets its own once loaded.
        imageView.setOnClickListener(null);
        // The ad page. With 5 wallpapers and ad info, getCount is 6 and position 5 lands here.
        // This position is reachable only when adInfo is non-null.
        if (position == wallpapers.size()) {
            final String adId = adInfo.getId();
            String url = adInfo.getPic();
            // Counted each time the page is instantiated, before its image loads and whether or
            // not it loads. Paging away far enough for the page to be destroyed, then coming back,
            // counts it again.
            AdPreferences.incrementShowTimes(context, adId);
            try {
                AnimationDrawable animation = (AnimationDrawable) context.getResources().getDrawable(R.drawable.loading_animated_drawable);
                animation.start();
                Glide.with(context).load(url).placeholder(animation).crossFade().listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // The display event is logged only when the ad image loads successfully.
                        StatisticUtils.onEventWithValue(context, "myWallpaperAdDisp", "adId", adId);
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (listener != null) {
                                    listener.onItemClick(position);
                                }
                            }
                        });
                        return false;
                    }

                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }
                }).into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            final String url = wallpapers.get(position).getPic();
            // A relative path such as "img/a.jpg" becomes AppConfig.wallpaperHost + "img/a.jpg". Empty
            // values and paths that start with "http" pass through unchanged.
            loadImage(position, imageView, !TextUtils.isEmpty(url) && !url.startsWith("http") ? AppConfig.wallpaperHost + url : url);
        }
        // The view itself is returned as the page key, which isViewFromObject compares by
        // identity.
        container.addView(imageView);
        return imageView;
    }

    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public interface OnWallpaperClickListener {
        void onItemClick(int position);
    }
}
