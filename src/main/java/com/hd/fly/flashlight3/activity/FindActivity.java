/*
 * Builds an ad screen from JSON fetched over HTTP: a top banner, a two-column grid of small ads, a
 * list of ad categories and a bottom banner with captions. onCreate binds the views, initAdViews
 * sets up banners and adapters and starts the first load, and setupListeners wires clicks,
 * statistics events and a reload on reconnect. The grid and category lists are shared with their
 * adapters and refilled in place, while the banner lists are replaced on each response and read
 * later by the banner listeners. Clicked ads either open a web page or offer a download through a
 * reused dialog.
 */
package com.hd.fly.flashlight3.activity;

import android.app.Dialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.hd.fly.flashlight3.R;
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

public class FindActivity extends BaseActivity
{

    @BindView(R.id.banner_bottom)
    Banner mBannerBottom;

    @BindView(R.id.banner_top)
    Banner mBannerTop;

    @BindView(R.id.iv_back)
    ImageView mIvBack;

    @BindView(R.id.iv_jumei_ring)
    ImageView mIvJumeiRing;

    @BindView(R.id.iv_jumei_wallpaper)
    ImageView mIvJumeiWallpaper;

    @BindView(R.id.ll_bottom)
    LinearLayout mLlBottom;

    @BindView(R.id.ll_function)
    LinearLayout mLlFunction;

    @BindView(R.id.rl_no_net)
    RelativeLayout mRlNoNet;

    @BindView(R.id.rl_top)
    RelativeLayout mRlTop;

    @BindView(R.id.rv_function)
    RecyclerView mRvFunction;

    @BindView(R.id.rv_mid_ads)
    RecyclerView mRvMidAds;

    @BindView(R.id.tv_big_ad_dsc)
    TextView mTvBigAdDsc;

    @BindView(R.id.tv_big_ad_name)
    TextView mTvBigAdName;

    @BindView(R.id.tv_error_dsc)
    TextView mTvErrorDsc;

    @BindView(R.id.tv_name_bottom)
    TextView mTvNameBottom;

    @BindView(R.id.tv_name_function)
    TextView mTvNameFunction;
    /**
     * Replaced on each parsed response and read by the bottom banner's page and click listeners,
     * so it stays null until the first load succeeds.
     */
    private List<JumeiAdModel.BigAdBean> bigAds;
    private JumeiSmallAdapter functionAdapter;
    private AdCategoryAdapter miAdAdapter;
    /**
     * The same list instance is handed to miAdAdapter, so it is changed with clear and addAll
     * rather than reassigned; a new list would leave the adapter on the old one.
     */
    private List<JumeiAdModel.MiAdBean> miAds;
    /**
     * Shared with functionAdapter in the same way as miAds, and filled in place by each response.
     */
    private List<JumeiAdModel.SmallAdBean.AdsBean> smallAds;
    private List<JumeiAdModel.TopAdBean> topAds;
    /**
     * Created lazily on first use and then reused; its content view is replaced each time it is
     * shown.
     */
    private Dialog downloadDialog;

