/*
 * Shows the user's grids as a list fetched ten items per page, refreshed by pulling down and
 * extended by pulling up. onCreate calls initData for page 1 before it configures the
 * XRefreshView, and initData builds a new adapter on every successful response. loadMore appends
 * later pages to the same list and hands it to the adapter. If no adapter exists yet, loadMore
 * falls back to initData.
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
import com.google.gson.Gson;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.adapter.game.GameMyGridAdapter;
import com.caltadex.fogmap.adapter.game.MyXRefreshViewFooter;
import com.caltadex.fogmap.bean.quanmin.GameMyGridBean;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.utils.LogUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class GameMyGridActivity extends Activity {
    private static final String TAG = "GameMyGridActivity";
    private XRefreshView xRefreshView;
    private RecyclerView mRecyclerView;
    /**
     * Load-more view handed to the adapter and switched to its refreshing state in loadMore; it is
     * a separate object from the footer given to the XRefreshView below.
     */
    private MyXRefreshViewFooter myXRefreshViewFooter;
    private List<GameMyGridBean.DataBean> data = new ArrayList<>();
    private GameMyGridAdapter gameMyGridAdapter;
    private String uid;
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_game_my_grid);

        myXRefreshViewFooter = new MyXRefreshViewFooter(this);

        uid = Config.getUser(getApplicationContext()).getUid();
        mRecyclerView = findViewById(R.id.recyclerView);
        xRefreshView = findViewById(R.id.x_refresh);
        findViewById(R.id.iv_setting).setVisibility(View.INVISIBLE);
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText("我的格子");

        mRecyclerView.setHasFixedSize(true);

        // The first request is sent before the refresh view is configured; its callbacks use
        // xRefreshView, which is already assigned above.
        initData();

        xRefreshView.setPinnedTime(1000);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setAutoLoadMore(false);
        MyXRefreshViewFooter footer = new MyXRefreshViewFooter(this);
        xRefreshView.setCustomFooterView(footer);
        xRefreshView.enableReleaseToLoadMore(true);
        xRefreshView.enableRecyclerViewPullUp(true);
        xRefreshView.enablePullUpWhenLoadCompleted(true);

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
    }

    private void initData() {
        // Reset to match the literal "1" sent as the page parameter.
        page = 1;
        OkHttpUtils.get().url("http://api.gamegrid.example//api/GetUserGridInfo")
                .addParams("uid", Config.getUid2(this))
                .addParams("page", "1")
                .addParams("limit", "10")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        xRefreshView.stopRefresh();
                        LogUtil.e(TAG, "fail   " + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The indicator is stopped before parsing, so it ends even when the code
                        // is not 200.
                        xRefreshView.stopRefresh();
                        LogUtil.e(TAG, response);
                        GameMyGridBean gameMyGridBean = new Gson().fromJson(response, GameMyGridBean.class);
                        if (gameMyGridBean.getResCode() == 200) {
                            // The old items are cleared and the field then refers to the server's
                            // list, which loadMore later appends to.
                            data.clear();
                            data = gameMyGridBean.getData();
                            gameMyGridAdapter = new GameMyGridAdapter(data, getApplicationContext(), uid);
                            // The adapter receives the shared footer, so loadMore can drive its
                            // state.
                            gameMyGridAdapter.setCustomLoadMoreView(myXRefreshViewFooter);

                            xRefreshView.enableReleaseToLoadMore(true);
                            xRefreshView.enableRecyclerViewPullUp(true);
                            xRefreshView.enablePullUpWhenLoadCompleted(true);
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(GameMyGridActivity.this);
                            mRecyclerView.setLayoutManager(linearLayoutManager);
                            mRecyclerView.setAdapter(gameMyGridAdapter);
                        }
                    }
                });
    }

    private void loadMore() {
        // With no adapter, page 1 never loaded successfully, so the pull-up is ended and page 1 is
        // requested again instead of page 2.
        if (gameMyGridAdapter == null) {
            xRefreshView.stopLoadMore(false);
            initData();
            return;
        }
        // Switches the adapter's footer to its loading state before the request is sent.
        myXRefreshViewFooter.onStateRefreshing();
        page++;
        OkHttpUtils.get().url("http://api.gamegrid.example//api/GetUserGridInfo")
                .addParams("uid", Config.getUid2(this))
                .addParams("page", page + "")
                .addParams("limit", "10")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        xRefreshView.stopLoadMore(false);
                        // Undoes the increment so the next pull-up retries the same page.
                        page--;
                        LogUtil.e(TAG, "fail   " + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.e(TAG, response);
                        GameMyGridBean gameMyGridBean = new Gson().fromJson(response, GameMyGridBean.class);
                        if (gameMyGridBean.getResCode() == 200) {
                            List<GameMyGridBean.DataBean> d = gameMyGridBean.getData();
                            // An empty or missing page ends the pull-up without adding items.
                            if (d != null && d.size() != 0) {
                                xRefreshView.stopLoadMore(false);
                                data.addAll(d);
                                // The combined list is given back to the adapter so it shows the
                                // appended items.
                                gameMyGridAdapter.setData(data);

                            } else {
                                xRefreshView.stopLoadMore(false);
                            }
                        } else {
                            xRefreshView.stopLoadMore(false);
                            // Any code other than 200 rolls the page back, as a network failure
                            // does.
                            page--;
                        }
                    }
                });
    }
}
