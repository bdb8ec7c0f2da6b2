/*
 * Shows the user's comment messages in a list with pull-to-refresh and load-more paging.
 * reqCommentAll posts the uid, message type "2" and the current page number, then merges the reply
 * into mList and hands it to the adapter. The page number advances only when a full page of
 * PAGE_SIZE items arrives; a short or empty page turns load-more off. A refresh clears the list
 * and starts again from page 1. setIsCanLoadMore keeps isLoadMore and the layout's load-more flag
 * in step.
 */
package com.caltadex.fogmap.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.adapter.CommentMessageAdapter;
import com.caltadex.fogmap.baseactivity.Base2Activity;
import com.caltadex.fogmap.bean.RespUserMessageBean;
import com.caltadex.fogmap.bean.UserMessageBean;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.utils.LoadMoreViews;
import com.caltadex.fogmap.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 我的评论消息页
 */

public class CommentMessageActivity extends Base2Activity implements View.OnClickListener{

    private RecyclerView duanziLv;
    private List<UserMessageBean> mList;
    private CommentMessageAdapter adapter;
    private RespUserMessageBean respPublicSquare;

    private PullToRefreshLayout news_fresh_view;
    /**
     * Next page to request; starts at 1 and goes up only after a full page.
     */
    private int pageNo = 1;
    /**
     * Not sent with the request; a reply shorter than this is taken as the last page.
     */
    private final int PAGE_SIZE = 3;
    /**
     * Mirrors the layout's load-more flag; loadMore reads it to decide whether to request again.
     */
    private boolean isLoadMore = true;
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.onEvent(this, "look_comment_message");
        setContentView(R.layout.activity_comment_message);
        ImageView iv_setting= findViewById(R.id.iv_setting);
        TextView tv_back= findViewById(R.id.tv_back);
        TextView tv_title= findViewById(R.id.tv_title);
        tv_title.setText("我的评论");
        iv_setting.setVisibility(View.GONE);
        tv_back.setOnClickListener(this);
        duanziLv= findViewById(R.id.duanziLv);
        news_fresh_view= findViewById(R.id.news_fresh_view);
        uid = Config.getUser(getApplicationContext()).getUid();
        initData();
    }

    private void initData() {
        initRecyclerView();
        mList = new ArrayList<>();
        // The adapter gets the list instance, and setLists is called after each change to push the
        // current contents.
        adapter = new CommentMessageAdapter(this, mList,"http://newapi.example");
        duanziLv.setAdapter(adapter);

        reqCommentAll();
    }

    private void initRecyclerView() {
        //设置页脚未加载完的样式
        LoadMoreViews loadMoreViews = new LoadMoreViews(this);
        news_fresh_view.setFooterView(loadMoreViews);
        news_fresh_view.setFootHeight(20);
        news_fresh_view.setMaxFootHeight(40);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        duanziLv.setNestedScrollingEnabled(false);
        duanziLv.setLayoutManager(linearLayoutManager);

        news_fresh_view.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // Refresh empties the list on screen first, then reloads from page 1.
                if (mList != null) {
                    mList.clear();
                }
                adapter.setLists(mList);
                pageNo = 1;
                reqCommentAll();

            }

            @Override
            public void loadMore() {
                // When paging has ended, this only turns load-more off and stops the footer
                // animation; otherwise it requests the current pageNo.
                if (!isLoadMore) {
                    setIsCanLoadMore(false);
                    toClearHeaderOrFooter();
                    return;
                } else {
                    reqCommentAll();
                }
            }
        });
    }

    /**
     * 设置是否可以加载更多
     *
     * @param isLoadMore
     */
    private void setIsCanLoadMore(boolean isLoadMore) {
        news_fresh_view.setCanLoadMore(isLoadMore);
        this.isLoadMore = isLoadMore;
    }

    /**
     * 停止刷新
     */
    private void toClearHeaderOrFooter() {
        news_fresh_view.finishRefresh();
        news_fresh_view.finishLoadMore();
    }

    /**
     * 请求评论消息列表
     */
    private void reqCommentAll() {

        // Load-more is turned back on before every request, so a refresh after the last page
        // reopens paging until the reply turns it off again.
        setIsCanLoadMore(true);
        OkHttpUtils.post()
                .url("http://newapi.example/api/GetUserMessage")
                .addParams("uid", Config.getUid2(this))
                .addParams("type", "2") //2：表示评论
                .addParams("page", pageNo+"") //页数
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // On error only the indicators stop; pageNo and the list are unchanged, so
                        // the next attempt retries the same page.
                        toClearHeaderOrFooter();

                    }

                    @Override
                    public void onResponse(String s, int i) {
                        toClearHeaderOrFooter();
                        try {
                            respPublicSquare = new Gson().fromJson(s, RespUserMessageBean.class);
                            // A non-200 code leaves the list as it was; the indicators were
                            // already stopped above.
                            if (respPublicSquare.getResCode() != 200) {
                                ToastUtil.bottomToast2(CommentMessageActivity.this, "服务器异常");
                                return;
                            }

                            List<UserMessageBean> list;
                            if (respPublicSquare.getData() == null || respPublicSquare.getData().size() == 0) {
                                // An empty page ends paging but keeps the items already shown.
                                setIsCanLoadMore(false);

                            } else {
                                // Page 1 replaces the list instead of appending, so a refresh does
                                // not duplicate items.
                                if (pageNo == 1) {
                                    mList.clear();
                                }
                                // With PAGE_SIZE 3 and replies of 3, 3 and 2 items, pageNo goes
                                // 1→2→3 and the third reply turns paging off, leaving 8 items in
                                // the list.
                                if (respPublicSquare.getData().size() < PAGE_SIZE) {
                                    setIsCanLoadMore(false);
                                } else {
                                    pageNo++;
                                }
                                list = respPublicSquare.getData();
                                mList.addAll(list);
                            }
                            adapter.setLists(mList);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.bottomToast2(CommentMessageActivity.this, "服务器异常");
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;

        }
    }

}
