package com.caltadex.fogmap.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.adapter.PersionLetterAdapter;
import com.caltadex.fogmap.baseactivity.Base2Activity;
import com.caltadex.fogmap.bean.RespGetPrivateMailList;
import com.caltadex.fogmap.bean.shequ.CommDataBean;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.shequ.MyImpressActivity;
import com.caltadex.fogmap.utils.LoadMoreViews;
import com.caltadex.fogmap.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 个人私信列表
 */
public class PersionLetterActivity extends Base2Activity implements View.OnClickListener {

    private RecyclerView duanziLv;
    private List<RespGetPrivateMailList.PrivateMailList> mList;
    private PersionLetterAdapter adapter;
    private int pageNo = 1;
    private final int PAGE_SIZE = 3;
    private String uid;
    private PullToRefreshLayout news_fresh_view;
    private boolean isLoadMore = true;
    private RespGetPrivateMailList respPublicSquare;
    private int selectChat = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.onEvent(this, "look_letter");
        setContentView(R.layout.activity_persion_letter);
        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.iv_setting).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_title)).setText("新消息");
        findViewById(R.id.tv_back).setOnClickListener(this);
        duanziLv = (RecyclerView) findViewById(R.id.duanziLv);
        news_fresh_view = (PullToRefreshLayout) findViewById(R.id.news_fresh_view);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }


    private void initData() {
        uid = Config.getUser(this).getUid();
        initRecyclerView();
        mList = new ArrayList<>();
        adapter = new PersionLetterAdapter(this, mList);
        duanziLv.setAdapter(adapter);
        adapter.setOnItemClickListener(myListener);
        reqCommentAll();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) return;
        if (requestCode == 2) {
            if (resultCode == 2) {
                if (data.getStringExtra("content") != null && data.getStringExtra("content").length() > 0) {
                    mList.get(selectChat).setContent(data.getStringExtra("content"));
                    adapter.setLists(mList);
                }
            }
        }
    }

    private PersionLetterAdapter.OnItemClickListener myListener = new PersionLetterAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            //去看私信详情
            Intent intent = new Intent(PersionLetterActivity.this, LetterChatActivity.class);
            intent.putExtra("PrivateMailList", (Serializable) mList.get(position));
            startActivityForResult(intent, 2);
            selectChat = position;
        }

        @Override
        public void onHeadClick(int position) {
            CommDataBean comdata= new CommDataBean();
            comdata.setUid(Integer.parseInt(mList.get(position).getTid()));
            comdata.setUName(mList.get(position).gettName());
            Intent intent=new Intent(PersionLetterActivity.this,MyImpressActivity.class);
            intent.putExtra("commData",comdata);
            startActivity(intent);
        }
    };

    private void initRecyclerView() {
        news_fresh_view.setFooterView(new LoadMoreViews(this));
        news_fresh_view.setFootHeight(20);
        news_fresh_view.setMaxFootHeight(40);
        LinearLayoutManager ms = new LinearLayoutManager(this);
        ms.setOrientation(LinearLayoutManager.VERTICAL);
        duanziLv.setNestedScrollingEnabled(false);
        duanziLv.setLayoutManager(ms);
        news_fresh_view.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                if (mList != null) {
                    mList.clear();
                }
                adapter.setLists(mList);
                pageNo = 1;
                reqCommentAll();
            }

            @Override
            public void loadMore() {
                if (!isLoadMore) {
                    setIsCanLoadMore(false);
                    toClearHeaderOrFooter();
                    return;
                }
                reqCommentAll();
            }
        });
    }

    private void setIsCanLoadMore(boolean flag) {
        news_fresh_view.setCanLoadMore(flag);
        isLoadMore = flag;
    }

    private void toClearHeaderOrFooter() {
        news_fresh_view.finishRefresh();
        news_fresh_view.finishLoadMore();
    }

    private void reqCommentAll() {
        setIsCanLoadMore(true);
        OkHttpUtils
                .post()
                .url("http://api.example/api/GetPrivateMailList")
                .addParams("uid", Config.getUid2(this))
                .addParams("page", "" + pageNo)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        toClearHeaderOrFooter();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        toClearHeaderOrFooter();
                        try {
                            respPublicSquare = new Gson().fromJson(response, RespGetPrivateMailList.class);
                            if (respPublicSquare.getResCode() == 200) {
                                if (respPublicSquare.getData() == null || respPublicSquare.getData().size() == 0) {
                                    setIsCanLoadMore(false);
                                } else {
                                    if (pageNo == 1) {
                                        mList.clear();
                                    }
                                    if (respPublicSquare.getData().size() < PAGE_SIZE) {
                                        setIsCanLoadMore(false);
                                    } else {
                                        pageNo++;
                                    }
                                    List<RespGetPrivateMailList.PrivateMailList> mData = respPublicSquare.getData();
                                    mList.addAll(mData);
                                }
                                adapter.setLists(mList);
                            } else {
                                ToastUtil.bottomToast2(PersionLetterActivity.this, "服务器异常");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.bottomToast2(PersionLetterActivity.this, "服务器异常");
                        }
                    }
                });
    }
}
