/*
 * Shows a screen of ads read from a remote JSON feed: a top banner, a two-column grid of small
 * ads, a list of category ads, a bottom banner with name and description text, and two fixed
 * shortcut images. onCreateView binds the views, then initViews sets up the banners and adapters
 * and calls updateAdsVisibility. That method either shows the no-network panel or toggles the ad
 * sections and calls loadAds. loadAds fills the shared lists topAds, bigAds, smallAds and miAds,
 * which the click and page listeners later read by position. A network-change event with a live
 * connection reruns updateAdsVisibility, and ads of type "apk" go through a confirmation dialog
 * that starts DownloadApkService.
 */
package com.hd.fly.flashlight3.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.hd.fly.flashlight3.R;
import com.hd.fly.flashlight3.activity.WallpaperClassifyActivity;
import com.hd.fly.flashlight3.adapter.AdCategoryAdapter;
import com.hd.fly.flashlight3.adapter.AdItemAdapter;
import com.hd.fly.flashlight3.adapter.JumeiSmallAdapter;
import com.hd.fly.flashlight3.adapter.OnItemClickListener;
import com.hd.fly.flashlight3.bean.JumeiAdModel;
import com.hd.fly.flashlight3.bean.event.NetStateChangeEvent;
import com.hd.fly.flashlight3.service.DownloadApkService;
import com.hd.fly.flashlight3.utils.AdUtils;
import com.hd.fly.flashlight3.utils.RxBus;
import com.hd.fly.flashlight3.utils.StatisticUtils;
import com.hd.fly.flashlight3.utils.SystemUtils;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;

/**
 * 发现，广告页面
 */

public class FindFragment extends MyBaseFragment {

    @BindView(R.id.banner_top)
    Banner mBannerTop;
    @BindView(R.id.tv_name_function)
    TextView mTvNameFunction;
    @BindView(R.id.rv_function)
    RecyclerView mRvFunction;
    @BindView(R.id.ll_function)
    LinearLayout mLlFunction;
    @BindView(R.id.rv_mid_ads)
    RecyclerView mRvMidAds;
    @BindView(R.id.tv_name_bottom)
    TextView mTvNameBottom;
    @BindView(R.id.banner_bottom)
    Banner mBannerBottom;
    @BindView(R.id.tv_big_ad_name)
    TextView mTvBigAdName;
    @BindView(R.id.tv_big_ad_dsc)
    TextView mTvBigAdDsc;
    @BindView(R.id.ll_bottom)
    LinearLayout mLlBottom;
    @BindView(R.id.rl_no_net)
    RelativeLayout mRlNoNet;
    @BindView(R.id.tv_error_dsc)
    TextView mTvErrorDsc;
    @BindView(R.id.iv_jumei_wallpaper)
    ImageView mIvJumeiWallpaper;
    @BindView(R.id.iv_jumei_ring)
    ImageView mIvJumeiRing;

    /**
     * Set by ButterKnife.bind in onCreateView and unbound in onDestroyView, which sets every bound
     * view field back to null; the asynchronous callbacks below check view fields for null because
     * they can arrive after that point.
     */
    private Unbinder unbinder;

    /**
     * Reassigned to a new filtered list on each successful load; the banner click and page
     * listeners index into these, so they hold whatever the latest load produced, or null before
     * any load.
     */
    private List<JumeiAdModel.TopAdBean> topAds;
    private List<JumeiAdModel.BigAdBean> bigAds;
    /**
     * Created once in initViews and handed to the adapters, so loads must clear and refill these
     * same list objects; assigning a new list would leave the adapters showing the old one.
     */
    private List<JumeiAdModel.SmallAdBean.AdsBean> smallAds;
    private List<JumeiAdModel.MiAdBean> miAds;
    private JumeiSmallAdapter functionAdapter;
    private AdCategoryAdapter miAdAdapter;

    /**
     * Created lazily on first use and reused afterwards; its content view is replaced on every
     * showDownloadDialog call.
     */
    private Dialog downloadDialog;

