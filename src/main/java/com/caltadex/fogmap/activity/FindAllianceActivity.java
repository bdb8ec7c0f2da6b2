/*
 * Shows a list of users the current user can invite into an alliance, and sends the invitations.
 * onCreate builds the views, then initData reads the alliance type from the intent, wires the
 * adapter and asks the server for a batch of users; the "换一批" title button repeats that request. A
 * successful list response replaces mList and is passed to the adapter. A tapped row reads its
 * user id from mList by position and sends the invitation. Both requests post to the same endpoint
 * and are told apart by the type parameter: 2 for the list and 3 for an invitation.
 */
package com.caltadex.fogmap.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.adapter.FindAllianceAdapter;
import com.caltadex.fogmap.baseactivity.Base2Activity;
import com.caltadex.fogmap.bean.BaseResponseParams;
import com.caltadex.fogmap.bean.RespGetUserInvite;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 寻找盟友页面
 */
public class FindAllianceActivity extends Base2Activity implements View.OnClickListener {
    private String uid;

    private RecyclerView duanziLv;

    private FindAllianceAdapter adapter;

    /**
     * Replaced as a whole by each successful list response; item clicks index into it, so it must
     * be the same list the adapter is showing.
     */
    private List<RespGetUserInvite.GetUserInviteBean> mList;
    /**
     * Alliance type sent with every invitation; initData takes it from the intent extra "type" and
     * falls back to 1 when the extra is absent.
     */
    private int typeAlliance = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_alliance);
        initView();
        initData();

    }

    /**
     * 初始化View
     */
    private void initView() {
        findViewById(R.id.iv_setting).setVisibility(View.GONE);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("寻找盟友");
        TextView tv_setting = findViewById(R.id.tv_setting);
        tv_setting.setText("换一批");
        tv_setting.setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);

        duanziLv = (RecyclerView) findViewById(R.id.duanziLv);
    }

    /**
     * 点击事件处理
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_setting:
                reqCommentAll();
                break;
            default:
                break;
        }
    }


    private void initData() {
        TextView tip_tv = findViewById(R.id.tip_tv);
        // Shows the reward tip with the gold icon drawable, using the base class helper.
        addEmoji(tip_tv, "成功邀请一位探员入盟可获得占位200奖励", R.drawable.game_gold_icon);

        uid = Config.getUser(this.getApplicationContext()).getUid();


        typeAlliance = getIntent().getIntExtra("type", 1);
        //初始化RecyclerView
        initRecyclerView();
        // Starts empty so the adapter can be attached before the first response arrives.
        mList = new ArrayList();
        adapter = new FindAllianceAdapter(this, mList);
        duanziLv.setAdapter(adapter);
        // myListener is a field initializer, so it already exists when this line runs during
        // onCreate.
        adapter.setOnItemClickListener(myListener);
        reqCommentAll();

    }

    /**
     * 请求数据
     */
    private void reqCommentAll() {
        OkHttpUtils.post()
                .url("http://newapi.example/api/GetUserInviteList")//
                .addParams("uid", Config.getUid2(this))//
                .addParams("type", "2")//
                .build()//
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Gson g = new Gson();
                            RespGetUserInvite mRespGetUserInvite = g.fromJson(response, RespGetUserInvite.class);
                            // Only resCode 200 counts as success; any other code shows a toast and
                            // leaves the current list in place. Network failures reach onError and
                            // show nothing.
                            if (mRespGetUserInvite.getResCode() == 200) {
                                List<RespGetUserInvite.GetUserInviteBean> mListTemp = mRespGetUserInvite.getData();
                                // mList is pointed at the new batch, so later click positions
                                // refer to the rows now displayed.
                                mList = mListTemp;
                                adapter.setLists(mList);
                            } else {
                                ToastUtil.bottomToast2(FindAllianceActivity.this, "服务器异常");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });


    }

    /**
     * Sends one invitation for user tid with type 3 and the alliance type; the outcome is reported
     * only by a toast, and a reply that fails to parse is just printed.
     */
    private void reqYaoqing(String tid) {
        OkHttpUtils.post()
                .url("http://newapi.example/api/GetUserInviteList")//
                .addParams("uid", Config.getUid2(this))//
                .addParams("tid", tid)//
                .addParams("aliance", typeAlliance + "")//
                .addParams("type", "3")//
                .build()//
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.bottomToast2(FindAllianceActivity.this, "网络异常，邀请发送失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Gson g = new Gson();
                            BaseResponseParams mRespCommit = g.fromJson(response, BaseResponseParams.class);
                            if (mRespCommit.getResCode() == 200) {
                                ToastUtil.bottomToast2(FindAllianceActivity.this, "邀请已发送成功");
                            } else {
                                ToastUtil.bottomToast2(FindAllianceActivity.this, "服务器异常");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });


    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // With nested scrolling off, the list does not pass its scroll events to a
        // nested-scrolling parent.
        duanziLv.setNestedScrollingEnabled(false);
        duanziLv.setLayoutManager(layoutManager);

    }

    private FindAllianceAdapter.OnItemClickListener myListener = new FindAllianceAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            // position comes from the adapter and is used directly against mList, e.g. tapping the
            // third row invites the user at mList.get(2).
            reqYaoqing(mList.get(position).getUid());
        }

    };
}
