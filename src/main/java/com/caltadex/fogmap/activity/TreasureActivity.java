/*
 * Shows the user's treasure categories from the server and, when the screen is opened with a
 * nonzero latitude, requests one patch near that location and shows it in a dimmed popup. onCreate
 * binds the views, then initData attaches an empty adapter backed by typeList, starts the category
 * request and schedules the patch request. When the category response arrives it replaces typeList
 * and passes it to the adapter, so item clicks index the list the adapter was last given. Tapping
 * an enabled category opens TreasureGridActivity with that category's type name, and the two
 * header layouts open the wish-well and exchange screens.
 */
package com.caltadex.fogmap.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.adapter.TreasureAdapter;
import com.caltadex.fogmap.baseactivity.Base2Activity;
import com.caltadex.fogmap.bean.ObjectCallBack;
import com.caltadex.fogmap.bean.PatchTongYong;
import com.caltadex.fogmap.bean.RespGetUserTreasureNum;
import com.caltadex.fogmap.bean.RespOnePatch;
import com.caltadex.fogmap.bean.TreasureTypeBean;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.popwindows.GetSuiPianPop;
import com.caltadex.fogmap.utils.ScreenUtils;
import com.caltadex.fogmap.utils.ToastUtil;
import com.caltadex.fogmap.view.MyListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class TreasureActivity extends Base2Activity implements View.OnClickListener {

    private MyListView type_lv;
    private TreasureAdapter treasureAdapter;
    /**
     * Starts empty and is replaced by the server's category list; click positions index into it,
     * so it has to stay the same list that was last handed to treasureAdapter.
     */
    private List<TreasureTypeBean> typeList;
    private LinearLayout wish_well;
    private LinearLayout exchange_home;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_treasure);
        // Records an analytics event each time the screen is created.
        MobclickAgent.onEvent(this, "Treasure_shouye");
        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.iv_setting).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_title)).setText("宝物");
        findViewById(R.id.tv_back).setOnClickListener(this);
        wish_well = (LinearLayout) findViewById(R.id.wish_well);
        exchange_home = (LinearLayout) findViewById(R.id.exchange_home);
        type_lv = (MyListView) findViewById(R.id.type_lv);
        wish_well.setOnClickListener(this);
        exchange_home.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.wish_well:
                Intent intent = new Intent(TreasureActivity.this, WishWellActivity.class);
                startActivity(intent);
                break;
            case R.id.exchange_home:
                Intent i = new Intent(TreasureActivity.this, ExchangeHomeActivity.class);
                startActivity(i);
                break;
        }
    }

    private void initData() {
        typeList = new ArrayList<>();
        // The adapter is created before getUserTreasure runs, because that request's success
        // callback calls treasureAdapter.setList and needs the adapter to exist.
        treasureAdapter = new TreasureAdapter(this, typeList);
        type_lv.setAdapter(treasureAdapter);
        type_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Categories the server marks as not clickable only show a bottom toast instead of
                // opening the grid.
                if (typeList.get(position).isCanClick()) {
                    Intent intent = new Intent(TreasureActivity.this, TreasureGridActivity.class);
                    // TreasureGridActivity reads this extra as its request type, uses it for its
                    // title and matches it against its catalogue names.
                    intent.putExtra("type", typeList.get(position).getTypeName());
                    startActivity(intent);
                } else {
                    ToastUtil.bottomToast2(TreasureActivity.this, "活动暂未开放");
                }


            }
        });
        // The category list and the single-patch request run independently; neither waits for the
        // other's response.
        getUserTreasure();
        getOneSuipian();
    }

    private void getOneSuipian() {
        // Both coordinates default to 0 when the extras are absent, so a latitude of exactly 0
        // counts as having no location and the patch request is skipped; only latitude is checked.
        double currLat = getIntent().getDoubleExtra("currLat", 0);
        double currLng = getIntent().getDoubleExtra("currLng", 0);
        if (currLat == 0) {
            return;
        }
        // The Handler is created on the main thread, so the request starts 500 ms after the screen
        // is set up and its popup appears over a window that already has content.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.post()
                        .url("http://api.example/api/GetOnePatch")
                        .addParams("uid", Config.getUid2(TreasureActivity.this))
                        .addParams("type", "5")
                        .addParams("lng", "" + currLng)
                        .addParams("lat", "" + currLat)
                        .build()
                        .execute(new StringCallback() {
                            // A failed patch request is ignored silently, unlike the category
                            // request, which shows a toast.
                            @Override
                            public void onError(Call call, Exception e, int id) {

                            }

                            @Override
                            public void onResponse(String response, int id) {

                                try {
                                    Gson gson = new Gson();
                                    RespOnePatch resp = gson.fromJson(response, RespOnePatch.class);
                                    // Only a 200 result code counts as success, and the popup
                                    // appears only when the returned patch has a non-null pinyin
                                    // value.
                                    if (resp.getResCode() == 200) {
                                        if (resp.getPatch().getPinyin() != null) {
                                            HuodeSuiPianPop(resp.getPatch());
                                        }
                                    } else {
                                        ToastUtil.bottomToast2(TreasureActivity.this, "服务器异常");
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        }, 500);
    }

    //获得宝物碎片
    private void HuodeSuiPianPop(PatchTongYong patch) {
        // Both popup sizes come from the screen width, e.g. a 1080 px wide screen gives an 864 x
        // 1188 px popup.
        int width = (int) (0.8 * ScreenUtils.getScreenWidth(this));
        int height = (int) (1.1 * ScreenUtils.getScreenWidth(this));

        ObjectCallBack objectCallBack = new ObjectCallBack() {
            @Override
            public void editContentCallBack(Object object) {
                int tag = (int) object;
            }
        };

        GetSuiPianPop pop = new GetSuiPianPop(this, patch, width, height, objectCallBack);
        // Dimming comes from alpha 0.4 plus FLAG_DIM_BEHIND, and the dismiss listener below resets
        // alpha to 1 and clears the flag; the two steps have to stay paired or the screen stays
        // dim.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.4f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(params);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1;
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(params);
            }
        });
        // The popup is centered on the decor view, so it sits over the whole window.
        pop.showAtLocation(getWindow().getDecorView(),
                Gravity.CENTER, 0, 0);
    }


    //获取用户碎片
    private void getUserTreasure() {
        OkHttpUtils.post()
                .url("http://api.example/api/GetUserTreasureNum")
                .addParams("uid", Config.getUid2(this))
                .addParams("type", "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.bottomToast2(TreasureActivity.this, "网络异常");
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        try {
                            Gson gson = new Gson();
                            RespGetUserTreasureNum resp = gson.fromJson(response, RespGetUserTreasureNum.class);
                            if (resp.getResCode() == 200) {
                                // The server list replaces the local one, so the click listener
                                // and the adapter both see the new categories.
                                typeList = resp.getType();
                                treasureAdapter.setList(typeList);
                                treasureAdapter.notifyDataSetChanged();
                            } else {
                                ToastUtil.bottomToast2(TreasureActivity.this, "服务器异常");
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

}
