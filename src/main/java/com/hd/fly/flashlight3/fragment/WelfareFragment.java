/*
 * Shows an ad-driven page: onCreateView binds the views, sets up two auto-playing banners and two
 * recycler lists, then checks connectivity and fetches a JSON ad feed over HTTP. The response is
 * parsed into JumeiAdModel, filtered through AdUtils, and copied into functionAds, miAds, topAds
 * and bigAds, which the adapters, banner image loaders and click handlers read by position. A
 * click opens a web page, opens the local wallpaper screen, or shows a confirm dialog that starts
 * DownloadApkService. A network-connected event reruns the load, and failures show the no-network
 * panel with an error text.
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
import com.hd.fly.flashlight3.config.AppConfig;
import com.hd.fly.flashlight3.activity.WallpaperClassifyActivity;
import com.hd.fly.flashlight3.adapter.AdAdapterBase;
import com.hd.fly.flashlight3.adapter.FunctionAdapter;
import com.hd.fly.flashlight3.adapter.MiAdAdapter;
import com.hd.fly.flashlight3.adapter.OnItemClickListener;
import com.hd.fly.flashlight3.bean.JumeiAdModel;
import com.hd.fly.flashlight3.bean.event.NetStateChangeEvent;
import com.hd.fly.flashlight3.service.DownloadApkService;
import com.hd.fly.flashlight3.utils.AdUtils;
import com.hd.fly.flashlight3.utils.EventBusUtils;
import com.hd.fly.flashlight3.utils.EventStatUtils;
import com.hd.fly.flashlight3.utils.NetworkUtils;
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

public class WelfareFragment extends MyBaseFragment {
    Unbinder binder;
    @BindView(R.id.banner_top)
    Banner mBannerTop;
    @BindView(R.id.tv_name_function)
    TextView mTvNameFunction;
    @BindView(R.id.rv_function)
    RecyclerView mRvFunction;
    @BindView(R.id.rv_mid_ads)
    RecyclerView mRvMidAds;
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

    /**
     * FunctionAdapter keeps a reference to functionAds, so loadAdData clears and refills the list
     * in place and then notifies the adapter; reassigning the field would leave the adapter on the
     * old list.
     */
    private FunctionAdapter functionAdapter;
    /**
     * Shares miAds with its adapter the same way as functionAdapter: the list is refilled in
     * place, never reassigned.
     */
    private MiAdAdapter miAdAdapter;
    private List<JumeiAdModel.FunctionBean.AdsBean> functionAds;
    private List<JumeiAdModel.MiAdBean> miAds;

    /**
     * Replaced wholesale on each successful load; the banner click and page-change handlers index
     * into these lists with the banner position, so they must stay in the same order as the lists
     * passed to Banner.update.
     */
    private List<JumeiAdModel.TopAdBean> topAds;
    private List<JumeiAdModel.BigAdBean> bigAds;
    /**
     * Created on first use and reused; each showDownloadDialog call sets a fresh content view, so
     * the confirm button carries the latest ad's arguments.
     */
    private Dialog dialog;

    @Override
    protected void initData() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must happen before initViews and initListeners, since both dereference the bound
        // fields.
        View view = inflater.inflate(R.layout.fragment_welfare, container, false);
        binder = ButterKnife.bind(this, view);
        initViews();
        initListeners();
        return view;
    }

    /**
     * Asks the user to confirm, then starts DownloadApkService with the URL, NAME, ICON and PKG
     * extras; touches outside the dialog do not cancel it, so only its two buttons close it.
     */
    private void showDownloadDialog(final String url, final String name, final String icon, final String pkg) {
        if (dialog == null) {
            dialog = new Dialog(getActivity(), R.style.MyDialog);
            dialog.setCanceledOnTouchOutside(false);
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_download_apk, null);

        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);

        tvTitle.setText("确定打开\"" + name + "\" ?");


        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, DownloadApkService.class);
                intent.putExtra("URL", url);
                intent.putExtra("NAME", name);
                intent.putExtra("ICON", icon);
                intent.putExtra("PKG", pkg);
                mContext.startService(intent);
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }


    private void initViews() {
        // Starts with an empty image list so the banner can run now; loadAdData later calls update
        // with TopAdBean objects, which GlideImageLoaderTop casts back.
        mBannerTop.setBannerStyle(1);
        mBannerTop.setImageLoader(new GlideImageLoaderTop());
        mBannerTop.setImages(new ArrayList<>());
        mBannerTop.isAutoPlay(true);
        mBannerTop.setDelayTime(2000);
            //指示器位置
        mBannerTop.setIndicatorGravity(6);
        mBannerTop.start();

        mBannerBottom.setBannerStyle(0);
        mBannerBottom.setImageLoader(new GlideImageLoaderBottom());
        mBannerBottom.setImages(new ArrayList<>());
        mBannerBottom.isAutoPlay(true);
        mBannerBottom.setDelayTime(2000);
        mBannerBottom.start();

        // Empty until the first successful load; the click handler below reads this same list by
        // position.
        functionAds = new ArrayList<>();
        functionAdapter = new FunctionAdapter(mContext, functionAds, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (functionAds == null || functionAds.isEmpty()) {
                    return;
                }
                JumeiAdModel.FunctionBean.AdsBean adsBean = functionAds.get(position);
                String id = adsBean.getId();
                String type = adsBean.getType();
                String url = adsBean.getUrl();
                String title = adsBean.getName();
                // The entry loadAdData inserts at the head (type local, id wallpaper) matches this
                // check and opens the wallpaper screen; any item that does not match opens its URL
                // with its name as the page title.
                if (TextUtils.equals(type, "local") && TextUtils.equals(id, "wallpaper")) {//跳转到本地界面
                    openActivity(WallpaperClassifyActivity.class);
                    return;
                }
                //打开网页
                AdUtils.openWebPage(mContext, url, title, false);
            }
        });
        // Two-column grid; with nested scrolling off, the list does not take scroll gestures for
        // itself.
        mRvFunction.setLayoutManager(new GridLayoutManager(mContext, 2));
        mRvFunction.setAdapter(functionAdapter);
        mRvFunction.setNestedScrollingEnabled(false);

        //设置数据
        miAds = new ArrayList<>();
        miAdAdapter = new MiAdAdapter(mContext, miAds, new AdAdapterBase.AdItemClickListener() {
            @Override
            public void onAdClick(JumeiAdModel.MiAdBean.AdsBean miAd) {
                if (miAd == null) {
                    return;
                }
                //处理点击事件
                String id = miAd.getId();
                String name = miAd.getName();
                String icon = miAd.getIcon();
                String pkgName = miAd.getPkgname();
                String type = miAd.getType();
                String url = miAd.getUrl();
                // An item whose type is neither url nor apk does nothing when clicked.
                if (TextUtils.equals(type, "url")) {
                    //打开网页
                    AdUtils.openWebPage(mContext, url, name, false);
                } else if (TextUtils.equals(type, "apk")) {
                    //打开下载dialog
                    showDownloadDialog(url, name, icon, pkgName);
                }
            }
        });
        mRvMidAds.setLayoutManager(new LinearLayoutManager(mContext));
        mRvMidAds.setAdapter(miAdAdapter);
        mRvMidAds.setNestedScrollingEnabled(false);


        // Runs the first connectivity check and load only after both adapters exist, because
        // loadAdData writes into their lists.
        updateByNetwork();

    }

    private void initListeners() {
        // Keeps the caption under the bottom banner in step with the page currently shown.
        mBannerBottom.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (bigAds == null || bigAds.isEmpty()) {
                    return;
                }
                // Example: with three big ads, position 3 returns here instead of throwing from
                // get.
                if (position >= bigAds.size()) {
                    return;
                }
                JumeiAdModel.BigAdBean bigAd = bigAds.get(position);
                String name = bigAd.getName();
                String dsc = bigAd.getDsc();
                // Views are null once onDestroyView has unbound them.
                if (mTvBigAdName == null) { //控件已销毁
                    return;
                }
                mTvBigAdName.setText(name);
                // An empty description uses INVISIBLE rather than GONE, so the text keeps its
                // space and the layout height stays fixed as pages change.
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

                // Reports the click with the ad id before acting on it; the top banner does the
                // same under its own event name.
                EventStatUtils.onEvent(mContext, "jumeiBottomClick", "adId", id);

                if (TextUtils.equals(type, "url")) { //打开网页
                    AdUtils.openWebPage(mContext, url, name, false);
                } else if (TextUtils.equals(type, "apk")) {//下载apk
                    showDownloadDialog(url, name, icon, pkg);
                }

            }
        });


        mBannerTop.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                if (topAds == null || topAds.isEmpty()) {
                    return;
                }
                JumeiAdModel.TopAdBean topAd = topAds.get(position);
                String id = topAd.getId();
                String name = topAd.getName();
                String icon = topAd.getIcon();
                String pkg = topAd.getPkgname();
                String type = topAd.getType();
                String url = topAd.getUrl();
                //上报点击数据
                EventStatUtils.onEvent(mContext, "jumeiTopClick", "adId", id);
                if (TextUtils.equals(type, "url")) { //打开网页
                    AdUtils.openWebPage(mContext, url, name, false);
                } else if (TextUtils.equals(type, "apk")) {//下载apk
                    showDownloadDialog(url, name, icon, pkg);
                }
            }
        });

        //网络恢复后重新加载
        EventBusUtils.getInstance().toObservable(NetStateChangeEvent.class)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    public void onNetStateChange(NetStateChangeEvent event) {
                        // Disconnect events are ignored, so the no-network panel appears only
                        // through updateByNetwork or a failed load.
                        if (event.isConnected()) {
                            updateByNetwork();
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {
                        // Each item from this stream is cast to NetStateChangeEvent, the type the
                        // stream was requested for.
                        onNetStateChange((NetStateChangeEvent) o);
                    }
                });
    }


    /**
     * When online, hides the error panel, shows or hides the three ad sections by
     * AppConfig.showAds, and reloads; when offline, shows the panel with a network hint and leaves
     * the current content in place.
     */
    private void updateByNetwork() {
        if (NetworkUtils.isNetworkAvailable(mContext)) {
            mRlNoNet.setVisibility(View.GONE);
            if (!AppConfig.showAds) {
                mBannerTop.setVisibility(View.GONE);
                mLlBottom.setVisibility(View.GONE);
                mRvMidAds.setVisibility(View.GONE);
            } else {
                mBannerTop.setVisibility(View.VISIBLE);
                mLlBottom.setVisibility(View.VISIBLE);
                mRvMidAds.setVisibility(View.VISIBLE);
            }
            // Loads even when showAds is off, so the function grid is still filled while the ad
            // sections stay hidden.
            loadAdData();
        } else {
            mRlNoNet.setVisibility(View.VISIBLE);
            mTvErrorDsc.setText("请检查网络配置");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Autoplay starts and stops with onStart and onStop, so banners do not rotate while the
        // fragment is not visible.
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
     * 加载数据
     */
    private void loadAdData() {
        try {
            // The callback may arrive after the view or its host is gone, which is why both
            // callbacks check destruction before doing anything.
            OkHttpUtils.get().url("https://res.adserver.example/adsw/jmad.html").tag(this).build().execute(new StringCallback() {
                @Override
                public void onResponse(String response, int id) {
                    // Returns early if the host's FragmentManager is destroyed or the views are
                    // already unbound.
                    FragmentManager fragmentManager = getFragmentManager();
                    if (fragmentManager != null) {
                        boolean destroyed = fragmentManager.isDestroyed();
                        if (destroyed) {//activity已销毁
                            return;
                        }
                    }
                    if (mTvNameFunction == null) {
                        return;
                    }

                    // An empty body, a parse failure and a null model all fall through to
                    // showLoadError; only a parsed model returns early at the end.
                    if (!TextUtils.isEmpty(response)) {
                        JumeiAdModel jumeiAdModel = null;
                        try {
                            jumeiAdModel = JSON.parseObject(response, JumeiAdModel.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (jumeiAdModel != null) {//转换成功
                            String ver = jumeiAdModel.getVer();
                            //处理原生功能样式广告
                            JumeiAdModel.FunctionBean function = jumeiAdModel.getFunction();
                            if (function != null) {
                                String name = function.getName();
                                mTvNameFunction.setText(name);
                                List<JumeiAdModel.FunctionBean.AdsBean> ads = function.getAds();

                                List<JumeiAdModel.FunctionBean.AdsBean> temp = AdUtils.filterFunctionAds(mContext, ads);
                                // Rebuilds the grid as the local wallpaper entry first, then the
                                // filtered server items; for example, 3 filtered ads give 4 cells
                                // with the wallpaper at position 0.
                                functionAds.clear();

                                JumeiAdModel.FunctionBean.AdsBean tempBean = new JumeiAdModel.FunctionBean.AdsBean();
                                //构建一个本地广告条目
                                tempBean.setType("local");
                                tempBean.setId("wallpaper");
                                functionAds.add(tempBean);

                                functionAds.addAll(temp);
                                functionAdapter.notifyDataSetChanged();
                            }
                            //处理中部广告
                            List<JumeiAdModel.MiAdBean> miAdBeans = jumeiAdModel.getMiAd();
                            // The middle ads are replaced in place, even when the filtered result
                            // is empty.
                            List<JumeiAdModel.MiAdBean> temp2 = AdUtils.filterMiAds(mContext, miAdBeans);
                            miAds.clear();
                            miAds.addAll(temp2);
                            miAdAdapter.notifyDataSetChanged();

                            //处理顶部大广告
                            List<JumeiAdModel.TopAdBean> topAd = jumeiAdModel.getTopAd();
                            List<JumeiAdModel.BigAdBean> bigAd = jumeiAdModel.getBigAd();

                            //校验顶部数据
                            topAds = AdUtils.filterTopAds(mContext, topAd);
                            bigAds = AdUtils.filterBigAds(mContext, bigAd);

                            // A banner is shown only when its filtered list has items and
                            // AppConfig.showAds is on; otherwise it is hidden, even if
                            // updateByNetwork had just made it visible.
                            if (topAds != null && !topAds.isEmpty() && AppConfig.showAds) {
                                mBannerTop.setVisibility(View.VISIBLE);
                                mBannerTop.update(topAds);
                            } else {
                                mBannerTop.setVisibility(View.GONE);
                            }
                            if (bigAds != null && !bigAds.isEmpty() && AppConfig.showAds) {
                                mLlBottom.setVisibility(View.VISIBLE);
                                mBannerBottom.update(bigAds);
                            } else {
                                mLlBottom.setVisibility(View.GONE);
                            }
                            return;
                        }
                    }
                    showLoadError();
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    // Unlike onResponse, this path does not check the views itself; showLoadError
                    // does that.
                    FragmentManager fragmentManager = getFragmentManager();
                    if (fragmentManager != null) {
                        boolean destroyed = fragmentManager.isDestroyed();
                        if (destroyed) {//activity已销毁
                            return;
                        }
                    }
                    showLoadError();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            showLoadError();
        }

    }


    /**
     * 显示错误界面
     */
    private void showLoadError() {
        // After unbind the views are null, so a late error callback ends here.
        if (mRlNoNet == null) {//防止空指针
            return;
        }
        mRlNoNet.setVisibility(View.VISIBLE);
        mTvErrorDsc.setText("加载数据失败！");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses a showing dialog as the view goes away, so it does not stay on screen without
        // its fragment view.
        binder.unbind();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Banner calls displayImage for each element given to update; the element is cast to
     * TopAdBean, an empty pic leaves the view blank, and each image that is loaded first logs a
     * show event with the ad id. Any cast or load exception is printed and swallowed.
     */
    public class GlideImageLoaderTop extends ImageLoader {
        @Override
        public void displayImage(Context context, Object object, ImageView imageView) {
            try {
                JumeiAdModel.TopAdBean topAdBean = (JumeiAdModel.TopAdBean) object;
                String id = topAdBean.getId();
                String pic = topAdBean.getPic();
                if (TextUtils.isEmpty(pic)) {
                    return;
                }
                EventStatUtils.onEvent(mContext, "jumeiTopShow", "adId", id);
                Glide.with(context).load(pic).placeholder(R.drawable.ic_default_jumei_big).into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public ImageView createImageView(Context context) {
            return super.createImageView(context);
        }
    }

    /**
     * Same as GlideImageLoaderTop, but for BigAdBean elements and the bottom show event.
     */
    public class GlideImageLoaderBottom extends ImageLoader {
        @Override
        public void displayImage(Context context, Object object, ImageView imageView) {
            try {
                JumeiAdModel.BigAdBean bigAdBean = (JumeiAdModel.BigAdBean) object;
                String id = bigAdBean.getId();
                String pic = bigAdBean.getPic();
                if (TextUtils.isEmpty(pic)) {
                    return;
                }
                EventStatUtils.onEvent(mContext, "jumeiBottomShow", "adId", id);
                Glide.with(context).load(pic).placeholder(R.drawable.ic_default_jumei_big).into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public ImageView createImageView(Context context) {
            return super.createImageView(context);
        }
    }

}
