/*
 * Shows wallpaper categories in a swipeable pager with page dots, a theme name and a blurred cover
 * of the current category behind them. initViews creates the adapter over the picTypes list and
 * then fetches the category document over HTTP. The response refills picTypes, stores the whole
 * document in themeConfig, builds one dot per category and shows the first category. Swiping
 * updates the dots, name and cover. Tapping a page passes that category's wallpaper list, looked
 * up in themeConfig by type id, to WallpaperSelectedActivity. The slide and tap tips each show
 * once, tracked in SpUtils.
 */
package com.hd.fly.flashlight3.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hd.fly.flashlight3.R;
import com.hd.fly.flashlight3.config.AppConfig;
import com.hd.fly.flashlight3.adapter.WallpaperTypePagerAdapter;
import com.hd.fly.flashlight3.bean.WallpaperPicType;
import com.hd.fly.flashlight3.utils.DensityUtils;
import com.hd.fly.flashlight3.utils.SpUtils;
import com.hd.fly.flashlight3.utils.StatisticUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;
import okhttp3.Call;

public class WallpaperClassifyActivity extends BaseActivity {

  @BindView(R.id.iv_back)
  ImageView mIvBack;
  @BindView(R.id.tv_theme)
  TextView mTvTheme;
  @BindView(R.id.vp_classify_wallpaper)
  ViewPager mVpClassifyWallpaper;
  @BindView(R.id.tv_title)
  TextView mTvTitle;
  @BindView(R.id.rl_bg)
  RelativeLayout mRlBg;
  @BindView(R.id.ll_dots)
  LinearLayout mLlDots;
  @BindView(R.id.iv_blur)
  ImageView mIvBlur;
  @BindView(R.id.iv_finger_slide)
  ImageView mIvFingerSlide;
  @BindView(R.id.rl_function_tips_click)
  RelativeLayout mRlFunctionTipsClick;
  @BindView(R.id.rl_function_tips_slide)
  RelativeLayout mRlFunctionTipsSlide;
  /**
   * Parsed response document holding the host, the picType array and, under each type id, that
   * type's wallpaper list as a string; null until a response parses.
   */
  private JSONObject themeConfig;
  /**
   * Passed to the adapter and only cleared and refilled, never reassigned, before
   * notifyDataSetChanged.
   */
  private List<WallpaperPicType> picTypes;
  private WallpaperTypePagerAdapter adapter;
  /**
   * One indicator per category, index matching pager position; null until a non-empty response
   * arrives.
   */
  private ImageView [] dots;
  /**
   * Dot width and height in pixels, from 6 dp via DensityUtils.
   */
  private int dotSize;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_wallpaper_classify);
    ButterKnife.bind(this);
    initViews();
    initListeners();
  }

  private void initViews() {
    dotSize = DensityUtils.dp2px(context, 6.0F);
    setStatusBarColor(R.color.bg_wallpaper_classify_top);

    Intent intent = getIntent();
    String extra = intent.getStringExtra("extraName");
    // An empty or missing extraName keeps the title from the layout.
    if (!TextUtils.isEmpty(extra)) {
      mTvTitle.setText(extra);
    }
    boolean fromNoti = intent.getBooleanExtra("notification_to_wallpaper", false);
    if (fromNoti) {
      StatisticUtils.onEventWithValue(this, "notification_extra_click", "extra_name", "wallpaper");
    }

    picTypes = new ArrayList<>();
    adapter = new WallpaperTypePagerAdapter(context, picTypes, new WallpaperTypePagerAdapter.OnTypeClickListener() {
      @Override
      public void onItemClick(int position) {
        // Pages exist only after a response has filled picTypes, so themeConfig is set by then; a
        // type id with no entry gives a null extra, and any failure is logged without opening a
        // screen.
        try {
          WallpaperPicType curType = picTypes.get(position);
          String mTypeId = curType.getId();
          String wallpapers = themeConfig.getString(mTypeId);
          Intent intent = new Intent(context, WallpaperSelectedActivity.class);
          intent.putExtra("theme_wallpapers", wallpapers);
          startActivity(intent);
        } catch (Exception e) {
          e.printStackTrace();
          Logger.t("saveImage").e(e, "0000000");
        }
      }
    });
    // Keeps two pages on each side of the current one alive, so nearby category pages are not
    // rebuilt while swiping.
    mVpClassifyWallpaper.setOffscreenPageLimit(2);
    mVpClassifyWallpaper.setAdapter(adapter);

    try {
      // Tagged with this activity so that the cancelTag call in onDestroy can stop it.
      OkHttpUtils.get().url(AppConfig.wallpaperTypeUrl).tag(this).build().execute(new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
          Logger.t("WallpaperClassifyActivi").e(e, "error");
        }

        @Override
        public void onResponse(String response, int id) {
          try {
            // A body that is not JSON leaves themeConfig null, and the rest of the response
            // handling is skipped.
            themeConfig = JSON.parseObject(response);
          } catch (Exception e) {
            e.printStackTrace();
          }
          if (themeConfig != null) {
            String host = themeConfig.getString("host");
            if (!TextUtils.isEmpty(host)) {
              // A non-empty host replaces AppConfig.wallpaperHost for every later relative cover
              // path.
              AppConfig.wallpaperHost = host;
            }

            String picTypesStr = themeConfig.getString("picType");
            List<WallpaperPicType> types = JSON.parseArray(picTypesStr, WallpaperPicType.class);
            picTypes.clear();
            if (types != null) {
              // A document without picType parses to null and leaves the pager empty.
              picTypes.addAll(types);
            }
            adapter.notifyDataSetChanged();
            if (types != null && types.size() > 0) {
              // For three types this makes three dots with 10 px side margins, the first drawn as
              // selected to match page 0.
              dots = new ImageView[types.size()];
              for (int i = 0; i < types.size(); i++) {
                ImageView imageView = new ImageView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
                params.setMargins(10, 0, 10, 0);
                imageView.setLayoutParams(params);
                dots[i] = imageView;
                if (i == 0) {
                  dots[i].setBackgroundResource(R.drawable.shape_selected_dot);
                } else {
                  dots[i].setBackgroundResource(R.drawable.shape_unselected_dot);
                }
                mLlDots.addView(dots[i]);
              }

              WallpaperPicType firstType = types.get(0);
              String cover = firstType.getCover();
              String typeName = firstType.getName();
              if (!TextUtils.isEmpty(typeName)) {
                mTvTheme.setText(typeName);
              }

              // Relative cover paths are resolved against the wallpaper host
              String iconUrl = cover;
              // For example, cover "a.jpg" loads from wallpaperHost + "a.jpg", while a cover
              // starting with "http", which includes "https", is used as it is.
              if (!TextUtils.isEmpty(cover) && !cover.startsWith("http")) {
                iconUrl = AppConfig.wallpaperHost + cover;
              }
              try {
                // Source images are cached on disk, the default blur drawable shows while loading,
                // and the bitmap is blurred before it fills mIvBlur.
                Glide.with(context)
                    .load(iconUrl)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.drawable.ic_default_blur).dontAnimate()
                    .bitmapTransform(new BlurTransformation(context, 25, 20))
                    .into(mIvBlur);
              } catch (Exception e) {
                e.printStackTrace();
              }

            }
          }
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
      Logger.t("WallpaperClassifyActivi").e(e, "exception");
    }

    // The flag is written false before the tip shows, so the slide tip appears only on the first
    // visit even if it is never dismissed.
    boolean firstShowTips = SpUtils.getBoolean(context, "sp_key_first_use_wallpaper_slide", true);
    if (firstShowTips) {
      SpUtils.putBoolean(context, "sp_key_first_use_wallpaper_slide", false);
      mRlFunctionTipsSlide.setVisibility(View.VISIBLE);
      Animation animation = AnimationUtils.loadAnimation(context, R.anim.finger_slide_left);
      mIvFingerSlide.startAnimation(animation);

      mRlFunctionTipsSlide.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          mRlFunctionTipsSlide.setVisibility(View.GONE);
          mIvFingerSlide.clearAnimation();
        }
      });
    }
  }

  private void initListeners() {
    mIvBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    mVpClassifyWallpaper.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        try {
          // Marks the selected dot and clears the others; before a response arrives dots is null,
          // and the catch below takes the resulting exception.
          for (int i = 0; i < dots.length; i++) {
            dots[position].setBackgroundResource(R.drawable.shape_selected_dot);
            if (position != i) {
              dots[i].setBackgroundResource(R.drawable.shape_unselected_dot);
            }
          }

          // Repeats the first-load display for the newly selected type: its name, then its cover
          // resolved against wallpaperHost the same way and blurred into the background.
          WallpaperPicType firstType = picTypes.get(position);
          String typeName = firstType.getName();
          mTvTheme.setText(typeName);
          String cover = firstType.getCover();
          String iconUrl = cover;
          if (!TextUtils.isEmpty(cover) && !cover.startsWith("http")) {
            iconUrl = AppConfig.wallpaperHost + cover;
          }
          Glide.with(context).load(iconUrl).diskCacheStrategy(DiskCacheStrategy.SOURCE)
              .placeholder(R.drawable.ic_default_blur).dontAnimate()
              .bitmapTransform(new BlurTransformation(context, 25, 20))
              .into(mIvBlur);
        } catch (Exception e) {
          e.printStackTrace();
        }
        // The tap tip appears on the first page change ever, recorded under its own key, and hides
        // when tapped.
        boolean firstShowTips = SpUtils.getBoolean(context, "sp_key_first_use_wallpaper_click", true);
        if (firstShowTips) {
          SpUtils.putBoolean(context, "sp_key_first_use_wallpaper_click", false);
          mRlFunctionTipsClick.setVisibility(View.VISIBLE);
          mRlFunctionTipsClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              mRlFunctionTipsClick.setVisibility(View.GONE);
            }
          });
        }
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    });
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Cancels the tagged category request so its callback does not update the views of a finished
    // screen.
    OkHttpUtils.getInstance().cancelTag(this);
  }
}