    /**
     * Binding must come before initViews, because initViews configures the bound views and can
     * start a network load that writes to them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find, container, false);
        unbinder = ButterKnife.bind(this, view);

        initViews();
        initListeners();

        return view;
    }

    @Override
    protected void initData() {

    }

    /**
     * The dialog is dismissed here so it does not stay on screen after the fragment's views are
     * unbound.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();

        if (downloadDialog != null && downloadDialog.isShowing()) {
            downloadDialog.dismiss();
        }
    }

    /**
     * Banner autoplay runs only between onStart and onStop, so the banners stop cycling while the
     * fragment is not started.
     */
    @Override
    public void onStart() {
        super.onStart();
        mBannerTop.startAutoPlay();
        mBannerBottom.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        mBannerTop.stopAutoPlay();
        mBannerBottom.stopAutoPlay();
    }

    /**
     * Asks the user to confirm, then passes the four values to DownloadApkService as the extras
     * URL, NAME, ICON and PKG; tapping outside does not close the dialog, so only the two buttons
     * do.
     */
    private void showDownloadDialog(final String url, final String name, final String icon, final String pkgName) {
        if (downloadDialog == null) {
            downloadDialog = new Dialog(mContext, R.style.MyDialog);
            downloadDialog.setCanceledOnTouchOutside(false);
        }

        // A fresh view is inflated on each call so the button listeners capture this call's url,
        // name, icon and package, not those of an earlier ad.
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_download_apk, null);
        ((TextView) dialogView.findViewById(R.id.tv_title)).setText("确定打开\"" + name +"\" ?");
        dialogView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadDialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DownloadApkService.class);
                intent.putExtra("URL", url);
                intent.putExtra("NAME", name);
                intent.putExtra("ICON", icon);
                intent.putExtra("PKG", pkgName);
                mContext.startService(intent);
                downloadDialog.dismiss();
            }
        });

        downloadDialog.setContentView(dialogView);
        downloadDialog.show();
    }

    /**
     * Both banners start with empty image lists; loadAds later supplies the ad beans through
     * update(), which the matching image loaders cast back to bean types.
     */
    private void initViews() {
        mBannerTop.setBannerStyle(1);//设置指示器样式
        mBannerTop.setImageLoader(new GlideImageLoaderTop());
        mBannerTop.setImages(new ArrayList<String>());

        //设置轮播是否开启
        mBannerTop.isAutoPlay(true);
        //设置轮播时间
        mBannerTop.setDelayTime(2000);
        //设置指示器位置
        mBannerTop.setIndicatorGravity(6);
        mBannerTop.start();

        mBannerBottom.setBannerStyle(0);//设置指示器样式
        mBannerBottom.setImageLoader(new GlideImageLoaderBottom());
        mBannerBottom.setImages(new ArrayList<String>());

        //设置轮播是否开启
        mBannerBottom.isAutoPlay(true);
        //设置轮播时间
        mBannerBottom.setDelayTime(2000);
        mBannerBottom.start();

        smallAds = new ArrayList<>();

        // Position comes from the grid adapter and indexes the same smallAds list; the empty check
        // guards a click arriving just after a load cleared the list.
        functionAdapter = new JumeiSmallAdapter(mContext, smallAds, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (smallAds == null || smallAds.isEmpty()) {
                    return;
                }

                JumeiAdModel.SmallAdBean.AdsBean ad = smallAds.get(position);
                String id = ad.getId();
                String url = ad.getUrl();
                String name = ad.getName();
                AdUtils.openWebPage(mContext, url, name, false);
            }
        });
        // Two columns; nested scrolling is turned off so the enclosing scrolling layout scrolls
        // instead of the list.
        mRvFunction.setLayoutManager(new GridLayoutManager(mContext, 2));
        mRvFunction.setAdapter(functionAdapter);
        mRvFunction.setNestedScrollingEnabled(false);

        miAds = new ArrayList<>();
        // Category ad clicks: type "url" opens a web page, type "apk" asks for download
        // confirmation, and any other type, including null, does nothing.
        miAdAdapter = new AdCategoryAdapter(mContext, miAds, new AdItemAdapter.OnAdClickListener() {
            @Override
            public void onAdClick(JumeiAdModel.MiAdBean.AdsBean ad) {
                if (ad == null) {
                    return;
                }

                String id = ad.getId();
                String name = ad.getName();
                String icon = ad.getIcon();
                String pkg = ad.getPkgname();
                String type = ad.getType();
                String url = ad.getUrl();

                if (TextUtils.equals(type, "url")) {
                    AdUtils.openWebPage(mContext, url, name, false);
                } else if (TextUtils.equals(type, "apk")) {
                    showDownloadDialog(url, name, icon, pkg);
                }
            }
        });
        mRvMidAds.setLayoutManager(new LinearLayoutManager(mContext));
        mRvMidAds.setAdapter(miAdAdapter);
        mRvMidAds.setNestedScrollingEnabled(false);

        // Called last because it may call loadAds, whose callback notifies the adapters created
        // above.
        updateAdsVisibility();
    }

    /**
     * Offline: shows the no-network panel and loads nothing. Online: hides the panel, shows or
     * hides the top banner, bottom block and category list together according to
     * AdUtils.isSplashAdEnabled, and loads ads in either case; the small-ad grid is not toggled
     * here.
     */
    private void updateAdsVisibility() {
        if (!SystemUtils.isNetworkConnected(mContext)) {
            mRlNoNet.setVisibility(View.VISIBLE);
            mTvErrorDsc.setText("请检查网络配置");
        } else {
            mRlNoNet.setVisibility(View.GONE);
            if (!AdUtils.isSplashAdEnabled()) {
                mBannerTop.setVisibility(View.GONE);
                mLlBottom.setVisibility(View.GONE);
                mRvMidAds.setVisibility(View.GONE);
            } else {
                mBannerTop.setVisibility(View.VISIBLE);
                mLlBottom.setVisibility(View.VISIBLE);
                mRvMidAds.setVisibility(View.VISIBLE);
            }

            loadAds();
        }
    }

    private void loadAds() {
        try {
            // Tagged with this fragment; the callback replaces all four ad lists and decides final
            // visibility of the top banner and bottom block.
            OkHttpUtils
                    .get()
                    .url("https://res.adserver.example/adsw/jmad.html")
                    .tag(this)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            FragmentManager fragmentManager = getFragmentManager();

                            // Returns only when a fragment manager exists and is destroyed; a null
                            // manager falls through to showLoadError, which has its own null
                            // check.
                            if (fragmentManager != null && fragmentManager.isDestroyed()) {
                                return;
                            }
                            showLoadError();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            FragmentManager fragmentManager = getFragmentManager();
                            if (fragmentManager != null && fragmentManager.isDestroyed()) {
                                return;
                            }
                            // A null view field means the views were unbound after the request
                            // started, so nothing can be updated.
                            if (mTvNameFunction == null) {
                                return;
                            }
                            // An empty body counts as a failed load.
                            if (TextUtils.isEmpty(response)) {
                                showLoadError();
                                return;
                            }

                            // A parse exception is logged and leaves adModel null, which reaches
                            // showLoadError below.
                            JumeiAdModel adModel = null;
                            try {
                                adModel = JSON.parseObject(response, JumeiAdModel.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (adModel != null) {
                                String ver = adModel.getVer();
                                JumeiAdModel.SmallAdBean smallAdBean = adModel.getSmallAd();
                                if (smallAdBean != null) {
                                    String tabName = smallAdBean.getName();
                                    mTvNameFunction.setText(tabName);

                                    // This local shadows the field of the same name, which is why
                                    // the field is reached through FindFragment.this below.
                                    List<JumeiAdModel.SmallAdBean.AdsBean> smallAds = smallAdBean.getAds();
                                    List<JumeiAdModel.SmallAdBean.AdsBean> filterSmallAds = AdUtils.filterSmallAds(mContext, smallAds);
                                    // Cleared and refilled in place so functionAdapter, which
                                    // holds this list, sees the new items.
                                    FindFragment.this.smallAds.clear();
                                    FindFragment.this.smallAds.addAll(filterSmallAds);
                                    functionAdapter.notifyDataSetChanged();
                                }

                                // 分类广告
                                List<JumeiAdModel.MiAdBean> miAdBeanList = adModel.getMiAd();
                                // Category ads are refreshed even when the small-ad section was
                                // absent from the response.
                                List<JumeiAdModel.MiAdBean> filterMiAds = AdUtils.filterMiAds(mContext, miAdBeanList);
                                miAds.clear();
                                miAds.addAll(filterMiAds);
                                miAdAdapter.notifyDataSetChanged();

                                List<JumeiAdModel.TopAdBean> topAdList = adModel.getTopAd();
                                List<JumeiAdModel.BigAdBean> bigAdList = adModel.getBigAd();
                                // Unlike the grid and category lists, these fields are replaced
                                // with the filter results rather than refilled.
                                topAds = AdUtils.filterTopAds(mContext, topAdList);

                                bigAds = AdUtils.filterBigAds(mContext, bigAdList);

                                // The top banner is shown only when the filtered list is non-null,
                                // non-empty and the splash setting allows it; for example, three
                                // top ads with the setting off leave it hidden, overriding
                                // updateAdsVisibility.
                                if (topAds != null && !topAds.isEmpty() && AdUtils.isSplashAdEnabled()) {
                                    mBannerTop.setVisibility(View.VISIBLE);
                                    mBannerTop.update(topAds);
                                } else {
                                    mBannerTop.setVisibility(View.GONE);
                                }

                                // Same rule for the bottom block, which holds the bottom banner
                                // and its name and description text.
                                if (bigAds != null && !bigAds.isEmpty() && AdUtils.isSplashAdEnabled()) {
                                    mLlBottom.setVisibility(View.VISIBLE);
                                    mBannerBottom.update(bigAds);
                                } else {
                                    mLlBottom.setVisibility(View.GONE);
                                }
                            } else {
                                showLoadError();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            showLoadError();
        }
    }

    /**
     * May run after onDestroyView, so a null panel means the views are gone and nothing is shown;
     * otherwise the panel reuses the no-network view with a load-failure message.
     */
    private void showLoadError() {
        if (mRlNoNet == null) {
            return;
        }
        mRlNoNet.setVisibility(View.VISIBLE);
        mTvErrorDsc.setText("加载数据失败！");
    }

    private void initListeners() {
        // Each shortcut's show event is recorded once per onCreateView, not each time it becomes
        // visible.
        StatisticUtils.onEventWithValue(mContext, "jumeiSmallShow", "adId", "wallpaper");
        mIvJumeiWallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticUtils.onEventWithValue(mContext, "jumeiSmallClick", "adId", "wallpaper");
                openActivity(WallpaperClassifyActivity.class);
            }
        });

        StatisticUtils.onEventWithValue(mContext, "jumeiSmallShow", "adId", "ring");
        mIvJumeiRing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticUtils.onEventWithValue(mContext, "jumeiSmallClick", "adId", "ring");
                String name = "酷炫铃音";
                String url = "http://res.adserver.example/adsw/rd/ring.html?ch=flash";
                AdUtils.openWebPage(mContext, url, name, false);
            }
        });

        // Keeps the name and description under the bottom banner in step with the selected page.
        mBannerBottom.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (bigAds == null || bigAds.isEmpty()) {
                    return;
                }

                // A position past the current list is ignored instead of indexed, for example page
                // 3 when bigAds has 2 items.
                if (position >= bigAds.size()) {
                    return;
                }

                JumeiAdModel.BigAdBean bigAdBean = bigAds.get(position);
                String name = bigAdBean.getName();
                String dsc = bigAdBean.getDsc();
                // The views may already be unbound when a page change arrives.
                if (mTvBigAdName == null) {
                    return;
                }
                mTvBigAdName.setText(name);
                // INVISIBLE rather than GONE keeps the description's space, so the layout does not
                // shift between ads with and without one.
                if (!TextUtils.isEmpty(dsc)) {
                    mTvBigAdDsc.setVisibility(View.VISIBLE);
                    mTvBigAdDsc.setText(dsc);
                } else {
                    mTvBigAdDsc.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Records a click event with the ad id before acting, then uses the same "url"/"apk"
        // dispatch as the category list.
        mBannerBottom.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                if (bigAds == null || bigAds.isEmpty()) {
                    return;
                }

                JumeiAdModel.BigAdBean bigAdBean = bigAds.get(position);

                String id = bigAdBean.getId();
                String name = bigAdBean.getName();
                String icon = bigAdBean.getIcon();
                String pkg = bigAdBean.getPkgname();
                String type = bigAdBean.getType();
                String url = bigAdBean.getUrl();

                StatisticUtils.onEventWithValue(mContext, "jumeiBottomClick", "adId", id);

                if (TextUtils.equals(type, "url")) {
                    AdUtils.openWebPage(mContext, url, name, false);
                } else if (TextUtils.equals(type, "apk")) {
                    showDownloadDialog(url, name, icon, pkg);
                }
            }
        });

        // Same handling for the top banner, reading from topAds and recording a separate click
        // event name.
        mBannerTop.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                if (topAds == null || topAds.isEmpty()) {
                    return;
                }

                JumeiAdModel.TopAdBean topAdBean = topAds.get(position);

                String id = topAdBean.getId();
                String name = topAdBean.getName();
                String icon = topAdBean.getIcon();
                String pkg = topAdBean.getPkgname();
                String type = topAdBean.getType();
                String url = topAdBean.getUrl();

                StatisticUtils.onEventWithValue(mContext, "jumeiTopClick", "adId", id);

                if (TextUtils.equals(type, "url")) {
                    AdUtils.openWebPage(mContext, url, name, false);
                } else if (TextUtils.equals(type, "apk")) {
                    showDownloadDialog(url, name, icon, pkg);
                }
            }
        });

        // bindToLifecycle ties the subscription to the fragment's lifecycle and observeOn moves
        // delivery to the main thread, since updateAdsVisibility touches views. Only connected
        // events act; a lost connection is ignored, so the no-network panel appears only on the
        // next updateAdsVisibility call.
        RxBus.getInstance()
                .toObservable(NetStateChangeEvent.class)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<NetStateChangeEvent>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(NetStateChangeEvent event) {
                        if (event.isConnected()) {
                            updateAdsVisibility();
                        }
                    }
                });
    }

    /**
     * The banner passes each item of its list as path; after update(topAds) those items are top-ad
     * beans, so the cast matches, and any exception, such as a failed cast, is logged instead of
     * thrown.
     */
    public class GlideImageLoaderTop extends ImageLoader {

        @Override
        public ImageView createImageView(Context context) {
            return super.createImageView(context);
        }

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            try {
                JumeiAdModel.TopAdBean topAd = (JumeiAdModel.TopAdBean) path;
                String id = topAd.getId();
                String url = topAd.getPic();
                // An item without a picture shows nothing and records no show event.
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                // A show event is recorded on every displayImage call for an item with a picture,
                // so the count follows how often the banner renders that item.
                StatisticUtils.onEventWithValue(mContext, "jumeiTopShow", "adId", id);
                Glide.with(context).load(url).placeholder(R.drawable.ic_default_jumei_big).into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same flow as the top loader, casting to the big-ad bean and recording the bottom show event.
     */
    public class GlideImageLoaderBottom extends ImageLoader {

        @Override
        public ImageView createImageView(Context context) {
            return super.createImageView(context);
        }

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            try {
                JumeiAdModel.BigAdBean bigAd = (JumeiAdModel.BigAdBean) path;
                String id = bigAd.getId();
                String url = bigAd.getPic();
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                StatisticUtils.onEventWithValue(mContext, "jumeiBottomShow", "adId", id);
                Glide.with(context).load(url).placeholder(R.drawable.ic_default_jumei_big).into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
