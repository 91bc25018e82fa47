/*
 * Shows a swipeable pager of wallpapers that arrive as a JSON string extra, and may add one
 * randomly chosen ad page after them. The user can save the current picture to the gallery, set it
 * as the system wallpaper, or open a lock-screen preview. onCreate binds the views, then initData
 * parses the list and builds the adapter, then initListeners wires the pager and buttons. Each
 * button handler calls handleWallpaperAction with an action code. For saving or setting, that
 * method downloads a screen-sized bitmap through Glide behind a progress dialog, while the fields
 * settingWallpaper and savedUrls carry state between taps.
 */
package com.hd.fly.flashlight3.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.hd.fly.flashlight3.R;
import com.hd.fly.flashlight3.adapter.WallpaperPagerAdapter;
import com.hd.fly.flashlight3.application.FlashLightApplication;
import com.hd.fly.flashlight3.bean.FlashData;
import com.hd.fly.flashlight3.bean.WallpaperInfo;
import com.hd.fly.flashlight3.config.AppConfig;
import com.hd.fly.flashlight3.service.DownloadApkService;
import com.hd.fly.flashlight3.utils.AdPreferences;
import com.hd.fly.flashlight3.utils.AdUtils;
import com.hd.fly.flashlight3.utils.StatisticUtils;
import com.hd.fly.flashlight3.utils.ToastUtils;
import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class WallpaperSelectedActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_save_to_phone)
    TextView tvSaveToPhone;
    @BindView(R.id.tv_save_as_wallpaper)
    TextView tvSaveAsWallpaper;
    @BindView(R.id.tv_preview_lockscreen)
    TextView tvPreviewLockScreen;
    @BindView(R.id.rl_save)
    RelativeLayout rlSave;
    @BindView(R.id.vp_wallpaper)
    ViewPager vpWallpaper;
    @BindView(R.id.iv_vip_logo)
    ImageView mIvVipLogo;
    /**
     * Filled from the "theme_wallpapers" extra in initData; every reader checks it for null or
     * empty before indexing into it.
     */
    private ArrayList<WallpaperInfo> wallpapers; // 壁纸列表
    /**
     * Stays null unless initData picks an ad; when it is set, a pager position equal to
     * wallpapers.size() is handled as the ad in onItemClick.
     */
    private FlashData.WallpaperAdsBean adBean;
    /**
     * These dialogs are created lazily on first use, reused afterwards, and dismissed in onDestroy
     * if still showing.
     */
    private Dialog tipDialog, confirmDialog;
    private MaterialDialog downloadDialog;
    private Dialog apkDialog;
    /**
     * Full wallpaper URLs (before the .jpg rewrite) that were saved successfully in this activity
     * instance; created on the first successful save and used to refuse a second save of the same
     * picture.
     */
    private List<String> savedUrls;
    /**
     * True from the moment a set-as-wallpaper download starts until setBitmap finishes, the
     * download fails, or an exception is caught; while true, further set requests only show a
     * toast.
     */
    private boolean settingWallpaper = false;

    /**
     * Turns the content URI returned by insertImage into a file path by querying the content
     * resolver and reading the DATA column. It returns null for a null uri, for any result other
     * than exactly one row, or on any exception, and closes the cursor in every case.
     */
    private String getImagePathFromUri(Context context, Uri uri) {
        String filePath = null;
        Cursor cursor = null;
        try {
            if (uri == null) {
                return null;
            }

            cursor = context.getContentResolver().query(uri, null, null,
                    null, null); // 根据Uri查询相应的ContentProvider，cursor为获取到的数据集
            // A query matching zero rows or several rows leaves filePath null instead of guessing
            // which row is meant.
            if (cursor != null && (cursor.getCount() == 1)
                    && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws when the column is absent; the catch below turns
                // that into a null result.
                int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                filePath = cursor.getString(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return filePath;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run before initData and initListeners, because both read the bound
        // view fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_selected);
        ButterKnife.bind(this);
        initData();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        // Dismisses whichever of the four dialogs are still on screen so none outlives the
        // activity's window.
        super.onDestroy();
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }

        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }

        if (downloadDialog != null && downloadDialog.isShowing()) {
            downloadDialog.dismiss();
        }

        if (apkDialog != null && apkDialog.isShowing()) {
            apkDialog.dismiss();
        }
    }

    /**
     * One Dialog is reused, but the layout is inflated again on every call, so the title and both
     * click handlers capture the current arguments instead of the first call's.
     */
    private void showDownloadApkDialog(final String url, final String name, final String icon, final String pkgName) {
        if (apkDialog == null) {
            apkDialog = new Dialog(this, R.style.MyDialog);
            apkDialog.setCanceledOnTouchOutside(false);
        }

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_download_apk, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText("确定打开\"" + name + "\" ?");
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apkDialog.dismiss();
            }
        });

        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm hands all four ad values to DownloadApkService as the extras URL, NAME,
                // ICON and PKG, then closes the dialog; cancel only closes it.
                Intent intent = new Intent(context, DownloadApkService.class);
                intent.putExtra("URL", url);
                intent.putExtra("NAME", name);
                intent.putExtra("ICON", icon);
                intent.putExtra("PKG", pkgName);
                startService(intent);
                apkDialog.dismiss();
            }
        });

        apkDialog.setContentView(view);
        apkDialog.show();
    }


    /**
     * 0: 保存到手机, 1: 设为壁纸, 2: 预览锁屏
     */
    private void handleWallpaperAction(final int type) {
        Logger.t("saveImage").d("1111111111");
        try {
            // The action always targets the page currently shown in the pager.
            int index = vpWallpaper.getCurrentItem();
            // An empty or missing list makes every action a no-op.
            if (wallpapers == null || wallpapers.size() <= 0)
                return;
            Logger.t("saveImage").d("222222222");
            WallpaperInfo wallpaper = wallpapers.get(index);
            final int wallpaperId = wallpaper.getId();
            String wallpaperUrl = wallpaper.getPic();
            // An empty link stops here with a toast, before any flag or dialog is touched.
            if (TextUtils.isEmpty(wallpaperUrl)) {
                ToastUtils.showToastOnMainThread(context, "壁纸资源链接出错！");
                return;
            }

            // Relative paths are joined to AppConfig.wallpaperHost, e.g. "a/b.png" becomes
            // wallpaperBaseUrl + "a/b.png". Anything starting with "http", https included, is used
            // as is.
            if (!wallpaperUrl.startsWith("http")) {
                wallpaperUrl = AppConfig.wallpaperHost + wallpaperUrl;
            }

            // The preview needs no download: it passes the full URL to PreviewWallpaperActivity
            // under the "lock_wallpaper_bitmap" extra and skips the dialog and flags entirely.
            if (type == 2) {
                Intent intent = new Intent(context, PreviewWallpaperActivity.class);
                intent.putExtra("lock_wallpaper_bitmap", wallpaperUrl);
                startActivity(intent);
                return;
            }

            // Only one set-as-wallpaper may run at a time; saving and previewing are not blocked
            // by this flag.
            if (type == 1 && settingWallpaper) {
                ToastUtils.showToast(context, "正在设置壁纸...");
                return;
            }

            // Compared against the full URL, the same form that is stored after a successful save.
            if (type == 0 && savedUrls != null && savedUrls.contains(wallpaperUrl)) {
                ToastUtils.showToast(context, "已保存该图片！");
                return;
            }

            Logger.t("speedTest").d("1111111111111111111111111111111");
            //保存时将url转换成高清图url
            final String finalWallpaperUrl = wallpaperUrl;
            // The extension after the last dot is replaced with ".jpg", e.g. ".../themes/b.png" is
            // loaded as ".../themes/b.jpg"; with no dot at all the URL is used unchanged.
            // finalWallpaperUrl keeps the original for savedUrls.
            String imgUrl = finalWallpaperUrl;
            int dotIndex = finalWallpaperUrl.lastIndexOf(".");
            if (dotIndex >= 0) {
                try {
                    imgUrl = finalWallpaperUrl.substring(0, dotIndex) + ".jpg";
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (type == 1) {
                // The flag is raised only after every early return above, so a refused request can
                // never leave it stuck true.
                settingWallpaper = true;
            }
            // Built once as an indeterminate, non-cancelable progress dialog, so the user cannot
            // dismiss it while the download runs; later taps reuse it.
            if (downloadDialog == null) {
                downloadDialog = new MaterialDialog.Builder(this)
                        .content("高清图下载中...")
                        .progress(true, 0)
                        .cancelable(false).build();
            }

            downloadDialog.show();
            // Glide decodes to ARGB_8888, caches the downloaded source on disk so repeating an
            // action on the same picture reuses those bytes, and scales into a target sized to
            // AppConfig.screenWidth by AppConfig.screenHeight.
            Glide.with(context).load(imgUrl).asBitmap().format(DecodeFormat.PREFER_ARGB_8888)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate()
                    .listener(new RequestListener<String, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                            if (downloadDialog != null && downloadDialog.isShowing())
                                downloadDialog.dismiss();
                            // A failed download ends the setting, so a later tap can try again.
                            settingWallpaper = false;
                            ToastUtils.showToastOnMainThread(context, "下载壁纸失败！");
                            return false;
                        }

                        // Returning false in both listener callbacks lets Glide deliver the result
                        // to the target below as usual.
                        @Override
                        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            return false;
                        }
                    }).into(new SimpleTarget<Bitmap>(AppConfig.screenWidth, AppConfig.screenHeight) {

                @Override
                public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    if (downloadDialog != null && downloadDialog.isShowing())
                        downloadDialog.dismiss();

                    try {

                        Logger.t("speedTest").d("222222222222222222222222222222222");
                        if (resource != null) {
                            // Saving waits for the storage permission. A denied permission or a
                            // failed insert emits "" instead of an error, and onNext reports that
                            // as a failure.
                            if (type == 0) {
                                RxPermissions permissions = new RxPermissions(WallpaperSelectedActivity.this);
                                permissions
                                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        .flatMap(new Func1<Boolean, Observable<String>>() {
                                            @Override
                                            public Observable<String> call(Boolean aBoolean) {
                                                // With permission granted, the insert runs on the io
                                                // scheduler set by subscribeOn below, and observeOn
                                                // brings the result back to the main thread for
                                                // toasts and state changes.
                                                return aBoolean ? Observable.create(new Observable.OnSubscribe<String>() {
                                                    @Override
                                                    public void call(Subscriber<? super String> subscriber) {
                                                        String imgURL;
                                                        try {
                                                            // insertImage may also return null; onNext treats
                                                            // null like "" because TextUtils.isEmpty covers
                                                            // both.
                                                            imgURL = MediaStore.Images.Media.insertImage(getContentResolver(), resource, "", "");
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                            imgURL = "";
                                                        }

                                                        // Only one onNext is emitted and never onCompleted,
                                                        // which the subscriber ignores anyway.
                                                        subscriber.onNext(imgURL);

                                                    }
                                                }) : Observable.just("");
                                            }
                                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        Logger.t("saveImage", 20).d("onError", e);
                                    }

                                    @Override
                                    public void onNext(String imgURL) {
                                        Logger.t("saveImage").d("imgURL=" + imgURL);
                                        // The file path is needed only for the media scan below;
                                        // an empty URL passes null, so the lookup returns null.
                                        String imgPath = getImagePathFromUri(context, TextUtils.isEmpty(imgURL) ? null : Uri.parse(imgURL));
                                        Logger.t("saveImage").d("imgPath=" + imgPath);
                                        if (!TextUtils.isEmpty(imgURL)) {
                                            ToastUtils.showToast(context, "保存图片成功！");
                                            StatisticUtils.onEventWithLabel(context, "saveWallpaperSucceed",
                                                    wallpaperId + "");
                                            if (savedUrls == null) {
                                                savedUrls = new ArrayList<>();
                                            }

                                            // Storing the pre-rewrite URL matches the form checked
                                            // by the duplicate guard, so a second tap on this
                                            // picture is refused.
                                            savedUrls.add(finalWallpaperUrl);
                                            try {
                                                String[] paths = new String[]{imgPath};
                                                String[] mimeTypes = new String[]{"image/jpeg"};
                                                // Asks the media scanner to index the saved file as
                                                // JPEG so gallery apps can list it; the completion
                                                // callback does nothing.
                                                MediaScannerConnection.scanFile(FlashLightApplication.getInstance(),
                                                        paths, mimeTypes, new MediaScannerConnection.OnScanCompletedListener() {
                                                            @Override
                                                            public void onScanCompleted(String path, Uri uri) {

                                                            }
                                                        });
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            Logger.t("saveImage").d("保存图片失败！");
                                            ToastUtils.showToast(context, "保存图片失败！");
                                        }
                                    }
                                });
                            }

                            if (type == 1) {
                                // setBitmap runs on a plain new thread to keep it off the main
                                // thread, which is why results are shown with
                                // showToastOnMainThread.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        final int resourceWidth = resource.getWidth();
                                        final int resourceHeight = resource.getHeight();
                                        Logger.t("speedTest").d("resourceWidth=" + resourceWidth + "    resourceHeight=" + resourceHeight);
                                        try {
                                            WallpaperManager wm = WallpaperManager.getInstance(context);
                                            Logger.t("speedTest").d("setBitmapStart");
                                            wm.setBitmap(resource);
                                            Logger.t("speedTest").d("setBitmapFinish");
                                            ToastUtils.showToastOnMainThread(context, "设置壁纸成功！");
                                            StatisticUtils.onEventWithLabel(context, "setWallpaperSucceed",
                                                    wallpaperId + "");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            ToastUtils.showToastOnMainThread(context, "操作失败！");
                                        } finally {
                                            // Clearing the flag in finally unblocks the next set
                                            // request whether setBitmap succeeded or threw.
                                            settingWallpaper = false;
                                        }
                                    }
                                }).start();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any exception while handling the bitmap clears the flag so later set
                        // requests are not blocked.
                        settingWallpaper = false;
                        Logger.t("saveImage").e(e, "22222");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // A failure while starting the request clears the flag and hides the dialog, so the
            // screen is not left with a spinner that never closes.
            settingWallpaper = false;
            if (downloadDialog != null && downloadDialog.isShowing())
                downloadDialog.dismiss();
            Logger.t("saveImage").e(e, "11111");
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // A transparent status bar lets the wallpaper fill the screen behind it.
        setStatusBarColor(android.R.color.transparent);
        String strWallpapers = getIntent().getStringExtra("theme_wallpapers");
        wallpapers = (ArrayList<WallpaperInfo>) JSON.parseArray(strWallpapers, WallpaperInfo.class);
        // An ad is chosen only when splash ads are enabled and AppConfig.wallpaperAds is
        // non-empty. The server list is parsed, filtered by AdUtils.filterWallpaperAds, and one
        // entry is picked uniformly: with 3 filtered ads, nextInt(3) gives index 0, 1 or 2. A
        // parse failure leaves adBean null, so only wallpapers are shown.
        if (AdUtils.isSplashAdEnabled() && !TextUtils.isEmpty(AppConfig.wallpaperAds)) {
            try {
                List<FlashData.WallpaperAdsBean> adsBeans_server = JSON.parseArray(AppConfig.wallpaperAds,
                        FlashData.WallpaperAdsBean.class);
                List<FlashData.WallpaperAdsBean> filtedAds = AdUtils.filterWallpaperAds(context, adsBeans_server);
                if (filtedAds != null && filtedAds.size() > 0) {
                    int listSize = filtedAds.size();
                    if (listSize > 0) {
                        int index = new Random().nextInt(listSize);
                        adBean = filtedAds.get(index);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Without wallpapers the pager gets no adapter, and every action handler returns early.
        if (wallpapers != null && wallpapers.size() > 0) {
            WallpaperPagerAdapter adapter = new WallpaperPagerAdapter(context, wallpapers, adBean, new
                    WallpaperPagerAdapter.OnWallpaperClickListener() {

                @Override
                public void onItemClick(int position) {
                    // A tap on the ad page is dispatched on the ad type: "apk" asks for
                    // confirmation before the download service starts, "url" opens a web page, and
                    // other types do nothing. Every ad click is still counted and marked clicked.
                    if(position == wallpapers.size() && adBean != null) {
                        String adId = adBean.getId();
                        String adTitle = adBean.getName();
                        String adPackage = adBean.getPkgName();
                        String adType = adBean.getType();
                        String adUrl = adBean.getUrl();
                        String adIcon = adBean.getIcon();
                        switch (adType) {
                            case "apk":
                                showDownloadApkDialog(adUrl, adTitle, adIcon, adPackage);
                                break;
                            case "url":
                                AdUtils.openWebPage(context, adUrl, adTitle, false);
                                break;
                            default:
                                break;
                        }

                        StatisticUtils.onEventWithValue(context, "myWallpaperAdClick", "adId", adId);
                        AdPreferences.setClicked(context, adId, true);
                        return;
                    }

                    // A tap on a wallpaper toggles the back button, save bar and badge together,
                    // using ivBack's visibility as the current state. When the overlay is shown,
                    // the badge is the free logo for vip == 0 and the VIP logo for any other
                    // value.
                    if (ivBack.getVisibility() == View.GONE) {
                        ivBack.setVisibility(View.VISIBLE);
                        rlSave.setVisibility(View.VISIBLE);
                        mIvVipLogo.setVisibility(View.VISIBLE);
                        try {
                            WallpaperInfo info = wallpapers.get(position);
                            int vip = info.getVip();
                            if (vip == 0) {
                                mIvVipLogo.setImageResource(R.drawable.ic_free_logo);
                            } else {
                                mIvVipLogo.setImageResource(R.drawable.ic_vip_logo);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ivBack.setVisibility(View.GONE);
                        rlSave.setVisibility(View.GONE);
                        mIvVipLogo.setVisibility(View.GONE);
                    }
                }
            });
            // Keeps two pages on each side of the current one alive, so nearby wallpapers are not
            // rebuilt on every swipe.
            vpWallpaper.setOffscreenPageLimit(2);
            vpWallpaper.setAdapter(adapter);
        }
    }

    /**
     * 初始化监听
     */
    private void initListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        vpWallpaper.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions past the list, such as the ad page, hide the whole overlay so save and
                // set cannot target them. Returning to a wallpaper leaves it hidden until the next
                // tap.
                if (wallpapers == null || wallpapers.size() <= 0 || position >= wallpapers.size()) {
                    ivBack.setVisibility(View.GONE);
                    mIvVipLogo.setVisibility(View.GONE);
                    rlSave.setVisibility(View.GONE);
                    return;
                }

                // On a wallpaper page only the badge image is refreshed; the overlay's visibility
                // is left as the user set it.
                try {
                    WallpaperInfo info = wallpapers.get(position);
                    int vip = info.getVip();
                    if (vip == 0) {
                        mIvVipLogo.setImageResource(R.drawable.ic_free_logo);
                    } else {
                        mIvVipLogo.setImageResource(R.drawable.ic_vip_logo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                com.hd.fly.flashlight3.utils.Logger.logDebug("vpState", "state=" + state);
            }
        });

        tvSaveToPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The save and set handlers repeat the empty check and read the current
                // wallpaper's id for the statistic. The event is logged after
                // handleWallpaperAction returns, even when that call refused the request.
                int index = vpWallpaper.getCurrentItem();
                if (wallpapers == null || wallpapers.size() <= 0) {
                    return;
                }
                WallpaperInfo info = wallpapers.get(index);
                final int wallpaperId = info.getId();
                handleWallpaperAction(0);
                StatisticUtils.onEventWithLabel(context, "saveWallpaper", wallpaperId + "");
            }
        });

        tvSaveAsWallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = vpWallpaper.getCurrentItem();
                if (wallpapers == null || wallpapers.size() <= 0) {
                    return;
                }
                WallpaperInfo info = wallpapers.get(index);
                final int wallpaperId = info.getId();
                handleWallpaperAction(1);
                StatisticUtils.onEventWithLabel(context, "setWallpaper", wallpaperId + "");
            }
        });

        tvPreviewLockScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview button logs no statistic and leaves all checks to
                // handleWallpaperAction.
                handleWallpaperAction(2);
            }
        });

        tvPreviewLockScreen.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press shows the current wallpaper's id as a toast. Returning false leaves
                // the event unconsumed, so releasing the button also counts as a normal click and
                // opens the preview.
                int index = vpWallpaper.getCurrentItem();
                if (wallpapers != null && wallpapers.size() > 0) {
                    WallpaperInfo wallpaper = wallpapers.get(index);
                    final int wallpaperId = wallpaper.getId();
                    ToastUtils.showToast(context, "" + wallpaperId);
                }

                return false;
            }
        });
    }
}
