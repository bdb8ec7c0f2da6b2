/*
 * Loads the public square feed from the server one page at a time into a vertical RecyclerView
 * inside a pull-to-refresh layout. initViews builds the views and calls initData, which wires the
 * refresh listener and gives one shared list, mList, to the adapter. Every later change goes into
 * that same list and is pushed with adapter.setLists. refreshData sends the first request; after
 * that, pulling down starts again from page 1 and pulling up fetches the next page. pageNo,
 * isLoadMore and reqSeq together decide which page is requested, whether more pages remain and
 * which reply is still current.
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

public class FocuPlazaFragment extends BaseViewPagerFragment implements View.OnClickListener {

    private RecyclerView duanziLv;
    private PullToRefreshLayout news_fresh_view;

    private View view;

    private RespPublicSquare respPublicSquare;

    private MyImpressionAdapter adapter;
    private List<CommDataBean> mList;
    private String uid;
    private int pageNo = 1;
    /**
     * Used only to detect the last page: a reply with fewer than 2 items ends paging.
     */
    private final int PAGE_SIZE = 2;
    /**
     * Mirrors the layout's can-load-more flag so loadMore can tell that the end was reached;
     * setIsCanLoadMore keeps the two in step.
     */
    private boolean isLoadMore = true;
    private boolean isFirst = true;
    /**
     * Incremented by each request; a callback whose captured number no longer matches was
     * overtaken by a newer request and is ignored.
     */
    private int reqSeq = 0;

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_focu_plaza, container, false);
        duanziLv = view.findViewById(R.id.duanziLv);
        news_fresh_view = view.findViewById(R.id.news_fresh_view);
        uid = Config.getUser(app).getUid();
        initData();
        return view;
    }

    private void initData() {
        initRecyclerView();
        mList = new ArrayList<>();
        adapter = new MyImpressionAdapter(mList, "http://api.mapservice.example", false, getActivity(), 2);
        duanziLv.setAdapter(adapter);
    }

    private void initRecyclerView() {
        news_fresh_view.setFooterView(new LoadMoreViews(getActivity()));
        news_fresh_view.setFootHeight(20);
        news_fresh_view.setMaxFootHeight(40);
        LinearLayoutManager mManager = new LinearLayoutManager(getActivity());
        //设置RecyclerView 布局
        mManager.setOrientation(LinearLayoutManager.VERTICAL);
        duanziLv.setNestedScrollingEnabled(false);
        duanziLv.setLayoutManager(mManager);


        // The listener reads mList, adapter and pageNo when it fires, not when it is registered,
        // so it sees the values initData assigns afterwards.
        news_fresh_view.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // Emptying the list and pushing it before the request removes the old rows at once
                // instead of when the reply arrives.
                if (null != mList) {
                    mList.clear();
                }
                adapter.setLists(mList);
                pageNo = 1;
                reqCommentAll();
            }

            @Override
            public void loadMore() {
                // Once the end is reached, pulling up only closes the footer and sends no request.
                if (!isLoadMore) {
                    setIsCanLoadMore(false);
                    toClearHeaderOrFooter();
                } else {
                    reqCommentAll();
                }
            }
        });
    }

    private void setIsCanLoadMore(boolean isLoadMore) {
        news_fresh_view.setCanLoadMore(isLoadMore);
        this.isLoadMore = isLoadMore;
    }

    private void toClearHeaderOrFooter() {
        news_fresh_view.finishRefresh();
        news_fresh_view.finishLoadMore();
    }

    private void reqCommentAll() {
        // Each request re-enables loading more, so a refresh after the end was reached lets paging
        // start again; a short reply turns it off again.
        setIsCanLoadMore(true);
        // Captured by the callbacks: if a refresh starts while a load-more is pending, the older
        // reply no longer matches reqSeq and cannot append to the cleared list.
        final int seq = ++reqSeq;

        OkHttpUtils
                .post()
                .url("http://api.mapservice.example/api/GetPublicSquarePage")
                .addParams("uid", Config.getUid2(getActivity()))
                .addParams("type", "1")
                .addParams("label", "0")
                .addParams("page", pageNo + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        if (seq != reqSeq) {
                            return;
                        }
                        // A failed request only stops the indicators; pageNo and the list stay as
                        // they were, so the next pull asks for the same page.
                        toClearHeaderOrFooter();
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        if (seq != reqSeq) {
                            return;
                        }
                        // The indicators are closed before parsing, so they stop even when the
                        // body cannot be parsed.
                        toClearHeaderOrFooter();
                        try {
                            respPublicSquare = new Gson().fromJson(response, RespPublicSquare.class);
                            // Only a resCode of 200 updates the list; any other code shows a toast
                            // and leaves the list untouched.
                            if (respPublicSquare.getResCode() == 200) {
                                if (null != respPublicSquare.getData() && respPublicSquare.getData().size() != 0) {
                                    // Page 1 replaces the rows. With PAGE_SIZE 2, a reply of 2
                                    // items advances pageNo and keeps paging. A reply of 1 item is
                                    // appended, switches load-more off and leaves pageNo
                                    // unchanged.
                                    if (pageNo == 1) {
                                        mList.clear();
                                    }
                                    if (respPublicSquare.getData().size() < PAGE_SIZE) {
                                        setIsCanLoadMore(false);
                                    } else {
                                        pageNo++;
                                    }
                                    List<CommDataBean> lists = respPublicSquare.getData();
                                    mList.addAll(lists);
                                } else {
                                    // A missing or empty data list also marks the end.
                                    setIsCanLoadMore(false);
                                    if (pageNo > 1) {

                                    }
                                }
                                adapter.setLists(mList);

                            } else {
                                ToastUtil.bottomToast2(getActivity(), "暂无印象");
                            }


                        } catch (Exception e) {
                            // Any exception while parsing or reading the reply is logged, and the
                            // list is left as it was.
                            e.printStackTrace();
                        }

                    }
                });
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    protected void refreshData() {
        // Only the first call sends a request; later calls do nothing here.
        if (isFirst) {
            isFirst = false;
            reqCommentAll();
        }
    }
}
