/*
 * Shows the user's tradable fragments in a pull-to-refresh list that is fetched page by page from
 * the auction endpoint and filtered by the text in the search box. Tapping a row stores its index
 * in selectPos and opens a choice popup. Choosing to list the item opens a price and expiry popup
 * that posts a sale. Choosing to recycle it shows a confirmation with the offered coins and then
 * posts a recycle request. Both successful posts, and every edit of the search text, go through
 * myRefresh, which empties the list, resets pageNo to 1 and fetches again; reqSeq ensures only the
 * newest list response is applied.
 */
package com.caltadex.fogmap.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.adapter.SellTreasureAdapter;
import com.caltadex.fogmap.baseactivity.Base2Activity;
import com.caltadex.fogmap.bean.BaseResponseParams;
import com.caltadex.fogmap.bean.ObjectCallBack;
import com.caltadex.fogmap.bean.ObjectCallBack2;
import com.caltadex.fogmap.bean.PatchTongYong;
import com.caltadex.fogmap.bean.RespSellTreasure;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.popwindows.FabuBaowuPop;
import com.caltadex.fogmap.popwindows.MessageDialog;
import com.caltadex.fogmap.popwindows.SellTreasurePop;
import com.caltadex.fogmap.utils.LoadMoreViews;
import com.caltadex.fogmap.utils.ScreenUtils;
import com.caltadex.fogmap.utils.ToastUtil;
import com.caltadex.fogmap.utils.Util;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 拍卖行
 */
public class SellTreasureActivity extends Base2Activity implements View.OnClickListener{

    private RecyclerView duanziLv;
    private SellTreasureAdapter adapter;
    private PullToRefreshLayout news_fresh_view;
    /**
     * Page number sent with the next list request; it starts at 1, is reset to 1 by myRefresh and
     * is advanced only after a full page arrives.
     */
    private int pageNo = 1;
    /**
     * A response with fewer than 3 items is treated as the last page and switches load-more off; 3
     * or more advances pageNo.
     */
    private final int PAGE_SIZE = 3;
    private TextView no_jieguo;
    /**
     * Mirrors the layout's load-more switch; setIsCanLoadMore keeps the two in step, and loadMore
     * reads this flag to decide whether to request.
     */
    private boolean isLoadMore = true;
    private EditText et_find;

    /**
     * The same list instance is handed to the adapter and is only cleared and refilled in place,
     * so the adapter and this field always refer to the same rows.
     */
    private List<PatchTongYong> mList;

