/*
 * Shows one tab of a paged news list in a RecyclerView, choosing the feed address from the tab
 * index in the fragment arguments and from AdUtils.isSplashAdEnabled(). onCreateView binds the
 * views and picks baseUrl. initAdapter then builds the adapter chain and fetches page 1, and
 * initListeners wires pull-to-refresh and network-state events. Every request goes through
 * fetchNews, which hands either a non-empty list to the success callback or nothing to the failure
 * callback. The callbacks share newsList, page and reloadOnConnect: first load and refresh replace
 * the list and reset page to 1, while load-more appends and advances page.
 */
package com.hd.fly.flashlight3.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.hd.fly.flashlight3.R;
import com.hd.fly.flashlight3.adapter.NewsAdapter;
import com.hd.fly.flashlight3.bean.NewsModel;
import com.hd.fly.flashlight3.bean.event.NetStateChangeEvent;
import com.hd.fly.flashlight3.utils.AdUtils;
import com.hd.fly.flashlight3.utils.Logger;
import com.hd.fly.flashlight3.utils.RxBus;
import com.hd.fly.flashlight3.utils.ToastUtils;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Relies on MyBaseFragment for mContext and bindToLifecycle(), both used below.
 */
public class InnerNewsFragment1 extends MyBaseFragment {

    /**
     * Bundle key written by newInstance and read by onCreateView; if the two disagree, the tab
     * index falls back to 0.
     */
    public static String tabKey = "tab_fragment";
    @BindView(R.id.rv_news)
    RecyclerView mRvNews;
    @BindView(R.id.srl_news)
    SwipeRefreshLayout mSrlNews;
    /**
     * Owned by this fragment and handed to NewsAdapter. It is only changed in place with clear and
     * addAll, never replaced after initAdapter, so the adapter keeps reading the same list.
     */
    private List<NewsModel.DataBean> newsList;
    private NewsAdapter adapter;
    /**
     * Outermost adapter, the EmptyAwareWrapper set on the RecyclerView. Callbacks notify this one
     * so every wrapper layer recounts its rows.
     */
    private RecyclerView.Adapter wrapperAdapter;

    /**
     * Ends in "page=", so the page number is appended as is. It stays null for tab indexes other
     * than 0, 1 and 2, which makes loadFirstPage and refresh skip their requests.
     */
    private String baseUrl;
    /**
     * Number of the last page requested; 1 once the first page has loaded.
     */
    private int page = 1;
    /**
     * Set by loadFirstPage's failure callback and cleared by its success callback; only the
     * network-event subscriber reads it.
     */
    private boolean reloadOnConnect = false;//加载数据失败时，网络连接后需要重新加载数据
    Unbinder unbinder;

    /**
     * For example, newInstance(1) stores 1, so onCreateView picks the second pair of feed
     * addresses.
     */
    public static InnerNewsFragment1 newInstance(int i) {

        InnerNewsFragment1 fragment = new InnerNewsFragment1();
        Bundle bundle = new Bundle();
        bundle.putInt(tabKey, i);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void lazyLoad() {

        //不需要实现，用事件响应来加载数据

    }

    /**
     * Sends an asynchronous GET tagged with this fragment, so onDestroyView can cancel it through
     * cancelTag. Either callback may be null and is then skipped.
     */
    private void fetchNews(String url, final DataCallback dataCallback, final ErrorCallback errorCallback) {
        try {
            OkHttpUtils
                    .get()
                    .url(url)
                    .tag(this)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Logger.logError("kkkkkk","onError=",e);
                            if (errorCallback != null) {
                                errorCallback.onFailure();
                            }
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            parseNews(response, id);
                        }

                        // An empty body, a JSON parse error, a null data field and an empty list
                        // all count as failure, so onSuccess only ever receives a non-empty list.
                        // For example, a body whose data is [] calls errorCallback.onFailure().
                        public void parseNews(String response, int id) {
                            NewsModel newsModel = null;
                            try {
                                if (!TextUtils.isEmpty(response)) {
                                    newsModel = JSON.parseObject(response, NewsModel.class);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (newsModel != null) {
                                List<NewsModel.DataBean> list = newsModel.getData();
                                if (list != null && list.size() > 0) {
                                    if (dataCallback != null) {
                                        dataCallback.onSuccess(list);
                                    }
                                    // Returning here keeps the failure call below from also
                                    // running after a success.
                                    return;
                                }
                            }
                            if (errorCallback != null) {
                                errorCallback.onFailure();
                            }
                        }
                    });
        } catch (Exception e) {
            // Exceptions thrown while building or starting the request take the same failure path
            // as network and parse errors.
            e.printStackTrace();
            if (errorCallback != null) {
                errorCallback.onFailure();
            }
        }

    }

