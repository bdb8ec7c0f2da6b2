/*
 * Shows a three-column grid of treasures for one category by merging a locally built catalogue
 * with the user's patches from the server, and lets the user switch between all treasures and only
 * the obtained ones. onCreate reads the type extra; initData then attaches an empty adapter and
 * sends the request. On success geshihuaList chooses a catalogue by type, folds the server patches
 * into it, fills yihuodeList and, 500 ms later, shows a chain of popups for treasures whose isShow
 * is 0. currList is always the list the adapter was last given, and grid click positions index
 * into it. A cell opens a hint dialog when it has no patches and is not composed, and a detail
 * popup otherwise.
 */
package com.caltadex.fogmap.activity;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.adapter.TreasureGridAdapter;
import com.caltadex.fogmap.baseactivity.Base2Activity;
import com.caltadex.fogmap.bean.RespGetUserTreasure;
import com.caltadex.fogmap.bean.TreasureBaowu;
import com.caltadex.fogmap.bean.TreasureBean;
import com.caltadex.fogmap.bean.TreasureCreateBean;
import com.caltadex.fogmap.bean.TreasurePatch;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.popwindows.MessageDialog;
import com.caltadex.fogmap.popwindows.TreasureDetailPop;
import com.caltadex.fogmap.popwindows.TreasureObtainPop;
import com.caltadex.fogmap.utils.ScreenUtils;
import com.caltadex.fogmap.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class TreasureGridActivity extends Base2Activity implements View.OnClickListener {

    private RecyclerView duanziLv;
    private TreasureGridAdapter adapter;
    private String uid;
    /**
     * False means the grid shows the full catalogue (mList) and true means only obtained treasures
     * (yihuodeList); the icon drawable is swapped to match.
     */
    private boolean isZhanshiMe = false;
    private ImageView zhanshi_me;
    private List<TreasureBean> mList;
    /**
     * The list currently handed to the adapter; item clicks look up beans here, so it has to be
     * changed together with adapter.setLists.
     */
    private List<TreasureBean> currList;//默认展示全部的显示类型
    private List<TreasureBean> yihuodeList;//已获得的宝物列表
    private String type;//宝物类型
    /**
     * The parsed response, kept in a field so geshihuaList can read its my and all lists after the
     * callback.
     */
    private RespGetUserTreasure getUserInfoForAliance;//全部宝物列表
    /**
     * Treasures with isShow 0, shown one after another by huodePop using an index into this list.
     */
    private List<TreasureBean> newBaowuList;//获得了新合成的列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_treasure_grid);
        MobclickAgent.onEvent(this, "TreasureGrid");
        initView();
        initData();
    }

    private void initView() {
        type = getIntent().getStringExtra("type");
        findViewById(R.id.iv_setting).setVisibility(View.GONE);
        String title;
        // Titles longer than two characters drop their first two characters; e.g. a five-character
        // type shows its last three, and a shorter type falls back to the default title.
        if(type.length()>2){
            title = type.substring(2);
        }else {
            title = "宝物";
        }
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        findViewById(R.id.tv_back).setOnClickListener(this);
        duanziLv = (RecyclerView) findViewById(R.id.duanziLv);
        zhanshi_me = (ImageView) findViewById(R.id.zhanshi_me);

        LinearLayout zhanshi_me_layout = (LinearLayout) findViewById(R.id.zhanshi_me_layout);
        zhanshi_me_layout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.zhanshi_me_layout:
                // Each tap flips the mode and hands the matching list to the adapter, so the click
                // lookup and the display stay in step.
                if (isZhanshiMe) {
                    isZhanshiMe = false;
                    zhanshi_me.setBackgroundResource(R.drawable.zhanshi_img2);
                    currList = mList;
                } else {
                    isZhanshiMe = true;
                    zhanshi_me.setBackgroundResource(R.drawable.zhanshi_img1);
                    currList = yihuodeList;
                }
                adapter.setLists(currList);
                break;

        }
    }

    private void initData() {
        // The initial icon matches isZhanshiMe being false, which means all treasures are shown.
        zhanshi_me.setBackgroundResource(R.drawable.zhanshi_img2);
        uid = Config.getUser(getApplicationContext()).getUid();
        initRecyclerView();
        // The lists are created before the request, so clicks and toggles before the response work
        // on empty lists; mList is replaced later by geshihuaList.
        currList = new ArrayList<>();
        yihuodeList = new ArrayList<>();
        mList = new ArrayList<>();
        adapter = new TreasureGridAdapter(TreasureGridActivity.this, mList);
        duanziLv.setAdapter(adapter);
        adapter.setOnItemClickListener(new TreasureGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // pos is read against currList, which matches the adapter only because every
                // setLists call is given currList.
                TreasureBean bean = currList.get(pos);
                // A treasure counts as not found when all four patch counts are zero and it is not
                // composed; this is the same test initYiHuodeList uses, inverted.
                if (bean.getPatch0() == 0 && bean.getPatch1() == 0 && bean.getPatch2() == 0 &&
                        bean.getPatch3() == 0 && !bean.isHecheng()) {
                    noSuipianPop(bean.getProvince());
                } else {
                    detailPop(bean);
                }
            }
        });
        reqCommentAll();

    }



    private void noSuipianPop(String name) {
        // Only a confirm button is set, and both listener bodies are empty, so the dialog shows
        // the province hint and nothing else.
        new MessageDialog.Builder(this)
                .setTitle("提示")
                .setMessage("据说此宝物曾在" + name + "一带出现！")
                .setConfirm("好的")
                .setCancel(null)
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {

                    }

                    @Override
                    public void onCancel(Dialog dialog) {

                    }
                }).show();
    }

    /**
     * 查看宝物详情
     * @param bean
     */
    private void detailPop(TreasureBean bean){
        // Width and height both come from the screen width, e.g. 1080 px gives 864 x 1296 px; the
        // same 0.4 dim is added here and undone in onDismiss.
        int width = (int) (0.8 * ScreenUtils.getScreenWidth(this));
        int height = (int) (1.2 * ScreenUtils.getScreenWidth(this));

        TreasureDetailPop pop = new TreasureDetailPop(this, bean, width,
                height, null);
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
        pop.showAtLocation(getWindow().getDecorView(),
                Gravity.CENTER, 0, 0);
    }

    private void initRecyclerView() {
        // Three columns scrolling vertically; the decoration below adds a 10 px margin on every
        // side of each cell.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        duanziLv.setNestedScrollingEnabled(false);//禁止嵌套滑动
        duanziLv.setLayoutManager(manager);
        duanziLv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view,
                                       RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(10, 10, 10, 10);//设置上下左右的边距
            }
        });
    }


    //向服务器发送请求
    private void reqCommentAll() {
        OkHttpUtils.post()
                .url("http://api.example/api/GetUserTreasure")
                .addParams("uid", Config.getUid2(this))
                .addParams("type", type)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Gson gson = new Gson();
                            getUserInfoForAliance = gson.fromJson(response, RespGetUserTreasure.class);
                            if (getUserInfoForAliance.getResCode() == 200) {
                                geshihuaList();
                            } else {
                                ToastUtil.bottomToast2(TreasureGridActivity.this, "服务器异常");
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    private void geshihuaList() {
        TreasureCreateBean bean=new TreasureCreateBean();
        // The type is compared with four category string resources; an unmatched type falls back
        // to the same catalogue as the first one.
        if (type.equals(getResources().getString(R.string.difang_meishi))) {
            mList=bean.createTreateList1();
        } else if (type.equals(getResources().getString(R.string.difang_dianying))) {
            mList=bean.createTreateList2();
        } else if (type.equals(getResources().getString(R.string.difang_jingdian))) {
            mList=bean.createTreateList3();
        } else if (type.equals(getResources().getString(R.string.difang_pinpai))) {
            mList=bean.createTreateList4();
        }else{
            mList=bean.createTreateList1();
        }

        // my holds single patches and all holds composed treasures; for each composed treasure
        // that has patches, its first patch is marked composed and given the treasure's pinyin and
        // isShow, and then all of its patches are appended to my, so the loop below handles both
        // kinds of entry the same way.
        List<TreasurePatch> my = getUserInfoForAliance.getMy();
        List<TreasureBaowu> all = getUserInfoForAliance.getAll();
        for (int i = 0; i < all.size(); i++) {
            if(all.get(i).getPatch()!=null&&all.get(i).getPatch().size()>0){
                all.get(i).getPatch().get(0).setHeCheng(true);
                all.get(i).getPatch().get(0).getPatch().setPinyin(all.get(i).getPinyin());
                all.get(i).getPatch().get(0).setIsShow(all.get(i).getIsShow());
                my.addAll(all.get(i).getPatch());
            }

        }
        // A patch matches a catalogue entry when its subject minus the last character equals the
        // entry name; e.g. a four-character subject matches an entry named by its first three
        // characters.
        for (int i = 0; i < my.size(); i++) {
            for (int j = 0; j < mList.size(); j++) {
                String str = my.get(i).getPatch().getSubject();
                if (str.substring(0, str.length() - 1).equals(mList.get(j).getName())) {
                    TreasurePatch treasureBean = my.get(i);
                    //地点，一个宝物有一个地点
                    mList.get(j).setProvince(treasureBean.getPatch().getBelongCity());
                    //宝物颜色-数字颜色
                    mList.get(j).setColorStr(treasureBean.getPatch().getQuality());
                    //碎片属性
                    if (treasureBean.getPatch().getPlace().equals("A")) {
                        mList.get(j).setPatch0(treasureBean.getNum());
                    } else if (treasureBean.getPatch().getPlace().equals("B")) {
                        mList.get(j).setPatch1(treasureBean.getNum());
                    } else if (treasureBean.getPatch().getPlace().equals("C")) {
                        mList.get(j).setPatch2(treasureBean.getNum());
                    } else if (treasureBean.getPatch().getPlace().equals("D")) {
                        mList.get(j).setPatch3(treasureBean.getNum());
                    }


                    //设置拼音
                    if (treasureBean.getPatch().getPinyin() != null&&treasureBean.getPatch().getPinyin().length()>0) {
                        mList.get(j).setPinyin(treasureBean.getPatch().getPinyin());
                    }
                    // The composed flag only moves from false to true, so one composed patch marks
                    // the treasure for good.
                    if (!mList.get(j).isHecheng()) {
                        mList.get(j).setHecheng(treasureBean.isHeCheng());
                    }
                    //判定哪些已经合成,哪些已经展示
                    if (mList.get(j).getIsShow() == 1) {
                        mList.get(j).setIsShow(treasureBean.getIsShow());
                    }
                    // Each patch updates at most one catalogue entry, the first whose name
                    // matches.
                    break;
                }
            }

        }
        // The adapter switches to the merged catalogue, which means all treasures are shown.
        currList=mList;
        adapter.setLists(currList);
        // yihuodeList is appended to rather than rebuilt, and it is filled once per successful
        // response.
        initYiHuodeList();
        // The popups start 500 ms after the list is set, on the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initHechengPop();
            }
        }, 500);
    }

    //提示新合成了宝物
    private void initHechengPop() {
        newBaowuList = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            // An isShow of 0 marks a treasure to announce; all of them are collected first so the
            // popups can step through them in order.
            if (mList.get(i).getIsShow() == 0) {
                newBaowuList.add(mList.get(i));
            }
        }

        if (newBaowuList.size() > 0) {
            // Only the first popup is shown here; each dismiss shows the next one.
            huodePop(newBaowuList.get(0), 0);
        }

    }

    /**
     * 获得了宝物提示
     * @param bean
     * @param i
     */
    private void huodePop(TreasureBean bean, final int i) {
        int width = (int) (0.8 * ScreenUtils.getScreenWidth(this));
        int height = (int) (1.2 * ScreenUtils.getScreenWidth(this));

        TreasureObtainPop pop = new TreasureObtainPop(this, bean, width,
                height, null);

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
                // Dismissing popup i opens popup i + 1, so three new treasures are shown at
                // indices 0, 1 and 2 in turn, with the dim cleared and set again between them.
                if (i + 1 < newBaowuList.size()) {
                    huodePop(newBaowuList.get(i + 1), i + 1);
                }
            }
        });
        pop.showAtLocation(getWindow().getDecorView(),
                Gravity.CENTER, 0, 0);
    }

    /**
     * 初始化已获得的宝物列表
     */
    private void initYiHuodeList() {
        // A treasure counts as obtained when any of its four patch counts is above zero or it is
        // composed.
        for (int i = 0; i < mList.size(); i++) {
            TreasureBean bean = mList.get(i);
            if (bean.getPatch0() > 0 ||
                    bean.getPatch1() > 0 ||
                    bean.getPatch2() > 0 ||
                    bean.getPatch3() > 0 || bean.isHecheng()) {
                yihuodeList.add(bean);
            }
        }
    }


}