    private String uid;
    /**
     * Read later by both popups and both sale requests, so it must still index a row of mList when
     * they run.
     */
    private int selectPos;//第几条
    /**
     * Incremented by each list request; a response whose captured number no longer equals this is
     * dropped. Typing "a" then "ab" sends requests 1 and 2, and request 1's reply is ignored
     * whenever it arrives, because reqSeq is then 2.
     */
    private int reqSeq;//最新列表请求序号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sell_treasure);
        MobclickAgent.onEvent(this,"SellTreasureActivity");
        initView();
        initData();
    }
    private void initView() {
        duanziLv = (RecyclerView) findViewById(R.id.duanziLv);
        news_fresh_view = (PullToRefreshLayout) findViewById(R.id.news_fresh_view);
        et_find = (EditText) findViewById(R.id.et_find);
        findViewById(R.id.back).setOnClickListener(this);
        no_jieguo = (TextView) findViewById(R.id.no_jieguo);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
        }
    }

    private void initData() {
        uid = Config.getUser(getApplicationContext()).getUid();
        initRecyclerView();
        mList = new ArrayList<>();
        adapter = new SellTreasureAdapter(this,mList);
        duanziLv.setAdapter(adapter);

        // mList and the adapter must already exist here, because the response adds its rows to
        // mList and passes them to the adapter.
        reqCommentAll();

        et_find.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}
            @Override
            public void afterTextChanged(Editable arg0) {
                String s = arg0.toString();
                // Every edit starts a fresh page-1 request, so fast typing sends several requests;
                // only the last one's reply is applied.
                check(s);
            }
        });

        adapter.setOnItemClickListener(new SellTreasureAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int pos) {
                selectPos = pos;
                showChushouPop();//出售
            }

            @Override
            public void onFocus(int pos) {

            }
        });
    }

    /**
     * The argument is not used; reqCommentAll reads the keyword directly from et_find.
     */
    private void check(String s) {
        myRefresh();
    }

    /**
     * 出售 选择
     */
    private void showChushouPop() {
        // Hides the keyboard so it does not stay over the popup.
        Util.hidKeyboard(this);
        final PatchTongYong bwi = mList.get(selectPos);
        ObjectCallBack2 lintener = new ObjectCallBack2() {

            @Override
            public void editContentCallBack(Object obj) {
                // A status of 1 means the user chose to list the item for sale, which opens the
                // price popup; any other value does nothing here.
                int st = (int) obj;
                if(st == 1){
                    showJiaoyiPop();
                }
            }


            @Override
            public void editContentCallBack2(Object str) {
                // The second callback carries the recycle price as a String; it is only shown in
                // the confirmation, not sent to the server.
                String coins = (String) str;
                showXitongPop(coins);
            }
        };
        // Both dimensions come from the screen width: 80% wide and 90% high, so a 1080 px wide
        // screen gives 864 x 972 px.
        SellTreasurePop pop = new SellTreasurePop(this, bwi, (int)(ScreenUtils.getScreenWidth(this) * .8), (int)(ScreenUtils.getScreenWidth(this) * .9), lintener);
        final WindowManager.LayoutParams lp=getWindow().getAttributes();
        // Dims the activity to 40% while the popup is open; the dismiss listener restores full
        // alpha and clears the dim flag.
        lp.alpha=0.4f;
        getWindow().addFlags(WindowManager.LayoutParams. FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                final WindowManager.LayoutParams lp=getWindow().getAttributes();
                lp.alpha=1f;
                getWindow().clearFlags(WindowManager.LayoutParams. FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
            }
        });
        pop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    //出售交易弹窗
    private void showJiaoyiPop(){
        final PatchTongYong bwi = mList.get(selectPos);
        ObjectCallBack lintener = new ObjectCallBack() {
            @Override
            public void editContentCallBack(Object obj) {
                Util.hidKeyboard(SellTreasureActivity.this);
                // The popup returns price and expiry as one string that must contain a comma. For
                // "50,7", diamond is "50" and expire is "7".
                String cc = (String) obj;// 地球币 +","+有效期
                String[] strs = cc.split(",");
                String diamond = strs[0];
                String expire = strs[1];
                sellSuipian(diamond, expire);

            }
        };
        // Same dimming scheme as the choice popup, but this popup is 110% of the screen width
        // high, which leaves room for the price and expiry inputs.
        FabuBaowuPop pop = new FabuBaowuPop(this, bwi, (int)(ScreenUtils.getScreenWidth(this) * .8), (int)(ScreenUtils.getScreenWidth(this) * 1.1), lintener);
        final WindowManager.LayoutParams lp=getWindow().getAttributes();
        lp.alpha=0.4f;
        getWindow().addFlags(WindowManager.LayoutParams. FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                final WindowManager.LayoutParams lp=getWindow().getAttributes();
                lp.alpha=1f;
                getWindow().clearFlags(WindowManager.LayoutParams. FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
            }
        });
        pop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * 出售碎片接口
     */
    private void sellSuipian(String diamond, String expire) {
        // Type "1" posts a priced listing of one unit of the fragment named by the selected row,
        // with the price and expiry from the popup.
        OkHttpUtils.post().url("http://api.example/api/SaleUserPatch")
                .addParams("uid", Config.getUid2(this))
                .addParams("patchName", mList.get(selectPos).getSubject())
                .addParams("type", "1")
                .addParams("num", "1")
                .addParams("diamond", diamond)
                .addParams("expire", expire)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.bottomToast2(SellTreasureActivity.this,"网络异常");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    Gson gson = new Gson();
                    BaseResponseParams resp = gson.fromJson(response,BaseResponseParams.class);
                    // 200 means success, and the list is refreshed. 704 means the listing limit
                    // has been reached, and the limit dialog is shown. Any other code gives a
                    // generic toast. A reply that cannot be parsed is only logged.
                    if(resp.getResCode() == 200){
                        ToastUtil.bottomToast2(SellTreasureActivity.this,"发布成功");
                        myRefresh();
                    }else if(resp.getResCode() ==704){//上架商品已达上限
                        showTip();
                    }else{
                        ToastUtil.bottomToast2(SellTreasureActivity.this,"服务器异常");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private void showTip(){
        new MessageDialog.Builder(this)
                .setTitle("提示")
                .setMessage("当前上架商品已达上限，请等待商品售出或下架其他商品")
                .setContentCenter()
                .setConfirm("确定")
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
     * 回收碎片接口 参数type固定为2
     */
    private void sellSuipian2() {
        // Type "2" recycles one unit of the selected fragment; no price or expiry is sent.
        OkHttpUtils.post().url("http://api.example/api/SaleUserPatch")
                .addParams("uid", Config.getUid2(this))
                .addParams("patchName", mList.get(selectPos).getSubject())
                .addParams("type", "2")
                .addParams("num", "1")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.bottomToast2(SellTreasureActivity.this,"网络异常");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    Gson gson = new Gson();
                    BaseResponseParams resp = gson.fromJson(response,BaseResponseParams.class);
                    // A successful recycle refreshes the list from page 1 so the row shows the
                    // changed holdings.
                    if(resp.getResCode() == 200){
                        ToastUtil.bottomToast2(SellTreasureActivity.this,"回收成功");
                        myRefresh();
                    }else{
                        ToastUtil.bottomToast2(SellTreasureActivity.this,"服务器异常");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    //系统价格弹窗
    private void showXitongPop(String coins){
        new MessageDialog.Builder(this)
                .setTitle("提示")
                .setMessage("回收碎片将获得"+coins+"地球币")
                .setConfirm("确定")
                .setCancel("再想想")
                .setConfirmColor()
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        // Only confirming sends the recycle request; "再想想" closes the dialog
                        // without a request.
                        sellSuipian2();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                    }
                }).show();
    }
    private void initRecyclerView() {
        // The load-more footer uses a height of 20 and a maximum pull height of 40.
        news_fresh_view.setFooterView(new LoadMoreViews(this));
        news_fresh_view.setFootHeight(20);
        news_fresh_view.setMaxFootHeight(40);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        duanziLv.setNestedScrollingEnabled(false);
        duanziLv.setLayoutManager(layoutManager);
        news_fresh_view.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                myRefresh();
            }

            @Override
            public void loadMore() {
                // When the last page has already arrived, loadMore only closes the footer and
                // sends no request.
                if(!isLoadMore){
                    setIsCanLoadMore(false);
                    toClearHeaderOrFooter();
                }else{
                    reqCommentAll();
                }
            }
        });
    }

    /**
     * Empties the shared list and pushes it to the adapter, so the old rows disappear before the
     * reply arrives. pageNo must be reset before the request, because reqCommentAll sends the
     * current pageNo.
     */
    private void myRefresh() {
        if (mList != null) {
            mList.clear();
        }
        adapter.setLists(mList);
        pageNo = 1;
        reqCommentAll();
    }


    /**
     * Changes the layout's load-more switch and the local flag together, so loadMore sees the same
     * state the layout shows.
     */
    private void setIsCanLoadMore(boolean flag) {
        news_fresh_view.setCanLoadMore(flag);
        this.isLoadMore = flag;
    }

    /**
     * Closes whichever indicator is active, the pull-down refresh or the load-more footer, so one
     * call serves both paths.
     */
    private void toClearHeaderOrFooter() {
        news_fresh_view.finishRefresh();
        news_fresh_view.finishLoadMore();
    }

    /**
     * 拍卖接口
     */
    private void reqCommentAll() {
        // The keyword is captured here and read again in onResponse to decide whether to show the
        // no-results label.
        String keyword = et_find.getText().toString()==null?"": et_find.getText().toString();
        // The request number is taken from the increment, so this request becomes the newest one.
        final int seq = ++reqSeq;
        // Load-more is switched on for each request; a short or empty page in the reply switches
        // it off again.
        setIsCanLoadMore(true);
        OkHttpUtils.post().url("http://api.example/api/AuctionHouse")
                .addParams("uid", Config.getUid2(this))
                .addParams("keyword", keyword)
                .addParams("type","3")
                .addParams("page", ""+pageNo)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                toClearHeaderOrFooter();
            }

            @Override
            public void onResponse(String response, int id) {
                // The indicators are closed before the staleness check, so even a dropped reply
                // ends the spinner.
                toClearHeaderOrFooter();
                if (seq != reqSeq) {
                    return;
                }
                try {
                    Gson gson = new Gson();
                    RespSellTreasure resp = gson.fromJson(response,RespSellTreasure.class);
                    if(resp.getResCode() == 200) {
                        no_jieguo.setVisibility(View.GONE);
                        // An empty page ends paging. The no-results label appears only when page 1
                        // is empty and a keyword was typed, so an empty list with no search shows
                        // no label.
                        if (resp.getData() == null || resp.getData().size() == 0) {//空
                            setIsCanLoadMore(false);
                            if(pageNo == 1 && keyword.length()>0){
                                no_jieguo.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Page 1 replaces the rows instead of appending to them, even if the
                            // list was not already emptied by myRefresh.
                            if (pageNo == 1) {
                                mList.clear();
                            }
                            // Page 1 returning 3 items makes pageNo 2 and keeps load-more on. Page
                            // 2 then returning 2 items switches load-more off and leaves pageNo at
                            // 2.
                            if(resp.getData().size()<PAGE_SIZE){
                                setIsCanLoadMore(false);
                            }else {
                                pageNo++;
                            }
                            List<PatchTongYong> infos = resp.getData();
                            mList.addAll(infos);
                        }

                        // The adapter is updated even when the page was empty, so it always
                        // reflects mList after a 200 reply.
                        adapter.setLists(mList);
                    }else{
                        ToastUtil.bottomToast2(SellTreasureActivity.this,"服务器异常");
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the soft keyboard as the screen is destroyed, in case the search box still had
        // focus.
        Util.hidKeyboard(this);
    }

}
