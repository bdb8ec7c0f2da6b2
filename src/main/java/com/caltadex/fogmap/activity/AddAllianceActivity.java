/*
 * Lets the user pick one of four alliances and join it. initData fills a vertical RecyclerView
 * with fixed entries whose ids run 1 to 4. Tapping an item opens a confirm dialog through
 * showTipDialog, and confirming posts the join through addLianMeng. A successful reply opens
 * MyAllianceActivity and closes this screen, while the header's settings text opens
 * EnterAllianceActivity.
 */
package com.caltadex.fogmap.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.adapter.AddAllianceAdapter;
import com.caltadex.fogmap.baseactivity.Base2Activity;
import com.caltadex.fogmap.bean.AddAllianceBean;
import com.caltadex.fogmap.bean.BaseResponseParams;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.popwindows.MessageDialog;
import com.caltadex.fogmap.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class AddAllianceActivity extends Base2Activity implements View.OnClickListener {

    private RecyclerView duanziLv;
    /**
     * Holds the alliances in display order. Adapter positions index straight into it, so the
     * dialog text and the confirm callback read name and id by position.
     */
    private List<AddAllianceBean> mList;
    private AddAllianceAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_alliance);

        initView();
        initData();
    }

    private void initView() {
        // The shared header's settings icon is hidden and its text slot is reused as a link
        // labelled with an invitation.
        findViewById(R.id.iv_setting).setVisibility(View.GONE);
        ((TextView)findViewById(R.id.tv_title)).setText("加入联盟");
        TextView tv_setting = (TextView) findViewById(R.id.tv_setting);
        tv_setting.setText("入盟请帖");
        findViewById(R.id.tv_back).setOnClickListener(this);
        tv_setting.setOnClickListener(this);

        duanziLv = (RecyclerView) findViewById(R.id.duanziLv);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_setting:
                startActivity(new Intent(AddAllianceActivity.this, EnterAllianceActivity.class));
                break;
        }
    }

    private void initData() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        //设置RecyclerView 布局
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //禁止嵌套滑动
        duanziLv.setNestedScrollingEnabled(false);
        duanziLv.setLayoutManager(layoutManager);
        mList = new ArrayList<AddAllianceBean>();
        // One variable is reused, but a new AddAllianceBean is created before each set of fields,
        // so the four entries stay distinct objects.
        AddAllianceBean bean;

        bean = new AddAllianceBean();
        bean.setBg(R.drawable.feng_jieshao_img);
        bean.setName("风相联盟");
        bean.setAlianceId(1);
        mList.add(bean);

        bean = new AddAllianceBean();
        bean.setBg(R.drawable.tu_jieshao_img);
        bean.setName("土相联盟");
        bean.setAlianceId(2);
        mList.add(bean);

        bean = new AddAllianceBean();
        bean.setBg(R.drawable.shui_jieshao_img);
        bean.setName("水相联盟");
        bean.setAlianceId(3);
        mList.add(bean);

        bean = new AddAllianceBean();
        bean.setBg(R.drawable.huo_jieshao_img);
        bean.setName("火相联盟");
        bean.setAlianceId(4);
        mList.add(bean);


        adapter = new AddAllianceAdapter(this, mList);
        duanziLv.setAdapter(adapter);
        adapter.setOnItemClickListener(new AddAllianceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                showTipDialog(position);
            }
        });

    }

    /**
     * The listener captures position and reads the alliance id only when confirm is pressed.
     * Cancel does nothing beyond what the dialog itself does.
     */
    private void showTipDialog(final int position) {
        new MessageDialog.Builder(this)
                .setTitle("")
                .setMessage("您确定要加入" + mList.get(position).getName() + "?")
                .setConfirm("确定")
                .setCancel("取消")
                .setConfirmColor()
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        addLianMeng(mList.get(position).getAlianceId());
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                    }
                }).show();
    }

    /**
     * Sends the join as a form POST carrying the uid from Config.getUid2 and the alliance id as
     * text. alianceId is final because the response callback forwards it as the "type" extra.
     */
    private void addLianMeng(final int alianceId) {
        OkHttpUtils
                .post()
                .url("http://api.example/api/JoinAliance")
                .addParams("uid", Config.getUid2(this))
                .addParams("aliance", alianceId + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // A network failure only shows a toast and leaves this screen open, so the
                        // user can pick again.
                        ToastUtil.bottomToast2(AddAllianceActivity.this, "网络异常");

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Gson gson = new Gson();
                            BaseResponseParams baseResponseParams = gson.fromJson(response, BaseResponseParams.class);
                            // Only resCode 200 counts as joined. Any other code shows a
                            // server-error toast and the list stays open.
                            if (baseResponseParams.getResCode()==200){
                                Intent intent = new Intent(AddAllianceActivity.this, MyAllianceActivity.class);
                                intent.putExtra("type", alianceId);
                                startActivity(intent);
                                // Finishing after starting MyAllianceActivity removes this screen
                                // from the back stack, so back does not return to the list.
                                AddAllianceActivity.this.finish();
                            } else {
                                ToastUtil.bottomToast2(AddAllianceActivity.this,"服务器异常");
                            }
                        } catch (Exception e) {
                            // A malformed reply, or a null parse result whose getResCode call
                            // throws, ends here and is only printed, so the user sees no message.
                            e.printStackTrace();
                        }
                    }
                });
    }
}
