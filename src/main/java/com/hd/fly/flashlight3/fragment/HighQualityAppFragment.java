/*
 * Shows a list of promoted apps fetched as JSON from a remote wall and lets the user download or
 * install each one. initViews wires the RecyclerView and adapter to the shared apkList, then
 * loadAppList fills that list asynchronously. A tap on an item's download button either starts
 * HighQualityAppDownloadService or launches an install intent, depending on the item's download
 * state. Progress, completion and failure come back as DownloadHighQualityAppEvent on the event
 * bus and update that item's state. InstallEvent removes installed packages from the list; both
 * subscriptions are bound to the fragment lifecycle and observed on the main thread.
 */
package com.hd.fly.flashlight3.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hd.fly.flashlight3.R;
import com.hd.fly.flashlight3.adapter.HighQualityAppAdapter;
import com.hd.fly.flashlight3.bean.JumeiWallModel;
import com.hd.fly.flashlight3.bean.event.DownloadHighQualityAppEvent;
import com.hd.fly.flashlight3.bean.event.InstallEvent;
import com.hd.fly.flashlight3.service.HighQualityAppDownloadService;
import com.hd.fly.flashlight3.utils.ApkUtils;
import com.hd.fly.flashlight3.utils.AdUtils;
import com.hd.fly.flashlight3.utils.RecyclerViewDivider;
import com.hd.fly.flashlight3.utils.EventBusUtils;
import com.hd.fly.flashlight3.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class HighQualityAppFragment extends MyBaseFragment {

    @BindView(R.id.rv_app)
    RecyclerView mRvApp;

    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView, which nulls mRvApp.
     */
    Unbinder binding;

    private BaseQuickAdapter adapter;
    /**
     * Backing list handed to the adapter by reference; every change below is paired with a notify
     * call so the RecyclerView stays in step with it.
     */
    private List<JumeiWallModel.ApksBean> apkList;
    private String title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_high_app_quality, container, false);
        // Binding must run before initViews, which dereferences mRvApp.
        binding = ButterKnife.bind(this, rootView);
        initViews();
        registerEventListeners();
        return rootView;
    }


    private void initViews() {
        title = "免费福利";
        // The adapter holds this exact instance, so loadAppList later clears and refills it
        // instead of assigning a new list.
        apkList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRvApp.setLayoutManager(layoutManager);
        adapter = new HighQualityAppAdapter(apkList);
        adapter.bindToRecyclerView(mRvApp);
        // This loading layout appears while apkList is empty, so it remains if the request yields
        // no usable apps.
        adapter.setEmptyView(R.layout.news_loading_view);
        adapter.openLoadAnimation(1);
        // With false, the load animation replays each time a row scrolls into view, not only on
        // first appearance.
        adapter.isFirstOnly(false);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.btn_download:
                        JumeiWallModel.ApksBean apksBean = apkList.get(position);
                        int state = apksBean.getDownloadState();
                        String url = apksBean.getDownload();
                        String packageName = apksBean.getPkg();
                        String filePath = apksBean.getFilePath();
                        // 0: not downloaded, 1: downloading, 2: downloaded
                        switch (state) {
                            case 0:
                                // Marking the item as downloading before starting the service
                                // makes a second tap fall into case 1 and do nothing, so one item
                                // cannot start two downloads.
                                apksBean.setDownloadState(1);
                                HighQualityAppFragment.this.adapter.notifyItemChanged(position);
                                HighQualityAppDownloadService.start(mContext, url, packageName);
                                break;
                            case 1:
                                break;
                            case 2:
                                // A downloaded item with no stored path cannot be installed, so
                                // the tap is ignored.
                                if (TextUtils.isEmpty(filePath)) return;
                                Intent intent = ApkUtils.getInstallIntent(new File(filePath));
                                mContext.startActivity(intent);
                                break;
                        }
                        break;
                }
            }
        });

        mRvApp.addItemDecoration(new RecyclerViewDivider(mContext, LinearLayoutManager.HORIZONTAL, R.drawable.shape_divider_jumei_wall_rv));
        // No item animator, so the frequent notifyItemChanged calls from progress events redraw
        // the row without a change animation each time.
        mRvApp.setItemAnimator(null);

        loadAppList();
    }

    private void registerEventListeners() {
        // bindToLifecycle ends this subscription with the fragment, and observeOn moves handling
        // to the main thread where apkList and the adapter may be touched.
        EventBusUtils.getInstance()
                .toObservable(DownloadHighQualityAppEvent.class)
                .compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DownloadHighQualityAppEvent>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("HighQualityAppEvent", "onError: ", e);
                    }

                    @Override
                    public void onNext(DownloadHighQualityAppEvent event) {
                        boolean isFail = event.isFail();
                        float progress = event.getProgress();
                        String appId = event.getPkg();
                        String filePath = event.getFilePath();
                        // Linear search by package name; only the first matching item is updated,
                        // after which the handler returns.
                        for (int i = 0; i < apkList.size(); i++) {
                            JumeiWallModel.ApksBean item = apkList.get(i);
                            String itemId = item.getPkg();
                            if (TextUtils.equals(itemId, appId)) {
                                // A failure resets the row to state 0 with zero progress, so the
                                // button can start the download again.
                                if (isFail) {
                                    item.setDownloadState(0);
                                    item.setDownloadPercent(0.0f);
                                    adapter.notifyItemChanged(i);
                                    ToastUtils.show(mContext, "下载失败！");
                                    return;
                                }
                                // Progress is treated as a fraction: 0.42 keeps state 1 and stores
                                // 0.42, while 1.0 sets state 2 and stores the file path that case
                                // 2 of the click handler installs.
                                if (progress < 1.0f) {
                                    item.setDownloadState(1);
                                    item.setDownloadPercent(progress);
                                } else {
                                    item.setDownloadState(2);
                                    item.setDownloadPercent(progress);
                                    item.setFilePath(filePath);
                                }
                                adapter.notifyItemChanged(i);
                                return;
                            }
                        }
                    }
                });

        EventBusUtils.getInstance()
                .toObservable(InstallEvent.class)
                .compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<InstallEvent>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("InstallEvent", "onError: ", e);
                    }

                    @Override
                    public void onNext(InstallEvent event) {
                        String installedPkg = event.getPkg();
                        // Each row whose package matches the installed one is removed from the
                        // list, and the adapter is told the index it occupied.
                        for (int i = 0; i < apkList.size(); i++) {
                            JumeiWallModel.ApksBean itemPkg = apkList.get(i);
                            if (TextUtils.equals(installedPkg, itemPkg.getPkg())) {
                                apkList.remove(itemPkg);
                                adapter.notifyItemRemoved(i);
                            }
                        }
                    }
                });
    }


    /**
     * Fetches JSON from the wall URL and replaces apkList with the filtered entries found under
     * its "wall" key; an empty response, unparsable JSON, a missing or empty apk list, or a
     * request error all leave the current list unchanged.
     */
    private void loadAppList() {
        try {
            String appWallUrl = "https://res.appserver.example/adsw/jmad.html";
            OkHttpUtils.get().url(appWallUrl).tag(this).build().execute(new StringCallback() {

                @SuppressLint("SetTextI18n")
                @Override
                public void onResponse(String response, int i) {
                    // The response can arrive after the fragment has left its manager or its view
                    // has been destroyed, so both are checked before any view or adapter is used.
                    FragmentManager fragmentManager = getFragmentManager();
                    if (fragmentManager == null || fragmentManager.isDestroyed()) return;
                    // mRvApp is nulled by unbind in onDestroyView, so a null here means the view
                    // is gone.
                    RecyclerView rvApp = mRvApp;
                    if (rvApp == null) return;
                    if (!TextUtils.isEmpty(response)) {
                        JSONObject joResponse = null;
                        try {
                            // Parse failures are caught and logged so that a malformed body simply
                            // ends the handler.
                            joResponse = JSON.parseObject(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (joResponse == null) {
                            return;
                        }
                        JumeiWallModel wallModel = null;
                        try {
                            wallModel = joResponse.getObject("wall", JumeiWallModel.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (wallModel == null) return;
                        List<JumeiWallModel.ApksBean> wallApkList = wallModel.getApks();
                        if (wallApkList == null || wallApkList.size() <= 0)
                            return;
                        // Only what AdUtils.filterApks returns is shown, not the raw wall list.
                        List<JumeiWallModel.ApksBean> finalList = AdUtils.filterApks(mContext, wallApkList);
                        // Clearing and refilling the same instance keeps the adapter's reference
                        // valid before notifyDataSetChanged redraws everything.
                        apkList.clear();
                        apkList.addAll(finalList);
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onError(Call call, Exception e, int i) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onLazyLoad() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, mRvApp is null; the network callback checks for that before touching the
        // list view.
        binding.unbind();
    }
}
