/*
 * Shows the latest-posts feed from the same public-square endpoint with type "2" and label "0" in
 * a pull-to-refresh list. Nothing loads when the view is built: the first call to refreshData
 * sends page 1. Later loads come from pull-to-refresh, which resets to page 1, or from load-more,
 * which uses the current pageNo. Callbacks share mList, pageNo and isLoadMore, and a request
 * counter makes the callback of any request but the latest return early.
 */
package com.caltadex.fogmap.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.adapter.MyImpressionAdapter;
import com.caltadex.fogmap.bean.RespPublicSquare;
import com.caltadex.fogmap.bean.shequ.CommDataBean;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.utils.LoadMoreViews;
import com.caltadex.fogmap.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 最新动态
 */

public class LastPlazaFragment extends BaseViewPagerFragment implements View.OnClickListener {


    private View view;
    private RecyclerView duanziLv;
    private PullToRefreshLayout news_fresh_view;
    private MyImpressionAdapter adapter;
    private List<CommDataBean> mList;
    private int pageNo = 1;
    /**
     * Incremented per request; a callback whose captured number no longer matches returns without
     * touching the list or indicators.
     */
    private int reqSeq = 0;
    /**
     * Page length the server is expected to return; fewer items means the feed has ended.
     */
    private final int PAGE_SIZE = 2;
    private RespPublicSquare respPublicSquare;
    private boolean isLoadMore = true;
    /**
     * Set until refreshData makes its first load, so later calls do not reload.
     */
    private boolean isFirst = true;

    private String uid;
    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_focu_plaza, container, false);
        duanziLv = (RecyclerView) view.findViewById(R.id.duanziLv);
        news_fresh_view = (PullToRefreshLayout) view.findViewById(R.id.news_fresh_view);


        uid = Config.getUser(app).getUid();
        initData();
        return view;
    }

    private void initData(){
        initRecyclerView();
        mList = new ArrayList<>();
        adapter = new MyImpressionAdapter(mList,"http://service.example", false, getActivity(),PAGE_SIZE);
        duanziLv.setAdapter(adapter);
    }
    private void initRecyclerView() {
        news_fresh_view.setFooterView(new LoadMoreViews(getActivity()));
        news_fresh_view.setFootHeight(20);
        news_fresh_view.setMaxFootHeight(40);
        final LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        duanziLv.setNestedScrollingEnabled(false);
        duanziLv.setLayoutManager(manager);
        news_fresh_view.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // Refresh empties the list and adapter right away, then fetches page 1; the new
                // request number makes any page request still running stale.
                if (mList != null) {
                    mList.clear();
                }
                adapter.setLists(mList);
                pageNo = 1;
                reqCommentAll();
            }

            @Override
            public void loadMore() {
                // With the end reached, keep load-more disabled and finish the footer so the pull
                // gesture does not hang on its indicator.
                if (!isLoadMore) {
                    setIsCanLoadMore(false);
                    toClearHeaderOrFooter();
                } else {
                    reqCommentAll();
                }

            }
        });
    }

    /**
     * 设置news_fresh_view是否能继续加载更多
     *
     */
    private void setIsCanLoadMore(boolean canLoadMore) {
        news_fresh_view.setCanLoadMore(canLoadMore);
        this.isLoadMore = canLoadMore;
    }

    //停止刷新或者加载更多
    private void toClearHeaderOrFooter() {
        news_fresh_view.finishRefresh();
        news_fresh_view.finishLoadMore();
    }


    //一、获取所有的动态数据
    private void reqCommentAll() {
        // Paging is re-enabled per request so a refresh can page again after the feed ended; the
        // reply may disable it.
        setIsCanLoadMore(true);
        final int seq = ++reqSeq;
        OkHttpUtils.post()
                .url("http://service.example/api/GetPublicSquarePage")
                .addParams("uid", Config.getUid2(getActivity()))
                .addParams("type", "2")
                .addParams("label", "0")
                .addParams("page", pageNo + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (seq != reqSeq) return;
                        // Errors only stop the indicators, leaving pageNo for a retry of the same
                        // page.
                        toClearHeaderOrFooter();
                    }


                    @Override
                    public void onResponse(String response, int id) {
                        if (seq != reqSeq) return;
                        toClearHeaderOrFooter();
                        try {
                            respPublicSquare = new Gson().fromJson(response, RespPublicSquare.class);
                            if (respPublicSquare.getResCode() != 200) {
                                ToastUtil.bottomToast2(getActivity(), "暂无印象");
                            } else {
                                // Empty data ends paging and leaves the list as it is.
                                if (respPublicSquare.getData() == null || respPublicSquare.getData().size() == 0) {
                                    setIsCanLoadMore(false);
                                } else {
                                    // Page-1 replies replace the list contents.
                                    if (pageNo == 1) {
                                        mList.clear();
                                    }
                                    // Example: a full page of 2 items moves pageNo from 1 to 2; a
                                    // page of 1 item leaves pageNo and disables load-more.
                                    if (respPublicSquare.getData().size() < PAGE_SIZE) {
                                        setIsCanLoadMore(false);
                                    } else {
                                        pageNo++;
                                    }
                                    List<CommDataBean> subList = respPublicSquare.getData();
                                    mList.addAll(subList);
                                }
                                adapter.setLists(mList);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }

    @Override
    protected void refreshData() {
        // Only the first call loads; pull-to-refresh handles reloading afterwards.
        if (isFirst){
            isFirst = false;
            reqCommentAll();
        }

    }
}
