/*
 * Shows one cover image per wallpaper category in a ViewPager and reports taps by page position.
 * Page views are pooled: destroyItem cancels the view's Glide request and keeps the view, and
 * instantiateItem reuses a kept view or inflates a new one.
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
import com.hd.fly.flashlight3.R;
import com.hd.fly.flashlight3.config.AppConfig;
import com.hd.fly.flashlight3.bean.WallpaperPicType;

import java.util.ArrayList;
import java.util.List;

public class WallpaperTypePagerAdapter extends PagerAdapter {
    private Context context;
    private OnTypeClickListener listener;
    private List<WallpaperPicType> wallpaperTypes;
    /**
     * Views of destroyed pages, taken back in order by instantiateItem.
     */
    private List<View> recycledViews = new ArrayList<>();

    public WallpaperTypePagerAdapter(Context context, List<WallpaperPicType> wallpaperTypes, OnTypeClickListener listener) {
        this.context = context;
        this.wallpaperTypes = wallpaperTypes;
        this.listener = listener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object == null) {
            return;
        }
        View view = (View) object;
        // Cancels any pending load so its result cannot land on the view after the view is reused.
        Glide.clear(view);
        container.removeView(view);
        recycledViews.add(view);
    }

    @Override
    public int getCount() {
        if (wallpaperTypes == null) {
            return 0;
        }
        return wallpaperTypes.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String url = wallpaperTypes.get(position).getCover();
        // Relative cover paths are resolved against the server base URL
        if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
            url = AppConfig.wallpaperHost + url;
        }
        // The root of the pic_type layout has to be an ImageView for this cast.
        final ImageView imageView = (recycledViews != null && recycledViews.size() > 0 ?
                (ImageView) recycledViews.remove(0) :
                (ImageView) LayoutInflater.from(context).inflate(R.layout.pic_type, container, false));
        try {
            AnimationDrawable animation = (AnimationDrawable) context.getResources().getDrawable(R.drawable.loading_animated_drawable);
            animation.start();
            // Caches the downloaded source on disk. The spinner shows while the cover loads, and
            // the error drawable replaces it on failure.
            Glide.with(context).load(url)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(animation)
                    .error(R.drawable.ic_load_img_error)
                    .crossFade().into(imageView);

            // Set right away, so a cover is tappable while still loading or after a failed load.
            // It also replaces any handler left on a reused view.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        container.addView(imageView);
        return imageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the view itself, as returned by instantiateItem.
        return view == object;
    }

    public interface OnTypeClickListener {
        void onItemClick(int position);
    }
}