    /**
     * A fresh content view is inflated on every call, so the confirm listener captures this call's
     * url, name, icon and pkg instead of an earlier ad's.
     */
    private void showDownloadDialog(final String url, final String name, final String icon, final String pkg)
    {
        if (this.downloadDialog == null)
        {
            this.downloadDialog = new Dialog(this, R.style.MyDialog);
            // Touches outside the dialog do not close it; the cancel and confirm buttons both
            // dismiss it.
            this.downloadDialog.setCanceledOnTouchOutside(false);
        }
        View dialogView = LayoutInflater.from(this.context).inflate(R.layout.dialog_download_apk, null);
        ((TextView)dialogView.findViewById(R.id.tv_title)).setText("确定打开\"" + name + "\" ?");
        dialogView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                FindActivity.this.downloadDialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(FindActivity.this.context, DownloadApkService.class);
                intent.putExtra("URL", url);
                intent.putExtra("NAME", name);
                intent.putExtra("ICON", icon);
                intent.putExtra("PKG", pkg);
                // The download runs in a service started here rather than in this activity, and
                // the dialog closes right away.
                FindActivity.this.startService(intent);
                FindActivity.this.downloadDialog.dismiss();
            }
        });
        this.downloadDialog.setContentView(dialogView);
        this.downloadDialog.show();
    }

    /**
     * Both banners start with empty image lists and are filled later through update() in loadAds,
     * and both adapters start on empty lists. The method ends with refreshAds, so the first
     * request is sent during onCreate, before setupListeners runs.
     */
    private void initAdViews()
    {
        setStatusBarColor(R.color.find_action_bar);
        this.mBannerTop.setBannerStyle(1);
        this.mBannerTop.setImageLoader(new GlideImageLoaderTop());
        this.mBannerTop.setImages(new ArrayList());
        this.mBannerTop.isAutoPlay(true);
        this.mBannerTop.setDelayTime(2000);
        this.mBannerTop.setIndicatorGravity(6);
        this.mBannerTop.start();
        this.mBannerBottom.setBannerStyle(0);
        this.mBannerBottom.setImageLoader(new GlideImageLoaderBottom());
        this.mBannerBottom.setImages(new ArrayList());
        this.mBannerBottom.isAutoPlay(true);
        this.mBannerBottom.setDelayTime(2000);
        this.mBannerBottom.start();
        this.smallAds = new ArrayList();
        this.functionAdapter = new JumeiSmallAdapter(this.context, this.smallAds, new OnItemClickListener()
        {
            @Override
            public void onItemClick(View view, int position)
            {
                if ((FindActivity.this.smallAds != null) && (!FindActivity.this.smallAds.isEmpty()))
                {
                    // position comes from the adapter bound to this same list, so it indexes
                    // smallAds directly.
                    JumeiAdModel.SmallAdBean.AdsBean adsBean = FindActivity.this.smallAds.get(position);
                    String url = adsBean.getUrl();
                    String name = adsBean.getName();
                    AdUtils.openWebPage(FindActivity.this.context, url, name, false);
                }
            }
        });
        this.mRvFunction.setLayoutManager(new GridLayoutManager(this.context, 2));
        this.mRvFunction.setAdapter(this.functionAdapter);
        this.mRvFunction.setNestedScrollingEnabled(false);
        this.miAds = new ArrayList();
        this.miAdAdapter = new AdCategoryAdapter(this.context, this.miAds, new AdItemAdapter.OnAdClickListener()
        {
            @Override
            public void onAdClick(JumeiAdModel.MiAdBean.AdsBean adsBean)
            {
                if (adsBean != null)
                {
                    String name = adsBean.getName();
                    String icon = adsBean.getIcon();
                    String pkgname = adsBean.getPkgname();
                    String type = adsBean.getType();
                    String url = adsBean.getUrl();
                    // Only the types url and apk do anything. Any other type, or a null type,
                    // makes the click do nothing.
                    if (TextUtils.equals(type, "url"))
                        AdUtils.openWebPage(FindActivity.this.context, url, name, false);
                    else if (TextUtils.equals(type, "apk"))
                        FindActivity.this.showDownloadDialog(url, name, icon, pkgname);
                }
            }
        });
        this.mRvMidAds.setLayoutManager(new LinearLayoutManager(this.context));
        this.mRvMidAds.setAdapter(this.miAdAdapter);
        this.mRvMidAds.setNestedScrollingEnabled(false);
        refreshAds();
    }

    /**
     * With no connection, only the no-network panel and its message are shown, and nothing is
     * loaded. When connected, the panel is hidden, the three ad sections are shown or hidden
     * together according to AdUtils.isSplashAdEnabled(), and loadAds fetches the data. The
     * response may then hide the top and bottom sections again if their lists are empty.
     */
    private void refreshAds()
    {
        if (SystemUtils.isNetworkConnected(this.context))
        {
            this.mRlNoNet.setVisibility(View.GONE);
            if (!AdUtils.isSplashAdEnabled())
            {
                this.mBannerTop.setVisibility(View.GONE);
                this.mLlBottom.setVisibility(View.GONE);
                this.mRvMidAds.setVisibility(View.GONE);
            }
            else
            {
                this.mBannerTop.setVisibility(View.VISIBLE);
                this.mLlBottom.setVisibility(View.VISIBLE);
                this.mRvMidAds.setVisibility(View.VISIBLE);
            }
            loadAds();
            return;
        }
        this.mRlNoNet.setVisibility(View.VISIBLE);
        this.mTvErrorDsc.setText("请检查网络配置");
    }

    /**
     * The request runs asynchronously. The outer catch only covers building and enqueuing it;
     * failures of the call itself arrive in onError.
     */
    private void loadAds()
    {
        try
        {
            OkHttpUtils.get().url("https://res.flashlight.example/adsw/jmad.html").tag(this).build()
                    .execute(new StringCallback()
            {
                @Override
                public void onResponse(String response, int id)
                {
                    // Ignore the result once the activity is gone or its views are unbound
                    FragmentManager fragmentManager = FindActivity.this.getFragmentManager();
                    if ((fragmentManager != null) && (fragmentManager.isDestroyed()))
                        return;
                    if (FindActivity.this.mTvNameFunction == null)
                        return;
                    // An empty body, or JSON that fails to parse, falls through to showLoadError.
                    // A parsed model always returns before it reaches that call.
                    if (!TextUtils.isEmpty(response))
                    {
                        JumeiAdModel model;
                        try
                        {
                            // Parse errors are caught here and turned into a null model instead of
                            // escaping the callback.
                            model = JSON.parseObject(response, JumeiAdModel.class);
                        }
                        catch (Exception exception)
                        {
                            exception.printStackTrace();
                            model = null;
                        }
                        if (model != null)
                        {
                            JumeiAdModel.SmallAdBean smallAd = model.getSmallAd();
                            if (smallAd != null)
                            {
                                String name = smallAd.getName();
                                FindActivity.this.mTvNameFunction.setText(name);
                                List<JumeiAdModel.SmallAdBean.AdsBean> ads = smallAd.getAds();
                                // The grid shows the filtered list, not the raw one, and its click
                                // handler indexes that same list, so the positions match.
                                List<JumeiAdModel.SmallAdBean.AdsBean> smallAdList = AdUtils.filterSmallAds(FindActivity.this.context, ads);
                                FindActivity.this.smallAds.clear();
                                FindActivity.this.smallAds.addAll(smallAdList);
                                FindActivity.this.functionAdapter.notifyDataSetChanged();
                            }
                            // This runs even when smallAd is null, so a response without small ads
                            // still updates the category list.
                            List<JumeiAdModel.MiAdBean> miAd = model.getMiAd();
                            List<JumeiAdModel.MiAdBean> miAdList = AdUtils.filterMiAds(FindActivity.this.context, miAd);
                            FindActivity.this.miAds.clear();
                            FindActivity.this.miAds.addAll(miAdList);
                            FindActivity.this.miAdAdapter.notifyDataSetChanged();
                            List<JumeiAdModel.TopAdBean> topAd = model.getTopAd();
                            List<JumeiAdModel.BigAdBean> bigAd = model.getBigAd();
                            // Unlike the two adapter lists, these fields are reassigned. The
                            // banner listeners read the fields at event time, so they always see
                            // the newest lists.
                            FindActivity.this.topAds = AdUtils.filterTopAds(FindActivity.this.context, topAd);
                            FindActivity.this.bigAds = AdUtils.filterBigAds(FindActivity.this.context, bigAd);
                            // A banner is shown only when its filtered list is non-empty and
                            // splash ads are enabled. For example, an empty topAds hides the top
                            // banner, even though refreshAds had just made it visible.
                            if ((FindActivity.this.topAds != null) && (!FindActivity.this.topAds.isEmpty()) && (AdUtils.isSplashAdEnabled()))
                            {
                                FindActivity.this.mBannerTop.setVisibility(View.VISIBLE);
                                FindActivity.this.mBannerTop.update(FindActivity.this.topAds);
                            }
                            else
                            {
                                FindActivity.this.mBannerTop.setVisibility(View.GONE);
                            }
                            // mRvMidAds is not checked again here, so it keeps the visibility
                            // refreshAds gave it even when the filtered category list is empty.
                            if ((FindActivity.this.bigAds != null) && (!FindActivity.this.bigAds.isEmpty()) && (AdUtils.isSplashAdEnabled()))
                            {
                                FindActivity.this.mLlBottom.setVisibility(View.VISIBLE);
                                FindActivity.this.mBannerBottom.update(FindActivity.this.bigAds);
                                return;
                            }
                            FindActivity.this.mLlBottom.setVisibility(View.GONE);
                            return;
                        }
                    }
                    FindActivity.this.showLoadError();
                }

                @Override
                public void onError(Call call, Exception exception, int id)
                {
                    // This uses the same destroyed-activity check as onResponse but no view check,
                    // because showLoadError tests mRlNoNet itself.
                    FragmentManager fragmentManager = FindActivity.this.getFragmentManager();
                    if ((fragmentManager != null) && (fragmentManager.isDestroyed()))
                        return;
                    FindActivity.this.showLoadError();
                }
            });
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            showLoadError();
        }
    }

    private void showLoadError()
    {
        // If the views are already unbound, the method returns without doing anything.
        if (this.mRlNoNet == null)
            return;
        this.mRlNoNet.setVisibility(View.VISIBLE);
        // The no-network panel also serves as the load-error panel; only its text differs from the
        // offline text set in refreshAds.
        this.mTvErrorDsc.setText("加载数据失败！");
    }

    /**
     * Wires the back button, the two fixed shortcut images, both banners and the network
     * subscription. The show events for the two shortcuts are logged once per call to this method,
     * not each time the images are drawn.
     */
    private void setupListeners()
    {
        this.mIvBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                FindActivity.this.finish();
            }
        });
        StatisticUtils.onEventWithValue(this.context, "jumeiSmallShow", "adId", "wallpaper");
        this.mIvJumeiWallpaper.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                StatisticUtils.onEventWithValue(FindActivity.this.context, "jumeiSmallClick", "adId", "wallpaper");
                FindActivity.this.launchActivity(WallpaperClassifyActivity.class);
            }
        });
        StatisticUtils.onEventWithValue(this.context, "jumeiSmallShow", "adId", "ring");
        this.mIvJumeiRing.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                StatisticUtils.onEventWithValue(FindActivity.this.context, "jumeiSmallClick", "adId", "ring");
                AdUtils.openWebPage(FindActivity.this.context, "http://res.flashlight.example/adsw/rd/ring.html?ch=flash", "酷炫铃音", false);
            }
        });
        this.mBannerBottom.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrollStateChanged(int state)
            {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
            }

            @Override
            public void onPageSelected(int position)
            {
                // These checks keep the index inside bigAds. For example, with 3 ads, position 3
                // returns before the captions are touched.
                if ((FindActivity.this.bigAds == null) || (FindActivity.this.bigAds.isEmpty()))
                    return;
                if (position >= FindActivity.this.bigAds.size())
                    return;
                JumeiAdModel.BigAdBean bigAdBean = FindActivity.this.bigAds.get(position);
                String name = bigAdBean.getName();
                String dsc = bigAdBean.getDsc();
                // The captions are skipped once the views are unbound.
                if (FindActivity.this.mTvBigAdName == null)
                    return;
                FindActivity.this.mTvBigAdName.setText(name);
                // An empty description is hidden with INVISIBLE rather than GONE, so the text view
                // keeps its layout space.
                if (!TextUtils.isEmpty(dsc))
                {
                    FindActivity.this.mTvBigAdDsc.setVisibility(View.VISIBLE);
                    FindActivity.this.mTvBigAdDsc.setText(dsc);
                    return;
                }
                FindActivity.this.mTvBigAdDsc.setVisibility(View.INVISIBLE);
            }
        });
        this.mBannerBottom.setOnBannerListener(new OnBannerListener()
        {
            @Override
            public void OnBannerClick(int position)
            {
                // The banner was filled from bigAds through update(), so position indexes the same
                // list. A null or empty list means the click is ignored.
                if ((FindActivity.this.bigAds != null) && (!FindActivity.this.bigAds.isEmpty()))
                {
                    JumeiAdModel.BigAdBean bigAdBean = FindActivity.this.bigAds.get(position);
                    String id = bigAdBean.getId();
                    String name = bigAdBean.getName();
                    String icon = bigAdBean.getIcon();
                    String pkgname = bigAdBean.getPkgname();
                    String type = bigAdBean.getType();
                    String url = bigAdBean.getUrl();
                    // The click is logged with the ad id before the type check, so clicks on ads
                    // of any type are counted.
                    StatisticUtils.onEventWithValue(FindActivity.this.context, "jumeiBottomClick", "adId", id);
                    if (TextUtils.equals(type, "url"))
                        AdUtils.openWebPage(FindActivity.this.context, url, name, false);
                    else if (TextUtils.equals(type, "apk"))
                        FindActivity.this.showDownloadDialog(url, name, icon, pkgname);
                }
            }
        });
        this.mBannerTop.setOnBannerListener(new OnBannerListener()
        {
            @Override
            public void OnBannerClick(int position)
            {
                if ((FindActivity.this.topAds != null) && (!FindActivity.this.topAds.isEmpty()))
                {
                    JumeiAdModel.TopAdBean topAdBean = FindActivity.this.topAds.get(position);
                    String id = topAdBean.getId();
                    String name = topAdBean.getName();
                    String icon = topAdBean.getIcon();
                    String pkgname = topAdBean.getPkgname();
                    String type = topAdBean.getType();
                    String url = topAdBean.getUrl();
                    // This is logged like the bottom banner, but under the top event name and
                    // before the same url or apk dispatch.
                    StatisticUtils.onEventWithValue(FindActivity.this.context, "jumeiTopClick", "adId", id);
                    if (TextUtils.equals(type, "url"))
                        AdUtils.openWebPage(FindActivity.this.context, url, name, false);
                    else if (TextUtils.equals(type, "apk"))
                        FindActivity.this.showDownloadDialog(url, name, icon, pkgname);
                }
            }
        });
        // Reload the ads when the network comes back
        RxBus.getInstance().toObservable(NetStateChangeEvent.class).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<NetStateChangeEvent>()
        {
            // Disconnect events are ignored. Only a change to connected triggers a reload, which
            // also hides the no-network panel.
            public void handleNetStateChange(NetStateChangeEvent event)
            {
                if (event.isConnected())
                    FindActivity.this.refreshAds();
            }

            @Override
            public void onCompleted()
            {
            }

            // In Rx an error ends the subscription, so after one, reconnect events no longer reach
            // handleNetStateChange.
            @Override
            public void onError(Throwable throwable)
            {
            }

            @Override
            public void onNext(NetStateChangeEvent event)
            {
                handleNetStateChange(event);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The order matters here. ButterKnife.bind must come before initAdViews and
        // setupListeners, because both use the bound fields at once.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find);
        ButterKnife.bind(this);
        StatisticUtils.onEvent(this.context, "enterFindActivity");
        initAdViews();
        setupListeners();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // A dialog that is still showing is dismissed, so its window does not outlive the
        // activity.
        if ((this.downloadDialog != null) && (this.downloadDialog.isShowing()))
            this.downloadDialog.dismiss();
    }

    @Override
    protected void onStart()
    {
        // Autoplay runs only while the screen is started; onStop stops both banners again.
        super.onStart();
        this.mBannerTop.startAutoPlay();
        this.mBannerBottom.startAutoPlay();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        this.mBannerTop.stopAutoPlay();
        this.mBannerBottom.stopAutoPlay();
    }

    /**
     * Image loader for the bottom banner. The banner hands it each element of the list passed to
     * update(), here a BigAdBean, and it loads that ad's pic with Glide.
     */
    public class GlideImageLoaderBottom extends ImageLoader
    {
        public GlideImageLoaderBottom()
        {
        }

        @Override
        public ImageView createImageView(Context context)
        {
            return super.createImageView(context);
        }

        @Override
        public void displayImage(Context context, Object path, ImageView imageView)
        {
            try
            {
                // An element of another type throws ClassCastException, and the catch below only
                // prints it.
                JumeiAdModel.BigAdBean bigAdBean = (JumeiAdModel.BigAdBean)path;
                String id = bigAdBean.getId();
                String pic = bigAdBean.getPic();
                // An ad with no picture gets neither an image load nor a show event.
                if (TextUtils.isEmpty(pic))
                    return;
                // A show event is logged on every displayImage call, so the count follows how
                // often the banner binds images rather than the number of distinct ads.
                StatisticUtils.onEventWithValue(FindActivity.this.context, "jumeiBottomShow", "adId", id);
                Glide.with(context).load(pic).placeholder(R.drawable.ic_default_jumei_big).into(imageView);
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Works like the bottom loader, but casts to TopAdBean and logs jumeiTopShow.
     */
    public class GlideImageLoaderTop extends ImageLoader
    {
        public GlideImageLoaderTop()
        {
        }

        @Override
        public ImageView createImageView(Context context)
        {
            return super.createImageView(context);
        }

        @Override
        public void displayImage(Context context, Object path, ImageView imageView)
        {
            try
            {
                JumeiAdModel.TopAdBean topAdBean = (JumeiAdModel.TopAdBean)path;
                String id = topAdBean.getId();
                String pic = topAdBean.getPic();
                if (TextUtils.isEmpty(pic))
                    return;
                StatisticUtils.onEventWithValue(FindActivity.this.context, "jumeiTopShow", "adId", id);
                Glide.with(context).load(pic).placeholder(R.drawable.ic_default_jumei_big).into(imageView);
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
        }
    }
}
