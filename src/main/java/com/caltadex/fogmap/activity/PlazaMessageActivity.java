/*
 * Shows the current user's plaza messages in a pull-to-refresh list, fed by two POSTs to the
 * GetUserMessage endpoint. At start a type 0 request fills in the comment and like totals, and
 * adds its items only while the expand label is still visible. Tapping that label hides it and
 * starts type 1 paging through refresh2 and reqCommentAll, which ask for pages of PAGE_SIZE items
 * and advance pageNo. The list, the adapter and the load-more flag are shared state that each
 * reply updates, and both requests write the same response field.
 */
package com.caltadex.fogmap.activity;

import android.content.Intent;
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
import com.caltadex.fogmap.adapter.PlazaMessageAdapter;
import com.caltadex.fogmap.baseactivity.Base2Activity;
import com.caltadex.fogmap.bean.RespGetUserMessage;
import com.caltadex.fogmap.bean.UserMessageBean;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.utils.LoadMoreViews;
import com.caltadex.fogmap.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/***
 * 广场消息
 */
public class PlazaMessageActivity extends Base2Activity implements View.OnClickListener{

    private RecyclerView duanziLv;
    private PlazaMessageAdapter adapter;

    private int pageNo=1;
    /**
     * Page length the server is expected to return; a reply shorter than this is taken as the last
     * page.
     */
    private final int PAGE_SIZE=3;
    private List<UserMessageBean> mList;
    private PullToRefreshLayout news_fresh_view;
    /**
     * Last parsed reply from either request; setInfo reads it right after getUserMessage assigns
     * it.
     */
    private RespGetUserMessage respGetUserMessage;
    private TextView zhankai;
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.onEvent(this, "look_plaza_message");
        setContentView(R.layout.activity_plaza_message);


        ImageView iv_setting=(ImageView)findViewById(R.id.iv_setting);
        TextView tv_back= (TextView) findViewById(R.id.tv_back);
        TextView tv_title=(TextView)findViewById(R.id.tv_title);

        tv_title.setText("消息");
        iv_setting.setVisibility(View.GONE);

        tv_back.setOnClickListener(this);
        findViewById(R.id.pinglun_layout).setOnClickListener(this);
        findViewById(R.id.like_layout).setOnClickListener(this);

        duanziLv= (RecyclerView) findViewById(R.id.duanziLv);
        news_fresh_view= (PullToRefreshLayout) findViewById(R.id.news_fresh_view);

        zhankai= (TextView) findViewById(R.id.zhankai);
        zhankai.setOnClickListener(this);

        uid= Config.getUser(getApplicationContext()).getUid();

