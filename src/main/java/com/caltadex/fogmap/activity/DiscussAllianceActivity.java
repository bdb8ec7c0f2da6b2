/*
 * Runs an alliance chat screen over a WebSocket. initData builds the list, opens the socket and,
 * once it is open, asks for the chat history for this user's uid and alliance number. Each
 * incoming frame is parsed in onMessage as a JSON list of messages and passed to mainHandler,
 * which appends it to mlist and refreshes the list. Sending posts the typed text and adds a local
 * copy at once. The isTobottom flag, kept by the scroll listener, decides whether goBottom jumps
 * to the end after each refresh, and onDestroy closes the socket.
 */
package com.caltadex.fogmap.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.adapter.DiscussAllianceAdapter;
import com.caltadex.fogmap.baseactivity.Base2Activity;
import com.caltadex.fogmap.bean.DiscussAllianceBean;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.global.JWebSocketClient;
import com.caltadex.fogmap.utils.ToastUtil;
import com.caltadex.fogmap.utils.Util;

import java.lang.reflect.Type;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.java_websocket.handshake.ServerHandshake;

/**
 * 联盟议事厅
 */
public class DiscussAllianceActivity extends Base2Activity implements View.OnClickListener {

    private RecyclerView duanziLv;
    private DiscussAllianceAdapter adapter;
    private List<DiscussAllianceBean> mlist;
    private LinearLayoutManager layoutManager;
    private ImageView iv_commit;
    private EditText et_text;
    private String uid;
    private JWebSocketClient client;
    /**
     * True while the scroll view is within 100 px of its bottom. goBottom only scrolls while it is
     * true, so a user reading older messages is not pulled down. It starts true so the first
     * history load lands at the end.
     */
    private boolean isTobottom = true;
    /**
     * Alliance number sent as alianceNum in both socket requests. It defaults to 1 and is replaced
     * by the "type" intent extra in initData.
     */
    private int typeAlliance = 1;
    private NestedScrollView scrollView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.onEvent(this, "look_letter_detail");
        setContentView(R.layout.activity_discuss_alliance);
        // initView must run first, because initData uses the scrollView and duanziLv views that it
        // looks up.
        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.iv_setting).setVisibility(View.GONE);
        findViewById(R.id.tv_back).setOnClickListener(this);
        duanziLv = (RecyclerView) findViewById(R.id.duanziLv);
        iv_commit = (ImageView) findViewById(R.id.iv_commit);
        et_text = (EditText) findViewById(R.id.et_text);
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        iv_commit.setOnClickListener(this);
        et_text.setOnClickListener(this);
        et_text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    panduanETBottom();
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
            case R.id.et_text:
                panduanETBottom();
                break;
            case R.id.iv_commit:
                // Empty input shows a toast and sends nothing.
                if (et_text.getText() == null || et_text.getText().toString().length() == 0) {
                    ToastUtil.bottomToast2(this, "请输入内容");
                    break;
                }

                // When the socket is not open the tap does nothing, and the text stays in the
                // field.
                if (client != null && client.isOpen()) {
                    // the typed text is encoded as a JSON string so quotes and backslashes stay inside the value
                    client.send("{\"class\":\"AssemblyHall\",\"action\":\"getClientMsg\",\"content\":{\"uid\":" + uid + ",\"alianceNum\":" + typeAlliance + ",\"content\":" + new Gson().toJson(et_text.getText().toString()) + "}}");
                    // The sent message is echoed into the list right away with the date "刚刚"
                    // instead of waiting for the server.
                    DiscussAllianceBean bean = new DiscussAllianceBean();
                    bean.setUid(uid);
                    bean.setName(Config.getUser(this).getName());
                    bean.setContent(et_text.getText().toString());
                    bean.setDate("刚刚");
                    mlist.add(bean);
                    setRefresh();
                    et_text.setText("");
                }
                break;
        }
    }

    /**
     * Hands the whole list to the adapter, then schedules goBottom. It is used both after a local
     * send and after server data arrives.
     */
    private void setRefresh() {
        adapter.setLists(mlist);
        goBottom();
    }

    /**
     * If the soft keyboard is not showing yet, waits 50 ms and then scrolls to the end. This keeps
     * the latest messages visible when the input is tapped or gains focus.
     */
    private void panduanETBottom() {
        if (!Util.isSoftShowing(this)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    goBottom();
                }
            }, 50);
        }
    }

    private DiscussAllianceAdapter.OnItemClickListener myListener = new DiscussAllianceAdapter.OnItemClickListener() {
        @Override
        public void onBottom() {

        }
    };


    /**
     * Receives what == 1 messages posted from onMessage. A null payload skips the append but still
     * refreshes the list.
     */
    private Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (msg.obj != null) {
                    mlist.addAll((List<DiscussAllianceBean>) msg.obj);
                }
                setRefresh();
            }
        }
    };

    private void initData() {
        TextView tip_tv = (TextView) findViewById(R.id.tip_tv);
        tip_tv.setText("只有" + getIntent().getStringExtra("name") + "的人才能看到议事内容");
        uid = Config.getUser(this).getUid();
        TextView tv = (TextView) findViewById(R.id.tv_title);
        tv.setText("联盟议事厅");
        typeAlliance = getIntent().getIntExtra("type", 1);
        initRecyclerView();
        mlist = new ArrayList<>();
        adapter = new DiscussAllianceAdapter(this, mlist);
        duanziLv.setAdapter(adapter);
        adapter.setOnItemClickListener(myListener);

        // onOpen requests the history with getChatContent. onMessage expects every frame to be a
        // JSON array of DiscussAllianceBean, and any other shape makes Gson throw inside
        // onMessage.
        client = new JWebSocketClient(URI.create(getString(R.string.chat_socket_url))) {
            @Override
            public void onMessage(String message) {
                super.onMessage(message);

                Type type = new TypeToken<List<DiscussAllianceBean>>() {
                }.getType();
                Gson gson = new Gson();
                List<DiscussAllianceBean> shareWhisperBean = gson.fromJson(message, type);
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = shareWhisperBean;
                mainHandler.sendMessage(msg);
            }

            @Override
            public void onOpen(ServerHandshake handshakedata) {
                super.onOpen(handshakedata);
                // The client field is assigned before connect is called, so by the time onOpen
                // fires the field refers to this socket.
                if (client != null && client.isOpen()) {
                    client.send("{\"class\":\"AssemblyHall\",\"action\":\"getChatContent\",\"content\":{\"uid\":" + uid + ",\"alianceNum\":" + typeAlliance + "}}");
                }
            }
        };
        // Connection errors are only logged, so the screen stays up with an empty list.
        try {
            client.connect();
        } catch (Exception e) {
            e.printStackTrace();
        }

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                //scrollY  scrollview滚动的y距离
                int height = v.getChildAt(0).getMeasuredHeight();
                int scrollViewMeasuredHeight = v.getMeasuredHeight();
                // Example: a 3000 px child, a 1000 px view and scrollY 1950 leave a 50 px gap,
                // which keeps isTobottom true. scrollY 1500 leaves 500 px and sets it false.
                if ((height - scrollViewMeasuredHeight - scrollY) > 100) {
                    isTobottom = false;
                } else {
                    isTobottom = true;
                }
            }
        });
    }

    /**
     * The 50 ms delay lets the RecyclerView lay out new rows before scrolling. The very large y is
     * clamped by NestedScrollView to the bottom. Each call also makes the list visible.
     */
    private void goBottom() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isTobottom) {
                    scrollView.scrollTo(0, 10000000);
                }
                duanziLv.setVisibility(View.VISIBLE);
            }
        }, 50);
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Turning off nested scrolling leaves the outer NestedScrollView to do all the scrolling.
        // The list then takes its full height, which is the child height the scroll listener
        // measures.
        duanziLv.setNestedScrollingEnabled(false);
        duanziLv.setLayoutManager(layoutManager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        closeConnect();
    }

    /**
     * Errors from close are only logged. The finally block always nulls client, so later sends see
     * no socket and are skipped.
     */
    private void closeConnect() {
        try {
            if (null != client) {
                client.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            client = null;
        }
    }
}
