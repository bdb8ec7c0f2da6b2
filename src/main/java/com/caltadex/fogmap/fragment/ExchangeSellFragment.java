/*
 * Shows one tab of a paged trading list, chosen by the "position" argument, and lets the user act
 * on a row. Pages come from the AuctionHouse endpoint into mList, which the adapter shares; pageNo
 * and isLoadMore carry the paging state between pull-to-refresh, load-more and search edits.
 * Tapping a row stores selectPos and opens BuyBaowuPop. Confirming it posts BuyPatchOrCancel for
 * that row and then reloads from page 1. The diamond balance in zuanshi_num is filled from each
 * list response or from PayDiamondActivity's result, and on tab 0 it is checked before the popup
 * opens.
 */
package com.caltadex.fogmap.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.activity.PayDiamondActivity;
import com.caltadex.fogmap.adapter.ExchangeSellAdapter;
import com.caltadex.fogmap.bean.BaseResponseParams;
import com.caltadex.fogmap.bean.ObjectCallBack;
import com.caltadex.fogmap.bean.RespExchangeSell;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.popwindows.BuyBaowuPop;
import com.caltadex.fogmap.utils.LoadMoreViews;
import com.caltadex.fogmap.utils.ScreenUtils;
import com.caltadex.fogmap.utils.ToastUtil;
import com.caltadex.fogmap.utils.Util;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ExchangeSellFragment extends BaseViewPagerFragment implements View.OnClickListener {
    private RecyclerView duanziLv;
    private View view;
    private PullToRefreshLayout news_fresh_view;
    private List<RespExchangeSell.ExchangeSellBean> mList;
    private ExchangeSellAdapter adapter;
    private TextView zuanshi_num;
    /**
     * Tab position from the arguments. It is sent to the server as index + 1, and tab 0 alone gets
     * the search box and the balance check.
     */
    private int index = 0;
    private String uid;
    /**
     * Next page to request. myRefresh resets it to 1, and a response only advances it after a full
     * page.
     */
    private int pageNo = 1;
    /**
     * A page shorter than this ends loading. A 1-item page turns load-more off, while a 2-item
     * page answering page 3 sets pageNo to 4.
     */
    private final int PAGE_SIZE = 2;
    /**
     * Kept equal to the refresh layout's can-load-more flag through setIsCanLoadMore.
     */
    private boolean isLoadMore = true;
    /**
     * Lets refreshData send the first request only once per instance.
     */
    private boolean isFirst = true;
    private RelativeLayout sousuo_layout;
    /**
     * Row index of the last tap. The popup and buyOrCancel both read mList at this index.
     */
    private int selectPos = 0;
    private EditText sousuo_et;
    /**
     * Search text sent with the last tab-0 request. The response handler reads it to decide
     * whether to show no_jieguo.
     */
    private String keyword = "";
    private TextView no_jieguo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is non-null only when the fragment was built through newInstance.
        index = getArguments().getInt("position");
    }

    public static final ExchangeSellFragment newInstance(int position) {
        ExchangeSellFragment fragment = new ExchangeSellFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_exchange_sell, container, false);
        duanziLv = (RecyclerView) view.findViewById(R.id.duanziLv);
        news_fresh_view = (PullToRefreshLayout) view.findViewById(R.id.news_fresh_view);
        zuanshi_num = (TextView) view.findViewById(R.id.zuanshi_num);
        sousuo_layout = (RelativeLayout) view.findViewById(R.id.sousuo_layout);
        sousuo_et = (EditText) view.findViewById(R.id.sousuo_et);
        no_jieguo = (TextView) view.findViewById(R.id.no_jieguo);
        sousuo_layout.setOnClickListener(this);

        // The analytics event name carries the tab, e.g. "ExchangeSellFragment0" for the first
        // tab.
        MobclickAgent.onEvent(getActivity(), "ExchangeSellFragment" + index);

        uid = Config.getUser(app).getUid();

        view.findViewById(R.id.go_chongzhi).setOnClickListener(this);

        // The views must already be found, because initData attaches the adapter, the refresh
        // listener and the text watcher to them.
        initData();
        if (index == 0) {   //再购买有搜索
            sousuo_layout.setVisibility(View.VISIBLE);
            sousuo_et.setVisibility(View.VISIBLE);
        } else {
            sousuo_layout.setVisibility(View.GONE);
            sousuo_et.setVisibility(View.GONE);
        }

        return view;
    }

    private void initData() {
        initRecyclerView();

        mList = new ArrayList<>();
        // The adapter receives the same list object that myRefresh and the response handler later
        // clear and fill before calling setLists.
        adapter = new ExchangeSellAdapter(getActivity(), mList, index);
        duanziLv.setAdapter(adapter);
        adapter.setOnItemClickListener(new ExchangeSellAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                selectPos = position;
                if (index == 0) {
                    goBuyBaowuPop();
                } else {
                    goSoldBaowuPop();
                }
            }

            @Override
            public void onFocus(int position) {

            }
        });

        // Every edit of the search box reloads from page 1, so each keystroke sends one request.
        sousuo_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                check(text);
            }
        });
    }

    /**
     * Reloads from page 1. reqCommentAll reads the keyword from sousuo_et itself rather than from
     * text.
     */
    private void check(String text) {
        myRefresh();
    }

    //购买物品的pop
    private void goBuyBaowuPop() {
        //判断一下钻石是不是不足
        if (Integer.parseInt(zuanshi_num.getText().toString()) < mList.get(selectPos).getDiamond()) { //钻石不够
            ToastUtil.bottomToast2(getActivity(), "您的钻石不足");
            return;
        }

        // The popup size is derived from the screen width, e.g. 1080 px gives 864 x 1188. A
        // callback value of 1 means confirm.
        BuyBaowuPop popWindow = new BuyBaowuPop(getActivity(), index, mList.get(selectPos), (int) (ScreenUtils.getScreenWidth(getActivity()) * 0.8), (int) (ScreenUtils.getScreenWidth(getActivity()) * 1.1), new ObjectCallBack() {
            @Override
            public void editContentCallBack(Object object) {
                int type = (int) object;
                if (type == 1) {  //确定
                    buyOrCancel();
                }
            }
        });

        // Dims the activity window to 0.4 alpha behind the popup. The dismiss listener puts it
        // back to 1.0 and clears the dim flag.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.4f;
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getActivity().getWindow().setAttributes(lp);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1.0f;
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getActivity().getWindow().setAttributes(lp);
            }
        });
        popWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);//在设置完窗口的背景透明后再显示窗口
    }

    /**
     * Buys (tab 0) or withdraws (other tabs) the item at selectPos. mList is read when the request
     * is built, so selectPos must still point at the tapped row. A network error shows a toast and
     * reloads.
     */
    private void buyOrCancel() {
//POST {uid：用易获取到的uid （必要参数）,type:商品 type, ah：  宝物id }
        OkHttpUtils.post()
                .url("https://api.example/api/BuyPatchOrCancel")
                .addParams("uid", Config.getUid2(getActivity()))
                .addParams("type", "" + (index + 1)) //1自由市场，2在售宝物，3已售宝物
                .addParams("ah", mList.get(selectPos).getId()) //宝物id
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.bottomToast2(getActivity(), "网络异常");
                        myRefresh();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // A malformed body throws into the catch below, which skips the
                            // reload.
                            BaseResponseParams authLoginBean = new Gson().fromJson(response, BaseResponseParams.class);
                            // Any resCode other than 200 shows the failure toast for the tab. Both
                            // outcomes then reload the list.
                            if (authLoginBean.getResCode() == 200) { //成功

                                if(index == 0){
                                    //购买
                                    ToastUtil.bottomToast2(getActivity(), "购买成功");
                                }else{  //下架
                                    ToastUtil.bottomToast2(getActivity(), "下架成功");
                                }

                            } else { //失败
                                if(index == 0){
                                    //购买
                                    ToastUtil.bottomToast2(getActivity(), "购买失败");
                                }else{  //下架
                                    ToastUtil.bottomToast2(getActivity(), "下架失败");
                                }

                            }

                            //刷新
                            myRefresh();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    //售出宝物的pop
    private void goSoldBaowuPop() {
        // Same popup and confirm path as the buy flow, but without the balance check.
        BuyBaowuPop popWindow = new BuyBaowuPop(getActivity(), index, mList.get(selectPos), (int) (ScreenUtils.getScreenWidth(getActivity()) * 0.8), (int) (ScreenUtils.getScreenWidth(getActivity()) * 1.1), new ObjectCallBack() {
            @Override
            public void editContentCallBack(Object object) {
                int type = (int) object;
                if (type == 1) {  //确定
                    buyOrCancel();
                }
            }
        });

        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.4f;
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getActivity().getWindow().setAttributes(lp);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1.0f;
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getActivity().getWindow().setAttributes(lp);
            }
        });
        popWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);//在设置完窗口的背景透明后再显示窗口
    }

    private void initRecyclerView() {
        // The footer grows from 20 up to 40 while it is pulled.
        news_fresh_view.setFooterView(new LoadMoreViews(getActivity()));
        news_fresh_view.setFootHeight(20);
        news_fresh_view.setMaxFootHeight(40);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        duanziLv.setNestedScrollingEnabled(false);//控制recycleview的惯性滑动
        duanziLv.setLayoutManager(linearLayoutManager);
        //        下拉刷新和加载
        news_fresh_view.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                //刷新
                myRefresh();
            }

            @Override
            public void loadMore() {
                // After a short or empty page, load-more only closes the indicators and sends no
                // request.
                if (!isLoadMore) {
                    setIsCanLoadMore(false);
                    toClearHeaderOrFooter();
                    return;
                }
                reqCommentAll();
            }
        });
    }

    /**
     * Empties the shared list and tells the adapter before the request, so old rows disappear at
     * once. Page 1 is then fetched.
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
     * Keeps the layout flag and the field equal, since loadMore reads the field.
     */
    private void setIsCanLoadMore(boolean isCanLoadMore) {
        news_fresh_view.setCanLoadMore(isCanLoadMore);
        isLoadMore = isCanLoadMore;
    }

    private void toClearHeaderOrFooter() {
        news_fresh_view.finishRefresh();
        news_fresh_view.finishLoadMore();
    }

    private void reqCommentAll() {
        // Fixes the requested page, so the response logic uses it even if pageNo changes before
        // the reply arrives.
        final int reqPage = pageNo;
        // Each request re-enables load-more. The response turns it off again on a short or empty
        // page.
        setIsCanLoadMore(true);
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url("https://api.example/api/AuctionHouse")
                .addParams("uid", Config.getUid2(getActivity()))
                .addParams("type", "" + (index + 1)) //1自由市场，2在售宝物，3已售宝物
                .addParams("page", "" + pageNo);

        // Tab 0 alone sends a keyword; the empty string means no filter.
        if (index == 0) {  //搜索条件只有在再购买有,其他的都不显示
            String texts = sousuo_et.getText().toString();
            if (texts == null) {
                keyword = "";
            } else {
                keyword = sousuo_et.getText().toString();
            }
            postFormBuilder.addParams("keyword", keyword);
        }

        postFormBuilder.build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        toClearHeaderOrFooter();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Refresh and load-more indicators close before parsing, so they stop even
                        // if parsing throws.
                        toClearHeaderOrFooter();
                        try {
                            RespExchangeSell authLoginBean = new Gson().fromJson(response, RespExchangeSell.class);
                            if (authLoginBean.getResCode() == 200) { //成功
                                no_jieguo.setVisibility(View.GONE);
                                // Every successful response overwrites the shown balance with the
                                // server's count.
                                zuanshi_num.setText("" + authLoginBean.getDiamond());
                                if (authLoginBean.getData() == null || authLoginBean.getData().size() == 0) {
                                    setIsCanLoadMore(false);
                                    //再购买有搜索的没返回命名查询到结果
                                    if (reqPage == 1 && index == 0 && keyword.length() > 0) {
                                        no_jieguo.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // Clearing on page 1 again means overlapping page-1 replies,
                                    // e.g. from quick typing, leave only the last batch instead of
                                    // stacking.
                                    if (reqPage == 1) {
                                        mList.clear();
                                    }
                                    if (authLoginBean.getData().size() < PAGE_SIZE) {
                                        setIsCanLoadMore(false);
                                    } else {
                                        pageNo = reqPage + 1;
                                    }
                                    List<RespExchangeSell.ExchangeSellBean> listTmp = authLoginBean.getData();
                                    mList.addAll(listTmp);
                                }
                            } else {
                                // A non-200 code returns before setLists, so the adapter keeps
                                // whatever mList held.
                                ToastUtil.bottomToast2(getActivity(), "服务器异常");
                                return;
                            }

                            adapter.setLists(mList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result carries no data, so the balance stays as it is.
        if (data == null) return;

        // PayDiamondActivity is started with 999, and the new balance is taken from the "num"
        // extra, with 0 if it is absent.
        if (requestCode == 999 && resultCode == 999) {
            int diamond = data.getIntExtra("num", 0);
            zuanshi_num.setText("" + diamond);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sousuo_layout:
                // Hides the covering layout so the search field is reachable, then opens the
                // keyboard on it.
                sousuo_layout.setVisibility(View.GONE);
                //打开键盘
                Util.openKeyboard2(getActivity(), sousuo_et);
                break;
            case R.id.go_chongzhi:
                startActivityForResult(new Intent(getActivity(), PayDiamondActivity.class), 999);
                break;
        }
    }

    @Override
    protected void refreshData() {
        if (isFirst) {   //第一次进来才请求一下，后面切换就不请求了
            isFirst = false;
            // Later visits show the cached list until the user pulls to refresh.
            reqCommentAll();
        }
    }
}
