/*
 * Shows one private-mail conversation and lets the user reply to it. The conversation comes from
 * the serializable extra read in initData, and its tid keys both the fetch in getSixinDetail and
 * the send in sendSixin. Each successful send clears the input and refetches the whole
 * conversation, which refills mlist and then calls goBottom to scroll to the newest message. When
 * the user leaves by the back button or the back key, setChuanZhi returns the last message's
 * content to the caller as result code 2.
 */
package com.caltadex.fogmap.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.adapter.LetterChatAdapter;
import com.caltadex.fogmap.baseactivity.Base2Activity;
import com.caltadex.fogmap.bean.BaseResponseParams;
import com.caltadex.fogmap.bean.GetPrivateMailDetail;
import com.caltadex.fogmap.bean.RespGetPrivateMailDetail;
import com.caltadex.fogmap.bean.RespGetPrivateMailList;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.utils.ToastUtil;
import com.caltadex.fogmap.utils.Util;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class LetterChatActivity extends Base2Activity implements View.OnClickListener {
    private LetterChatAdapter adapter;
    private RecyclerView duanziLv;
    private EditText et_text;
    private ImageView iv_commit;
    private LinearLayoutManager layoutManager;
    /**
     * Created once in initData; getSixinDetail clears and refills this same instance, and
     * setChuanZhi reads its last element.
     */
    private List<GetPrivateMailDetail> mlist;
    private NestedScrollView scrollView;
    /**
     * Conversation id taken from the launching intent; every request from this screen sends it.
     */
    private String tid;
    private String uid;
    private LetterChatAdapter.OnItemClickListener myListener = new LetterChatAdapter.OnItemClickListener() {
        @Override
        public void onBottom() {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.onEvent(this, "look_letter_detail");
        setContentView(R.layout.activity_letter_chat);
        // initView must run first, because initData sets the adapter on duanziLv, which initView
        // looks up.
        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.iv_setting).setVisibility(View.GONE);
        findViewById(R.id.tv_back).setOnClickListener(this);
        this.duanziLv = (RecyclerView) findViewById(R.id.duanziLv);
        this.iv_commit = (ImageView) findViewById(R.id.iv_commit);
        this.et_text = (EditText) findViewById(R.id.et_text);
        this.scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        this.iv_commit.setOnClickListener(this);
        this.et_text.setOnClickListener(this);
        // A first tap on an unfocused EditText usually gives it focus without a click event, so
        // focus gain also triggers the scroll.
        this.et_text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    LetterChatActivity.this.panduanETBottom();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.et_text) {
            panduanETBottom();
            return;
        }
        if (id == R.id.iv_commit) {
            // Only zero-length text is rejected with a toast; whitespace-only input is still sent.
            if (this.et_text.getText() == null || this.et_text.getText().toString().length() == 0) {
                ToastUtil.bottomToast2(this, "请输入内容");
                return;
            }
            sendSixin(this.et_text.getText().toString());
            return;
        }
        if (id == R.id.tv_back) {
            // setChuanZhi runs before finish so that the result is attached when the activity
            // closes.
            setChuanZhi();
            finish();
        }
    }

    // Scrolls to the newest message once the soft keyboard is about to appear
    private void panduanETBottom() {
        // The scroll is scheduled only while Util reports the keyboard hidden; if it already
        // shows, nothing happens.
        if (!Util.isSoftShowing(this)) {
            // This delay stacks with the 50 ms delay inside goBottom, so the scroll runs about 100
            // ms after the tap.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LetterChatActivity.this.goBottom();
                }
            }, 50L);
        }
    }

    private void sendSixin(String content) {
        // The new message is not added locally; on success a full refetch brings it into the list.
        OkHttpUtils.post().url("http://api.trailmap.example/api/SetPrivateMail").addParams("uid", Config.getUid2(this)).addParams("tid", this.tid).addParams("contents", content).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                ToastUtil.creatToast(LetterChatActivity.this, "发送失败,请重新发送").show();
            }

            @Override
            public void onResponse(String response, int id) {
                BaseResponseParams responseParams;
                responseParams = new Gson().fromJson(response, BaseResponseParams.class);
                // Code 200 means success; any other code, or a network error, leaves the typed
                // text in place so it can be sent again.
                if (responseParams.getResCode() == 200) {
                    LetterChatActivity.this.et_text.setText("");
                    LetterChatActivity.this.getSixinDetail();
                } else {
                    ToastUtil.creatToast(LetterChatActivity.this, "发送失败,请重新发送").show();
                }
            }
        });
    }

    private void initData() {
        RespGetPrivateMailList.PrivateMailList privateMailList;
        this.uid = Config.getUser(this).getUid();
        // The PrivateMailList extra is required, because the tid and the title come only from it.
        privateMailList = (RespGetPrivateMailList.PrivateMailList) getIntent().getSerializableExtra("PrivateMailList");
        this.tid = privateMailList.getTid();
        ((TextView) findViewById(R.id.tv_title)).setText(privateMailList.gettName());
        initRecyclerView();
        this.mlist = new ArrayList<>();
        this.adapter = new LetterChatAdapter(this, this.mlist);
        this.duanziLv.setAdapter(this.adapter);
        this.adapter.setOnItemClickListener(this.myListener);
        getSixinDetail();
    }

    private void goBottom() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The RecyclerView sits inside the NestedScrollView with nested scrolling off, so
                // the outer view is scrolled; NestedScrollView clamps the oversized y value to its
                // bottom edge.
                LetterChatActivity.this.scrollView.scrollTo(0, 10000000);
                LetterChatActivity.this.duanziLv.setVisibility(View.VISIBLE);
            }
        }, 50L);
    }

    private void initRecyclerView() {
        this.layoutManager = new LinearLayoutManager(this);
        this.layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // With nested scrolling off, the enclosing NestedScrollView does all the scrolling, and
        // goBottom relies on that.
        this.duanziLv.setNestedScrollingEnabled(false);
        this.duanziLv.setLayoutManager(this.layoutManager);
    }

    private void getSixinDetail() {
        OkHttpUtils.post().url("http://api.trailmap.example/api/GetPrivateMail").addParams("uid", Config.getUid2(this)).addParams("tid", this.tid).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                ToastUtil.bottomToast2(LetterChatActivity.this, "网络异常,请稍后重试");
            }

            @Override
            public void onResponse(String response, int id) {
                RespGetPrivateMailDetail privateMailDetail;
                privateMailDetail = new Gson().fromJson(response, RespGetPrivateMailDetail.class);
                if (privateMailDetail.getResCode() == 200) {
                    // A null or empty data list returns without touching mlist, so the earlier
                    // messages stay shown and no scroll happens.
                    if (privateMailDetail.getData() != null && privateMailDetail.getData().size() > 0) {
                        LetterChatActivity.this.mlist.clear();
                        LetterChatActivity.this.mlist.addAll(privateMailDetail.getData());
                        LetterChatActivity.this.adapter.setLists(LetterChatActivity.this.mlist);
                        LetterChatActivity.this.goBottom();
                        return;
                    }
                    return;
                }
                // Non-200 codes show a server-error toast; network failures reach onError instead.
                ToastUtil.bottomToast2(LetterChatActivity.this, "服务器异常");
            }
        });
    }

    // Hands the last message content back to the calling screen
    private void setChuanZhi() {
        // With no messages loaded no result is set, so the caller receives the default canceled
        // result.
        if (this.mlist.size() > 0) {
            Intent intent = new Intent();
            intent.putExtra("content", this.mlist.get(this.mlist.size() - 1).getContent());
            setResult(2, intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down event of the back key records the result; super then handles the key
        // as usual, including closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            setChuanZhi();
        }
        return super.onKeyDown(keyCode, event);
    }
}
