/*
 * Shows the user's grid trade history as a paged list that can be filtered by month, with a header
 * of career totals. onCreate looks up the views, wires the listeners, loads the first page and
 * requests the header figures once. Pull-down (initData) and choosing a month both reload from
 * page 1, and pull-up (loadMore) appends the next page. The page number, the selected year and
 * month, and the data list are shared by these requests. Both list requests build the same paytime
 * value from year and month.
 */
package com.caltadex.fogmap.quanmin;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.adapter.game.GameGridHistoryAdapter;
import com.caltadex.fogmap.bean.quanmin.GameDealMsgBean;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.utils.LogUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class GameGridHistoryActivity extends Activity {
    private static final String TAG = "GameGridHistoryActivity";
    private GameGridHistoryAdapter adapter;
    private XRefreshView xRefreshView;
    private RecyclerView mRecyclerView;
    private String uid;
    /**
     * Current page: initData resets it to 1 and loadMore increments it, undoing the step when the
     * request fails.
     */
    private int page = 1;
    private List<GameDealMsgBean.DataBean> data = new ArrayList<>();
    private TextView tv_select;
    /**
     * Both stay 0 until a month is picked in the time picker, and while either is 0 the requests
     * send an empty paytime.
     */
    private int year, month;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_gamegrid_history);
        // initView must run first, because initListener and initData use the XRefreshView and
        // label that it looks up.
        initView();
        initListener();
        initData();
        initHead();

        Calendar c = Calendar.getInstance();
        Date date = new Date();
        c.setTime(date);
        int yearc = c.get(Calendar.YEAR);
        int monthc = c.get(Calendar.MONTH) + 1;
        // The label shows the current month, but the year and month fields are not set here, so
        // the first load still sends an empty paytime.
        tv_select.setText(yearc + "年" + monthc + "月");
    }

    private void initListener() {
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                initData();
            }

            @Override
            public void onLoadMore(boolean isPullDown) {
                loadMore();
            }
        });


        findViewById(R.id.ll_select_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(GameGridHistoryActivity.this, "zl_game_gezishengya_timepicker");
                Calendar startDate = Calendar.getInstance();
                // Lower bound of the picker range; Calendar months are zero-based, so 0 is
                // January.
                startDate.set(2019, 0, 1);
                Calendar endDate = Calendar.getInstance();
                endDate.setTime(new Date());
                TimePickerView pvTime = new TimePickerBuilder(GameGridHistoryActivity.this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);

                        year = calendar.get(Calendar.YEAR);
                        // Adding 1 turns the zero-based Calendar month into 1 to 12, the form used
                        // by the label and by paytime.
                        month = calendar.get(Calendar.MONTH) + 1;
                        tv_select.setText(year + "年" + month + "月");

                        // Reloads from page 1 so the list holds only the newly chosen month.
                        initData();
                    }
                })
                        .setType(new boolean[]{true, true, false, false, false, false})// 只显示年和月
                        .setRangDate(startDate, endDate)//起始终止年月日设定
                        .setDate(Calendar.getInstance())//设置初始时间选择
                        .build();
                pvTime.show();


            }
        });
    }

    private void loadMore() {
        // The page is raised before the request so that the next page is fetched; onError lowers
        // it again.
        page++;
        String paytime = "";
        if(month != 0&&year != 0){
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(year);
            // Pads single-digit months, so month 3 gives "03" and paytime is the year, two month
            // digits and "01", eight characters for a four-digit year.
            if(month < 10){
                stringBuilder.append("0");
            }
            stringBuilder.append(month);
            stringBuilder.append("01");
            paytime = stringBuilder.toString();
        }
        OkHttpUtils.post().url("http://api.gamegrid.example/api/GetRecentlyTradeInfo")
                .addParams("uid", Config.getUid2(this))
                .addParams("page", page + "")
                .addParams("paytime", paytime)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.e(TAG, e.getMessage());
                        // Undoes the increment so the next pull-up asks for the same page again.
                        page--;
                        xRefreshView.stopLoadMore();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.e(TAG, response);
                        GameDealMsgBean gameDealMsgBean = new Gson().fromJson(response, GameDealMsgBean.class);
                        if (gameDealMsgBean != null) {
                            int resCode = gameDealMsgBean.getResCode();
                            if (resCode == 200) {
                                List<GameDealMsgBean.DataBean> d = gameDealMsgBean.getData();
                                // An empty or missing page appends nothing and leaves the shown
                                // list unchanged.
                                if (d != null && d.size() != 0) {
                                    data.addAll(d);
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        adapter = new GameGridHistoryAdapter(data, getApplicationContext(), uid);
                                        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(GameGridHistoryActivity.this);
                                        mRecyclerView.setLayoutManager(linearLayoutManager1);
                                        mRecyclerView.setAdapter(adapter);
                                    }
                                }
                            } else if (resCode == 621) {
                                // Response code 621 empties the shown list in both the refresh and
                                // load-more paths.
                                data.clear();
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                        // Reached for every parsed response, whatever its code, so the footer
                        // always leaves its loading state.
                        xRefreshView.stopLoadMore();
                    }
                });
    }

    private void initView() {
        // The stored user's uid is passed to the adapter, while the requests send Config.getUid2
        // instead.
        uid = Config.getUser(getApplicationContext()).getUid();
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText("我的格子生涯");
        findViewById(R.id.iv_setting).setVisibility(View.INVISIBLE);
        xRefreshView = findViewById(R.id.x_refresh);
        mRecyclerView = findViewById(R.id.recyclerView);
        xRefreshView.setPinnedTime(1000);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setPullLoadEnable(true);
        // With auto load-more off, loadMore runs only when the user pulls up and releases.
        xRefreshView.setAutoLoadMore(false);
        XRefreshViewFooter footer = new XRefreshViewFooter(this);
        xRefreshView.setCustomFooterView(footer);
        xRefreshView.enableReleaseToLoadMore(true);
        xRefreshView.enableRecyclerViewPullUp(true);
        xRefreshView.enablePullUpWhenLoadCompleted(true);

        tv_select = findViewById(R.id.tv_select_time);
    }

    /**
     * Fetches the four career totals for the header; it runs only from onCreate, not on refresh.
     */
    private void initHead() {
        OkHttpUtils.get().url("http://api.gamegrid.example/api/GetGridCareer")
                .addParams("uid", Config.getUid2(this))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int resCode = jsonObject.getInt("resCode");
                            if (resCode == 200) {
                                JSONObject result = jsonObject.getJSONObject("data");
                                // getString throws JSONException when a key is absent, and since
                                // every setText comes after the four reads, a missing key leaves
                                // all four views unchanged.
                                String currentGridTotle = result.getString("currentGridTotle");
                                String maximumGridPirce = result.getString("maximumGridPirce");
                                String maximumGridTotle = result.getString("maximumGridTotle");
                                String tradeTotle = result.getString("tradeTotle");

                                ((TextView) findViewById(R.id.tv_currentGridTotle)).setText(currentGridTotle);
                                ((TextView) findViewById(R.id.tv_maximumGridPirce)).setText(maximumGridPirce);
                                ((TextView) findViewById(R.id.tv_maximumGridTotle)).setText(maximumGridTotle);
                                ((TextView) findViewById(R.id.tv_tradeTotle)).setText(tradeTotle);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    private void initData() {
        // Resetting to 1 makes the next loadMore ask for page 2.
        page = 1;
        String paytime = "";
        if(month != 0&&year != 0){
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(year);
            if(month < 10){
                stringBuilder.append("0");
            }
            stringBuilder.append(month);
            stringBuilder.append("01");
            paytime = stringBuilder.toString();
        }
        OkHttpUtils.post().url("http://api.gamegrid.example/api/GetRecentlyTradeInfo")
                .addParams("uid", Config.getUid2(this))
                .addParams("page", page + "")
                .addParams("paytime", paytime)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.e(TAG, e.getMessage());
                        xRefreshView.stopRefresh();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.e(TAG, response);
                        GameDealMsgBean gameDealMsgBean = new Gson().fromJson(response, GameDealMsgBean.class);
                        if (gameDealMsgBean != null) {
                            int resCode = gameDealMsgBean.getResCode();
                            if (resCode == 200) {
                                // The old items are cleared, then the field is pointed at the
                                // server's list, which later loadMore calls append to.
                                data.clear();
                                data = gameDealMsgBean.getData();
                                // A new adapter and layout manager are set on every successful
                                // refresh rather than notifying the old adapter.
                                adapter = new GameGridHistoryAdapter(data, getApplicationContext(), uid);
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(GameGridHistoryActivity.this);
                                mRecyclerView.setLayoutManager(linearLayoutManager);
                                mRecyclerView.setAdapter(adapter);
                            } else if (resCode == 621) {
                                data.clear();
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                        // Ends the pull-down indicator for every parsed response, including codes
                        // other than 200 and 621.
                        xRefreshView.stopRefresh();
                    }
                });
    }

}
