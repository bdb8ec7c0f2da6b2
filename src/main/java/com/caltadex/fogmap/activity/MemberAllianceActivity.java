/*
 * Shows a paged list of alliance members with the current user's own summary above it, and lets
 * the user follow or unfollow members from the list. onCreate binds the views, then initData wires
 * the adapter to the shared mList and fetches page one. reqCommentAll handles every load:
 * pull-to-refresh resets pageNo to 1, load-more reuses the page number left by the previous reply,
 * and each successful reply merges rows into mList, refreshes the adapter and redraws the header
 * through setMyInfo. Follow taps go through onFocus to setFollower, which writes the server's
 * returned relation back into the same list item.
 */
package com.caltadex.fogmap.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.adapter.MemberAllianceAdapter;
import com.caltadex.fogmap.baseactivity.Base2Activity;
import com.caltadex.fogmap.bean.RespFollower;
import com.caltadex.fogmap.bean.RespGetAlianceMember;
import com.caltadex.fogmap.bean.shequ.CommDataBean;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.popwindows.MessageDialog;
import com.caltadex.fogmap.shequ.MyImpressActivity;
import com.caltadex.fogmap.utils.LoadMoreViews;
import com.caltadex.fogmap.utils.ToastUtil;
import com.caltadex.fogmap.view.CircleImageView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MemberAllianceActivity extends Base2Activity implements View.OnClickListener {

    private RecyclerView duanziLv;
    private PullToRefreshLayout news_fresh_view;
    private MemberAllianceAdapter adapter;
    /**
     * Next page to request; starts at 1, is reset to 1 on refresh and is advanced only after a
     * full page arrives.
     */
    private int pageNo = 1;
    /**
     * Filled in initData and only read by the header click, which parses it as an int.
     */
    private String uid;
    /**
     * Rows in a full page; a reply with fewer rows than this marks the end of the list.
     */
    private final int PAGE_SIZE = 3;
    private boolean isLoadMore = true;
    private TextView me_fanrongdu;
    private TextView me_duoguan;
    private TextView tv_name;
    private CircleImageView iv_avator;
    private LinearLayout zhanji;
    private int typeAlliance = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_alliance);
        // initView must run first, because initData and initRecyclerView use duanziLv and
        // news_fresh_view.
        initView();
        initData();
    }

    private void initView() {
        View iv_setting = findViewById(R.id.iv_setting);
        iv_setting.setVisibility(View.GONE);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("联盟成员");

        findViewById(R.id.tv_back).setOnClickListener(this);
        duanziLv = findViewById(R.id.duanziLv);
        news_fresh_view = findViewById(R.id.news_fresh_view);
        zhanji = findViewById(R.id.zhanji);
        me_fanrongdu = findViewById(R.id.me_fanrongdu);
        me_duoguan = findViewById(R.id.me_duoguan);
        tv_name = findViewById(R.id.tv_name);
        iv_avator = findViewById(R.id.iv_avator);
        iv_avator.setOnClickListener(this);
        tv_name.setOnClickListener(this);
        zhanji.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            // The avatar and the name both open the current user's impression page; CommDataBean
            // takes an int id, so the stored uid string goes through Integer.parseInt.
            case R.id.iv_avator://我战绩历史头像
            case R.id.tv_name:
                CommDataBean comm = new CommDataBean();
                comm.setUid(Integer.parseInt(uid));
                comm.setUName(Config.getUser(MemberAllianceActivity.this).getName());
                intent = new Intent(MemberAllianceActivity.this, MyImpressActivity.class);
                intent.putExtra("commData", comm);
                startActivity(intent);
                break;
            case R.id.zhanji:
                startActivity(new Intent(this, HistoryGradeActivity.class));
                break;
        }
    }


    private void initData() {
        // Member and follow requests post Config.getUid2 instead; this uid only feeds the header
        // click.
        uid = Config.getUser(getApplicationContext()).getUid();
        typeAlliance = getIntent().getIntExtra("type", 1);
        initRecyclerView();

        // The same list instance is given to the adapter and later changed in place by the network
        // callbacks, so it must exist before the first reply arrives.
        mList = new ArrayList<>();
        adapter = new MemberAllianceAdapter(this, mList);

        duanziLv.setAdapter(adapter);
        adapter.setOnItemClickListener(myListener);
        reqCommentAll();
    }

    private MemberAllianceAdapter.OnItemClickListener myListener = new MemberAllianceAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int postion) {
            CommDataBean comm = new CommDataBean();
            // Opens the tapped member's impression page with that row's uid and name.
            comm.setUid(Integer.parseInt(mList.get(postion).getUid()));
            comm.setUName(mList.get(postion).getName());
            Intent intent = new Intent(MemberAllianceActivity.this, MyImpressActivity.class);
            intent.putExtra("commData", comm);
            startActivity(intent);
        }

        @Override
        public void onFocus(int postion) {
            int relation = mList.get(postion).getRelation();
            // A relation of 0 or 2 sends the follow request at once; any other value first asks
            // for confirmation to stop following, and only Confirm sends the same request.
            if (relation == 0 || relation == 2) {
                setFollower(mList.get(postion).getUid(), postion);
            } else {
                showGuanzhuDialog(postion);
            }
        }
    };

    private void showGuanzhuDialog(final int position) {
        final MessageDialog.Builder alDlg = new MessageDialog.Builder(this);
        alDlg.setTitle("提示").setMessage("确定不再关注TA?").setConfirm("是")
                .setCancel("否").setConfirmColor()
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        //发起取关请求
                        setFollower(mList.get(position).getUid(), position);

                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                    }
                }).show();
    }

    /**
     * Posts the current user and the target id; on code 200 it stores the returned relation in the
     * row at the index captured when the call began, then hands the list back to the adapter so
     * the button shows the server's state.
     */
    private void setFollower(String tid, final int position) {
        OkHttpUtils.post().url("http://api.backend.example/api/Follower")
                .addParams("uid", Config.getUid2(this))
                .addParams("tid", tid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network failure only a toast is shown; the row's relation is left
                        // unchanged.
                        ToastUtil.bottomToast2(MemberAllianceActivity.this, "网络异常");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            RespFollower resp = new Gson().fromJson(response, RespFollower.class);
                            if (resp.getResCode() == 200) {
                                mList.get(position).setRelation(resp.getRelation());
                                adapter.setLists(mList);
                            } else {
                                ToastUtil.bottomToast2(MemberAllianceActivity.this, "服务器异常");
                            }
                        } catch (Exception e) {
                            // Malformed JSON is only logged, and the list stays as it was.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * recyclerview 相关
     */
    private void initRecyclerView() {
        news_fresh_view.setFooterView(new LoadMoreViews(this));
        news_fresh_view.setFootHeight(20);
        news_fresh_view.setMaxFootHeight(40);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        duanziLv.setNestedScrollingEnabled(false);
        duanziLv.setLayoutManager(linearLayoutManager);
        news_fresh_view.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // A refresh restarts at page 1; reqCommentAll clears mList for page 1 only when
                // that reply carries rows.
                pageNo = 1;
                reqCommentAll();
            }

            @Override
            public void loadMore() {
                // Sends the current pageNo unchanged, because the previous full page already
                // advanced it.
                reqCommentAll();
            }
        });
    }

    /**
     * Keeps the layout's load-more switch and the isLoadMore field in step.
     */
    private void setIsCanLoadMore(boolean isLoadMoreIn) {
        news_fresh_view.setCanLoadMore(isLoadMoreIn);
        isLoadMore = isLoadMoreIn;
    }

    /**
     * The callbacks do not track whether a refresh or a load-more started the request, so both
     * indicators are stopped.
     */
    private void toClearHeaderOrFooter() {
        news_fresh_view.finishRefresh();
        news_fresh_view.finishLoadMore();
    }

    private List<RespGetAlianceMember.AlianceMemberBean> mList;

    private void reqCommentAll() {
        // Load-more is switched back on before every request, so a refresh after the list ended
        // can page again; a short or empty reply switches it off again.
        setIsCanLoadMore(true);
        OkHttpUtils.post().url("http://api.backend.example/api/GetAlianceMember")
                .addParams("uid", Config.getUid2(this))
                .addParams("page", pageNo + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // After an error only the indicators stop; pageNo and mList are unchanged,
                        // so the next pull asks for the same page.
                        toClearHeaderOrFooter();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        toClearHeaderOrFooter();
                        try {
                            RespGetAlianceMember resp = new Gson().fromJson(response, RespGetAlianceMember.class);
                            if (resp.getResCode() == 200) {
                                // A null or empty page turns load-more off and leaves mList as it
                                // is, even when pageNo is 1.
                                if (resp.getAll() == null || resp.getAll().size() == 0) {
                                    setIsCanLoadMore(false);
                                } else {
                                    // With PAGE_SIZE 3: page 1 returns 3 rows, so the list is
                                    // cleared, filled and pageNo becomes 2; page 2 returns 2 rows,
                                    // which are appended, load-more turns off and pageNo stays 2.
                                    if (pageNo == 1) {
                                        mList.clear();
                                    }
                                    if (resp.getAll().size() < PAGE_SIZE) {
                                        setIsCanLoadMore(false);
                                    } else {
                                        pageNo++;
                                    }
                                    List<RespGetAlianceMember.AlianceMemberBean> all = resp.getAll();
                                    mList.addAll(all);
                                }
                                // Runs for every 200 reply, including empty pages, so the header
                                // is refreshed even when no rows were added; an exception thrown
                                // here is caught and printed below.
                                adapter.setLists(mList);
                                setMyInfo(resp.getMy());
                            } else {
                                ToastUtil.bottomToast2(MemberAllianceActivity.this, "服务器异常");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Fills the header from the reply's own-user record, with the name, avatar, monthly prosperity
     * and win count.
     */
    private void setMyInfo(RespGetAlianceMember.AlianceMemberBean my) {
        tv_name.setText(my.getName());
        // The avatar path from the server is appended to the API host, and disk caching is turned
        // off, so each load fetches the image again.
        Glide.with(this)
                .load("http://api.backend.example" + my.getAvatar())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(iv_avator);
        me_fanrongdu.setText("本月获得繁荣度：" + my.getFlourish());
        me_duoguan.setText("夺冠次数：" + my.getWinNum());
    }
}
