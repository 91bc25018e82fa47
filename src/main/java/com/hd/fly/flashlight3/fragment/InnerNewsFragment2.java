/*
 * Shows one category of a paged news feed in a RecyclerView, taking the category from the tab
 * index in the fragment arguments. onCreateView binds the views and builds baseUrl. initAdapter
 * builds the adapter chain and loads page 1, and initListeners wires pull-to-refresh and
 * network-state events. All requests go through fetchNews, which reads the reply's "data" field as
 * a TtNewsModel array and reports either a non-empty list or a failure. The callbacks share
 * newsList, page and reloadOnConnect: first load and refresh replace the list with page 1, while
 * load-more appends the next page.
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
import com.alibaba.fastjson.JSONObject;
import com.hd.fly.flashlight3.R;
import com.hd.fly.flashlight3.adapter.TtNewsAdapter;
import com.hd.fly.flashlight3.bean.TtNewsModel;
import com.hd.fly.flashlight3.bean.event.NetStateChangeEvent;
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

public class InnerNewsFragment2 extends MyBaseFragment {

    /**
     * Bundle key shared by newInstance, which writes the tab index, and onCreateView, which reads
     * it back.
     */
    public static String tabKey = "tab_fragment";
    @BindView(R.id.rv_news)
    RecyclerView mRvNews;
    @BindView(R.id.srl_news)
    SwipeRefreshLayout mSrlNews;
    /**
     * Handed to TtNewsAdapter and only changed in place, so the adapter and the callbacks keep
     * working on one list.
     */
    private List<TtNewsModel> newsList;
    private TtNewsAdapter adapter;
    /**
     * The outermost EmptyAwareWrapper; callbacks notify it so every wrapper layer recounts its
     * rows.
     */
    private RecyclerView.Adapter wrapperAdapter;
    /**
     * Ends in "page=", so the page number is appended directly. It stays null when the tab index
     * is 0 or less.
     */
    private String baseUrl;
    private int page = 1;
    /**
     * Reset to 0 on a successful refresh; nothing else here changes it.
     */
    private int listOffset = 0;
    /**
     * Set when the first-page load fails and cleared when it succeeds; read only by the
     * network-event subscriber.
     */
    private boolean reloadOnConnect = false;
    Unbinder unbinder;

    /**
     * For example, newInstance(3) leads onCreateView to build an address with category=3.
     */
    public static InnerNewsFragment2 newInstance(int i) {

        InnerNewsFragment2 fragment = new InnerNewsFragment2();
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
     * Sends an asynchronous GET tagged with this fragment so onDestroyView can cancel it. A null
     * callback is skipped.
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
                            Logger.logError("kkkkkk", "onError=", e);
                            e.printStackTrace();
                            if (errorCallback != null) {
                                errorCallback.onFailure();
                            }
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            parseNews(response, id);
                        }

                        // The local newsList hides the field of the same name, which this method
                        // leaves alone. An empty body, a parse error, a missing "data" field or an
                        // empty array all end in the failure callback.
                        public void parseNews(String response, int id) {
                            List<TtNewsModel> newsList = null;
                            try {
                                if (!TextUtils.isEmpty(response)) {
                                    JSONObject object = JSON.parseObject(response);
                                    if (object != null) {
                                        // The data field is read back as a JSON string and parsed
                                        // again as an array of TtNewsModel.
                                        String data = object.getString("data");
                                        newsList = JSON.parseArray(data, TtNewsModel.class);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (newsList != null && !newsList.isEmpty()) {
                                if (dataCallback != null) {
                                    dataCallback.onSuccess(newsList);
                                }
                            } else {
                                if (errorCallback != null) {
                                    errorCallback.onFailure();
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            // Exceptions while building or starting the request take the same failure path.
            e.printStackTrace();
            if (errorCallback != null) {
                errorCallback.onFailure();
            }
        }

    }

    //加载成功回调
    private interface DataCallback {
        /**
         * Receives only non-empty lists, as filtered by parseNews.
         */
        void onSuccess(List<TtNewsModel> newsList);
    }

    //加载失败回调
    private interface ErrorCallback {
        void onFailure();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inner_news_fragment2, container, false);
        // Must run before initAdapter and initListeners, which use the bound views.
        unbinder = ButterKnife.bind(this, view);


        Bundle bundle = getArguments();
        if (bundle != null) {
            int i = bundle.getInt(tabKey, 0);
            // Only indexes above 0 get an address. Otherwise baseUrl stays null, and loadFirstPage
            // and refresh skip their requests.
            if (i > 0) {
                baseUrl = "https://www.feeds.example/api/list.htm?cid=571201&category=" + i + "&page=";
            }
        }
        // initAdapter assigns wrapperAdapter and starts the first load before the listeners are
        // set.
        initAdapter();
        initListeners();
        return view;
    }

    private void initAdapter() {
        // A new empty list on each view creation, so a recreated view begins empty and fetches
        // page 1 again.
        newsList = new ArrayList<>();
        adapter = new TtNewsAdapter(mContext, newsList, null);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRvNews.setLayoutManager(layoutManager);

        // Chain from inside out: TtNewsAdapter, then the loading footer added by
        // HeaderAndFooterWrapper, then EmptyAwareWrapper with the load-more row.
        HeaderAndFooterWrapper headerAndFooterWrapper = new HeaderAndFooterWrapper<>(adapter);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.news_loading_view, mRvNews, false);
        headerAndFooterWrapper.addFootView(inflate);

        LoadMoreWrapper loadMoreWrapper = new EmptyAwareWrapper(headerAndFooterWrapper);
        loadMoreWrapper.setLoadMoreView(R.layout.load_more);
        loadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Advanced before the request, so after the first load this asks for page 2. A
                // failed page is stepped back, so the next load-more asks for it again.
                page++;
                fetchNews(baseUrl + page, new DataCallback() {
                    @Override
                    public void onSuccess(List<TtNewsModel> list) {
                        // Appends the new page to the shared list; page keeps the incremented
                        // value.
                        newsList.addAll(list);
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

        // Must be set before loadFirstPage, whose callbacks notify it.
        wrapperAdapter = loadMoreWrapper;
        mRvNews.setAdapter(wrapperAdapter);
        loadFirstPage();
    }

    private void initListeners() {
        mSrlNews.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!TextUtils.isEmpty(baseUrl)) {
                    // Refresh always fetches page 1. Success resets the paging state and replaces
                    // the list, while failure only stops the spinner and keeps the list shown.
                    fetchNews(baseUrl + 1, new DataCallback() {
                        @Override
                        public void onSuccess(List<TtNewsModel> list) {
                            Logger.logDebug("rrrrrr", "onRefresh");
                            page = 1;
                            listOffset = 0;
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
                    // Stops the spinner at once when there is no feed address.
                    mSrlNews.setRefreshing(false);
                }

            }
        });

        // Delivers NetStateChangeEvent on the main thread until the lifecycle binding ends the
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
                        // Retries page 1 only after a failed first load. A success clears
                        // reloadOnConnect, so later connect events are ignored.
                        if (event.isConnected() && reloadOnConnect) {
                            loadFirstPage();
                        }
                    }
                });
    }

    /**
     * Loads page 1 into the list, or on failure marks it for a retry on the next connect event. It
     * does nothing without baseUrl.
     */
    private void loadFirstPage() {
        if (!TextUtils.isEmpty(baseUrl)) {
            fetchNews(baseUrl + 1, new DataCallback() {
                @Override
                public void onSuccess(List<TtNewsModel> list) {
                    reloadOnConnect = false;
                    page = 1;
                    newsList.clear();
                    if (list != null) {
                        newsList.addAll(list);
                    }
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
            // Reports one row while the list is null or empty, and otherwise the count from
            // LoadMoreWrapper.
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
        // Cancels any request still tagged with this fragment before the bound views are cleared.
        OkHttpUtils.getInstance().cancelTag(this);
        // Releases the bound view fields. Calling unbind twice throws.
        unbinder.unbind();
    }

}