    //加载成功回调
    private interface DataCallback {
        /**
         * The list passed here is never empty, because parseNews filters out empty results.
         */
        void onSuccess(List<NewsModel.DataBean> newsList);
    }

    //加载失败回调
    private interface ErrorCallback {
        void onFailure();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inner_news_fragment1, container, false);
        // Must run before initAdapter, which uses mRvNews, and before initListeners, which uses
        // mSrlNews. The unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);


        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key yields 0, the first tab.
            int i = bundle.getInt(tabKey, 0);
            switch (i) {
                case 0:
                    // Each tab has two channel addresses, and the flag picks one when the view is
                    // created. A later change in the flag only affects views created afterwards.
                    baseUrl = AdUtils.isSplashAdEnabled()
                            ? "http://news.example/webapi/external/lists?from=zengqiangqi&channelId=131&num=20&page="
                            : "http://news.example/webapi/external/lists?from=zengqiangqi&channelId=170&num=20&page=";
                    break;
                case 1:
                    baseUrl = AdUtils.isSplashAdEnabled()
                            ? "http://news.example/webapi/external/lists?from=zengqiangqi&channelId=41&num=20&page="
                            : "http://news.example/webapi/external/lists?from=zengqiangqi&channelId=171&num=20&page=";
                    break;
                case 2:
                    baseUrl = AdUtils.isSplashAdEnabled()
                            ? "http://news.example/webapi/external/lists?from=zengqiangqi&channelId=81&num=20&page="
                            : "http://news.example/webapi/external/lists?from=zengqiangqi&channelId=172&num=20&page=";
                    break;
                // Leaves baseUrl null, so this tab shows no news.
                default:
                    break;
            }
        }
        // initAdapter sets wrapperAdapter and starts the first load before initListeners
        // subscribes to network events.
        initAdapter();
        initListeners();
        return view;
    }

    private void initAdapter() {
        // A fresh empty list each time the view is created, so a recreated view starts empty and
        // loads page 1 again.
        newsList = new ArrayList<>();
        adapter = new NewsAdapter(mContext, newsList, null);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRvNews.setLayoutManager(layoutManager);

        // Chain from inside out: NewsAdapter, then HeaderAndFooterWrapper adding the loading
        // footer, then EmptyAwareWrapper adding the load-more row and the single-row empty case.
        HeaderAndFooterWrapper headerAndFooterWrapper = new HeaderAndFooterWrapper<>(adapter);
        headerAndFooterWrapper.addFootView(LayoutInflater.from(mContext).inflate(R.layout.news_loading_view, mRvNews, false));

        LoadMoreWrapper loadMoreWrapper = new EmptyAwareWrapper(headerAndFooterWrapper);
        loadMoreWrapper.setLoadMoreView(R.layout.load_more);
        // Called by LoadMoreWrapper to ask for the next page.
        loadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Advanced before the request so the URL names the next page. For example, after
                // the first load page is 1, so this requests page 2. A failed page is stepped
                // back, so the next load-more asks for it again.
                page++;
                fetchNews(baseUrl + page, new DataCallback() {
                    @Override
                    public void onSuccess(List<NewsModel.DataBean> list) {
                        // Appends to the shared list, and page keeps its incremented value.
                        newsList.addAll(list);
                        // Notifies the outer wrapper so the total, including wrapper rows, is
                        // counted again.
                        wrapperAdapter.notifyDataSetChanged();
                    }
                }, new ErrorCallback() {
                    @Override
                    public void onFailure() {
                        page--;
                    }
                });
            }
        });

        // Assigned before loadFirstPage, whose callbacks notify it.
        wrapperAdapter = loadMoreWrapper;
        mRvNews.setAdapter(wrapperAdapter);
        loadFirstPage();
    }

    private void initListeners() {
        mSrlNews.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a feed address the spinner is stopped at once so it does not stay on
                // screen.
                if (!TextUtils.isEmpty(baseUrl)) {
                    // Always asks for page 1. Success resets page and replaces the list; failure
                    // keeps the current list and only stops the spinner.
                    fetchNews(baseUrl + 1, new DataCallback() {
                        @Override
                        public void onSuccess(List<NewsModel.DataBean> list) {
                            Logger.logDebug("rrrrrr", "onRefresh");
                            page = 1;
                            mSrlNews.setRefreshing(false);
                            newsList.clear();
                            newsList.addAll(list);
                            wrapperAdapter.notifyDataSetChanged();
                        }
                    }, new ErrorCallback() {
                        @Override
                        public void onFailure() {
                            Logger.logDebug("rrrrrr", "onRefreshError");

                            mSrlNews.setRefreshing(false);
                        }
                    });
                } else {
                    ToastUtils.doNothing(mContext, "新闻接口为空");
                    mSrlNews.setRefreshing(false);
                }

            }
        });

        // Receives NetStateChangeEvent on the main thread until the lifecycle binding ends the
        // subscription.
        RxBus.getInstance()
                .toObservable(NetStateChangeEvent.class)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {
                        onNetStateChanged((NetStateChangeEvent) o);
                    }

                    public void onNetStateChanged(NetStateChangeEvent event) {
                        // Reloads only after a failed first load. A later success clears the flag,
                        // so further connect events do nothing.
                        if (event.isConnected() && reloadOnConnect) {
                            loadFirstPage();
                        }
                    }
                });
    }

    /**
     * Fetches page 1 and replaces the list. On failure it sets reloadOnConnect so the next connect
     * event retries, and with an empty baseUrl it does nothing.
     */
    private void loadFirstPage() {
        if (!TextUtils.isEmpty(baseUrl)) {
            fetchNews(baseUrl + 1, new DataCallback() {
                @Override
                public void onSuccess(List<NewsModel.DataBean> list) {
                    reloadOnConnect = false;
                    page = 1;
                    newsList.clear();
                    newsList.addAll(list);
                    wrapperAdapter.notifyDataSetChanged();
                }
            }, new ErrorCallback() {
                @Override
                public void onFailure() {
                    reloadOnConnect = true;
                }
            });
        }
    }


    /**
     * getItemCount() returns 1 in place of the wrapped value while newsList is null or empty.
     */
    private class EmptyAwareWrapper extends LoadMoreWrapper {


        public EmptyAwareWrapper(RecyclerView.Adapter adapter) {
            super(adapter);
        }

        //列表为空时只显示一项
        @Override
        public int getItemCount() {
            // Before any news arrives this reports one row in place of the wrapped count. Once
            // newsList has items, it returns LoadMoreWrapper's own count.
            if (newsList != null) {
                if (newsList.size() == 0) {
                    return 1;
                } else {
                    return super.getItemCount();
                }
            } else {
                return 1;
            }

        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels requests tagged with this fragment in fetchNews before the view fields are
        // cleared.
        OkHttpUtils.getInstance().cancelTag(this);
        // Nulls the bound view fields. It must run only once per bind, because a second unbind
        // throws.
        unbinder.unbind();
    }

}
