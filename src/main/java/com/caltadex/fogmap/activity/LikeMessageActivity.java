/*
 * Fetches the current user's message entries page by page, with pull-to-refresh and load-more.
 * reqCommentAll requests page pageNo and appends the response to mList, then uses PAGE_SIZE to
 * choose between advancing pageNo and turning load-more off; refresh clears the list and restarts
 * at page 1. After each successful response, geshihuaList rebuilds every entry of mList into the
 * shape passed to MyImpressionAdapter and hands the list over. setIsCanLoadMore keeps isLoadMore
 * and the layout's can-load-more flag in step.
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
import com.caltadex.fogmap.adapter.MyImpressionAdapter;
import com.caltadex.fogmap.baseactivity.Base2Activity;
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

public class LikeMessageActivity extends Base2Activity implements View.OnClickListener {
    private MyImpressionAdapter adapter;
    private RecyclerView duanziLv;
    private List<CommDataBean> mList;
    private PullToRefreshLayout news_fresh_view;
    private RespPublicSquare respPublicSquare;
    private String uid;
    /**
     * Next page to request, starting at 1; it advances only after a full page arrives.
     */
    private int pageNo = 1;
    /**
     * A response with fewer entries than this is treated as the last page.
     */
    private final int PAGE_SIZE = 3;
    /**
     * Mirrors the layout's can-load-more flag; loadMore checks it before making a request.
     */
    private boolean isLoadMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.onEvent(this, "look_like_message");
        setContentView(R.layout.activity_like_message);
        ImageView iv_setting = (ImageView) findViewById(R.id.iv_setting);
        TextView tv_back = (TextView) findViewById(R.id.tv_back);
        ((TextView) findViewById(R.id.tv_title)).setText("我的点赞");
        iv_setting.setVisibility(View.GONE);
        tv_back.setOnClickListener(this);
        this.duanziLv = (RecyclerView) findViewById(R.id.duanziLv);
        this.news_fresh_view = (PullToRefreshLayout) findViewById(R.id.news_fresh_view);
        // geshihuaList parses this with Integer.parseInt, so it must be a decimal number string.
        this.uid = Config.getUser(getApplicationContext()).getUid();
        initData();
    }

    private void initData() {
        initRecyclerView();
        this.mList = new ArrayList<>();
        String mImageUrl = "http://api.trailmap.example";
        this.adapter = new MyImpressionAdapter(this.mList, mImageUrl, false, this, 3);
        this.duanziLv.setAdapter(this.adapter);
        reqCommentAll();
    }

    private void initRecyclerView() {
        this.news_fresh_view.setFooterView(new LoadMoreViews(this));
        this.news_fresh_view.setFootHeight(20);
        this.news_fresh_view.setMaxFootHeight(40);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.duanziLv.setNestedScrollingEnabled(false);
        this.duanziLv.setLayoutManager(layoutManager);
        this.news_fresh_view.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // A refresh empties the visible list at once and restarts from page 1;
                // reqCommentAll then turns load-more back on.
                if (LikeMessageActivity.this.mList != null) {
                    LikeMessageActivity.this.mList.clear();
                }
                LikeMessageActivity.this.adapter.setLists(LikeMessageActivity.this.mList);
                LikeMessageActivity.this.pageNo = 1;
                LikeMessageActivity.this.reqCommentAll();
            }

            @Override
            public void loadMore() {
                // Once the last page has been seen, a pull-up only closes the footer and sends no
                // request.
                if (!LikeMessageActivity.this.isLoadMore) {
                    LikeMessageActivity.this.setIsCanLoadMore(false);
                    LikeMessageActivity.this.toClearHeaderOrFooter();
                } else {
                    LikeMessageActivity.this.reqCommentAll();
                }
            }
        });
    }

    private void setIsCanLoadMore(boolean isLoad) {
        this.news_fresh_view.setCanLoadMore(isLoad);
        this.isLoadMore = isLoad;
    }

    private void toClearHeaderOrFooter() {
        this.news_fresh_view.finishRefresh();
        this.news_fresh_view.finishLoadMore();
    }

    private void reqCommentAll() {
        // Load-more is re-enabled before each request, and the response may switch it off again.
        setIsCanLoadMore(true);
        // type is sent as the fixed value 3, and page as pageNo converted to text.
        OkHttpUtils.post().url("http://api.trailmap.example/api/GetUserMessage").addParams("uid", Config.getUid2(this)).addParams("type", "3").addParams("page", this.pageNo + "").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                LikeMessageActivity.this.toClearHeaderOrFooter();
            }

            @Override
            public void onResponse(String response, int id) {
                // The refresh and load-more indicators close first, whatever the response holds.
                LikeMessageActivity.this.toClearHeaderOrFooter();
                // Parse and reshaping exceptions are caught and only printed, so the screen keeps
                // whatever state the list had reached.
                try {
                    LikeMessageActivity.this.respPublicSquare = new Gson().fromJson(response, RespPublicSquare.class);
                    if (LikeMessageActivity.this.respPublicSquare.getResCode() == 200) {
                        if (LikeMessageActivity.this.respPublicSquare.getData() != null && LikeMessageActivity.this.respPublicSquare.getData().size() != 0) {
                            // Page 1 replaces the list, which covers both the first load and a
                            // refresh.
                            if (LikeMessageActivity.this.pageNo == 1) {
                                LikeMessageActivity.this.mList.clear();
                            }
                            // With PAGE_SIZE 3: page 1 returning 3 entries moves pageNo to 2; page
                            // 2 returning 2 entries appends them, turns load-more off and leaves
                            // pageNo at 2.
                            if (LikeMessageActivity.this.respPublicSquare.getData().size() < PAGE_SIZE) {
                                LikeMessageActivity.this.setIsCanLoadMore(false);
                            } else {
                                LikeMessageActivity.this.pageNo++;
                            }
                            List<CommDataBean> lists = LikeMessageActivity.this.respPublicSquare.getData();
                            LikeMessageActivity.this.mList.addAll(lists);
                            LikeMessageActivity.this.geshihuaList();
                        } else {
                            // An empty page ends paging; geshihuaList still runs so the adapter
                            // gets the current list.
                            LikeMessageActivity.this.setIsCanLoadMore(false);
                            LikeMessageActivity.this.geshihuaList();
                        }
                    } else {
                        ToastUtil.bottomToast2(LikeMessageActivity.this, "服务器异常");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // Reshapes message entries into the form the impression adapter displays
    private void geshihuaList() {
        // The loop walks all of mList, so entries from earlier pages are rebuilt again on every
        // response.
        for (int i = 0; i < this.mList.size(); i++) {
            CommDataBean.CommentsBean comment = new CommDataBean.CommentsBean();
            comment.setTotal(this.mList.get(i).getCommentTotal());
            this.mList.get(i).setComments(comment);
            CommDataBean bean = new CommDataBean();
            // TheLastBean is a non-static inner class and needs an enclosing CommDataBean
            // instance; this throwaway bean exists only for that.
            CommDataBean.TheLastBean theLast = bean.new TheLastBean();
            // The likes block holds one last-liker entry carrying the current user's uid, with its
            // total copied from likeTotal.
            theLast.setUid(Integer.parseInt(this.uid));
            List<CommDataBean.TheLastBean> theLastList = new ArrayList<>();
            theLastList.add(theLast);
            CommDataBean.LikesBean likes = new CommDataBean.LikesBean();
            likes.setTheLast(theLastList);
            likes.setTotal(this.mList.get(i).getLikeTotal());
            this.mList.get(i).setLikes(likes);
            List<String> list = this.mList.get(i).getPicOrVideo();
            // Media URLs fill slots 1 to 9 in order, and list positions past 8 match no case and
            // are dropped. For a list of 4 URLs, slots 1 to 4 are set and slots 5 to 9 keep their
            // earlier values.
            for (int i2 = 0; i2 < list.size(); i2++) {
                switch (i2) {
                    case 0:
                        this.mList.get(i).setPicOrVideo1(list.get(i2));
                        break;
                    case 1:
                        this.mList.get(i).setPicOrVideo2(list.get(i2));
                        break;
                    case 2:
                        this.mList.get(i).setPicOrVideo3(list.get(i2));
                        break;
                    case 3:
                        this.mList.get(i).setPicOrVideo4(list.get(i2));
                        break;
                    case 4:
                        this.mList.get(i).setPicOrVideo5(list.get(i2));
                        break;
                    case 5:
                        this.mList.get(i).setPicOrVideo6(list.get(i2));
                        break;
                    case 6:
                        this.mList.get(i).setPicOrVideo7(list.get(i2));
                        break;
                    case 7:
                        this.mList.get(i).setPicOrVideo8(list.get(i2));
                        break;
                    case 8:
                        this.mList.get(i).setPicOrVideo9(list.get(i2));
                        break;
                }
            }
            // The t-prefixed name, avatar and id are copied into the matching u-prefixed fields of
            // the same entry.
            this.mList.get(i).setUName(this.mList.get(i).gettName());
            this.mList.get(i).setUAvatar(this.mList.get(i).gettAvatar());
            this.mList.get(i).setUid(this.mList.get(i).getTid());
        }
        this.adapter.setLists(this.mList);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back) {
            finish();
        }
    }
}
