/*
 * Shows a full-screen mock lock screen over a wallpaper passed in by path. onCreate sets the
 * full-screen flag, inflates and binds the layout, then loadWallpaper hands the path extra to
 * Glide and fills in the current time, date and weekday. Lifting a finger anywhere closes the
 * screen.
 */
package com.hd.fly.flashlight3.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hd.fly.flashlight3.R;
import com.hd.fly.flashlight3.utils.TimeUtils;
import com.orhanobut.logger.Logger;
import com.zhy.autolayout.AutoLayoutWidgetActivity;

public class PreviewWallpaperActivity extends AutoLayoutWidgetActivity {
    @BindView(R.id.tv_time) TextView mTvTime;
    @BindView(R.id.tv_date) TextView mTvDate;
    @BindView(R.id.tv_week) TextView mTvWeek;
    @BindView(R.id.iv_lock_bg) ImageView mIvLockBg;
    @BindView(R.id.iv_lock_icon) ImageView mIvLockIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The flag is set before setContentView so the layout is laid out without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_preview_wallpaper);
        ButterKnife.bind(this);

        loadWallpaper();
    }

    private void loadWallpaper() {
        try {
            // Reads the image path from the "lock_wallpaper_bitmap" extra. While it loads the blur
            // drawable shows as a placeholder, and it stays if loading fails.
            String intentPath = getIntent().getStringExtra("lock_wallpaper_bitmap");
            Glide.with(PreviewWallpaperActivity.this)
                    .load(intentPath)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .error(R.drawable.ic_default_blur)
                    .placeholder(R.drawable.ic_default_blur)
                    .into(mIvLockBg);
        } catch (Exception ex) {
            // A thrown exception is only logged; showTime still runs, so the clock appears even
            // without a background.
            ex.printStackTrace();
            Logger.t("saveImage")
                    .e(ex, "PreviewWallpaperGlideEx");
        }

        showTime();
    }

    private void showTime() {
        long time = System.currentTimeMillis();
        // The timestamp is passed as a string, and the pattern puts spaces round the colon, e.g.
        // "09 : 05".
        String clockTime = TimeUtils.formatTimestamp("" + time, "HH" + " : " + "mm");
        String clockDate = TimeUtils.formatTimestamp("" + time, "MM月dd日");
        String clockWeek = TimeUtils.formatWeekdayFromMillis("" + time);
        mTvTime.setText(clockTime);
        mTvDate.setText(clockDate);
        mTvWeek.setText(clockWeek);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 如果是抬起动作则退出页面
        if (event.getAction() == MotionEvent.ACTION_UP) {
            finish();
            // Returning true consumes the lift; any other action falls through to the default
            // handling.
            return true;
        }

        return super.onTouchEvent(event);
    }
}