        // initData must run before the requests below, since both replies write into mList and the
        // adapter it creates.
        initData();
        // Pull-down refresh is disabled and load-more stays off until the expand label is tapped,
        // so only the type 0 request runs at start.
        news_fresh_view.setCanRefresh(false);
        setIsCanLoadMore(false);
        getUserMessage();
    }

    /**
     * Mirrors the layout's can-load-more setting; setIsCanLoadMore keeps both in step, and
     * loadMore checks this copy.
     */
    private boolean isLoadMore=true;
    private void initData() {
        initRecyclerView();
        mList=new ArrayList<>();
        adapter=new PlazaMessageAdapter(this,mList,"http://server.example");

        duanziLv.setAdapter(adapter);
    }


    private void initRecyclerView() {
        LoadMoreViews footView = new LoadMoreViews(this);
        news_fresh_view.setFooterView(footView);
        news_fresh_view.setFootHeight(20);
        news_fresh_view.setMaxFootHeight(40);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        duanziLv.setNestedScrollingEnabled(false);
        duanziLv.setLayoutManager(layoutManager);
        news_fresh_view.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                refresh2();
            }
            @Override
            public void loadMore() {
                // When paging has ended, a pull-up only hides the footer instead of sending
                // another request.
                if(!isLoadMore) {
                    setIsCanLoadMore(false);
                    toClearHeaderOrFooter();
                    return;
                }
                reqCommentAll();
            }
        });
    }

    /***刷新2***/
    private void refresh2() {
        // Clearing before the request empties the list on screen at once; reqCommentAll clears it
        // again when the page 1 reply arrives.
        if(mList!=null){
            mList.clear();
        }
        adapter.setLists(mList);
        pageNo=1;
        reqCommentAll();
    }



    /****设置是否可以上拉加载更多*****/
    private void setIsCanLoadMore(boolean isFlag){
        news_fresh_view.setCanLoadMore(isFlag);
        isLoadMore = isFlag;
    }
    /****销毁头部和脚部*****/
    private void toClearHeaderOrFooter() {
        news_fresh_view.finishRefresh();
        news_fresh_view.finishLoadMore();
    }

    private void reqCommentAll() {
        // Paging is switched on for each request, and the reply switches it off again when the
        // server runs out of items.
        setIsCanLoadMore(true);
        OkHttpUtils.post()
                .url("http://server.example/api/GetUserMessage")
                .addParams("uid",Config.getUid2(this))
                .addParams("type","1")
                .addParams("page",""+pageNo)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The refresh and load-more indicators are stopped whether the call fails
                        // or succeeds.
                        toClearHeaderOrFooter();
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        toClearHeaderOrFooter();
                        try {
                            Gson gson=new Gson();
                            respGetUserMessage= gson.fromJson(response,RespGetUserMessage.class);
                            if(respGetUserMessage.getResCode()!=200){
                                ToastUtil.bottomToast2(PlazaMessageActivity.this,"服务器异常");
                            }else{
                                if(respGetUserMessage.getData() == null || respGetUserMessage.getData().size()==0) {
                                    setIsCanLoadMore(false);
                                } else {
                                    // On page 1 the older items are replaced rather than appended.
                                    if(pageNo== 1){
                                        mList.clear();
                                    }
                                    // Example: with PAGE_SIZE 3, a reply of 3 items moves pageNo
                                    // from 1 to 2 and leaves paging on; a following reply of 2
                                    // items is appended, paging turns off and pageNo stays 2.
                                    if(respGetUserMessage.getData().size()< PAGE_SIZE){
                                        setIsCanLoadMore(false);
                                    }else{
                                        pageNo++;
                                    }

                                    List<UserMessageBean> ms=respGetUserMessage.getData();
                                    mList.addAll(ms);

                                }
                                adapter.setLists(mList);
                            }
                        } catch (Exception e) {
                            // Parse and adapter failures are only printed.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /***评论和赞***/
    private void getUserMessage() {
        OkHttpUtils.post()
                .url("http://server.example/api/GetUserMessage")
                .addParams("uid",Config.getUid2(PlazaMessageActivity.this))
                .addParams("type","0")
                .addParams("page","1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {

                        Gson gson=new Gson();
                        respGetUserMessage= gson.fromJson(response,RespGetUserMessage.class);
                        if(respGetUserMessage.getResCode()!=200){
                            ToastUtil.bottomToast2(PlazaMessageActivity.this,"服务器异常");
                        }else{
                            // Items from this request join the list only while the expand label is
                            // visible, that is, before type 1 paging has taken over the list.
                            if(respGetUserMessage.getData() != null && respGetUserMessage.getData().size()>0
                                    && zhankai.getVisibility()==View.VISIBLE) {
                                mList.addAll(respGetUserMessage.getData());
                                adapter.setLists(mList);
                            }
                            // The totals are shown even when the item list is empty.
                            setInfo();
                        }
                    }
                });

    }

    private void setInfo(){
        TextView tv_pinglun=(TextView)findViewById(R.id.mypinglun);
        TextView tv_like=(TextView)findViewById(R.id.mylike);
        // A zero total leaves the label's layout text unchanged; otherwise it reads, for example,
        // "(5)".
        if(respGetUserMessage.getCommentTotal()!=0){
            tv_pinglun.setText("("+respGetUserMessage.getCommentTotal()+")");
        }
        if(respGetUserMessage.getLikeTotal()!=0){
            tv_like.setText("("+respGetUserMessage.getLikeTotal()+")");
        }
    }
    @Override
    public void onClick(View v) {
        Intent in;
        switch (v.getId()){
            case R.id.tv_back:
                finish();
                break;
            case R.id.zhankai:
                // Hiding the label also makes any later type 0 reply skip adding items, and
                // refresh2 restarts type 1 paging from page 1.
                zhankai.setVisibility(View.GONE);
                setIsCanLoadMore(true);
                refresh2();
                break;
            case R.id.pinglun_layout:
                in=new Intent(this,CommentMessageActivity.class);
                startActivity(in);
                break;
            case R.id.like_layout:
                in=new Intent(this,LikeMessageActivity.class);
                startActivity(in);
                break;
        }
    }


}
