/*
 * Shows a paged feed of hot posts from the public-square endpoint (type "0"), filtered by a
 * selectable label, with a row of label chips above it. initData wires the chip grid and list
 * adapter and sends the first page request. Pull-to-refresh and chip selection both go through
 * refresh2, which resets to page 1, while load-more asks for the current pageNo. Responses share
 * mList, pageNo and isLoadMore, and reqSeq lets only the latest request's callback touch them. The
 * first successful response also builds the chip row and broadcasts its red-dot count; a label
 * picked in HotLabelActivity comes back through onActivityResult and takes the front chip.
 */
package com.caltadex.fogmap.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.activity.HotLabelActivity;
import com.caltadex.fogmap.adapter.BiaoqianDialogAdapter;
import com.caltadex.fogmap.adapter.MyImpressionAdapter;
import com.caltadex.fogmap.bean.MyLabelContent;
import com.caltadex.fogmap.bean.RespPublicSquare;
import com.caltadex.fogmap.bean.shequ.CommDataBean;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.utils.LoadMoreViews;
import com.caltadex.fogmap.utils.ToastUtil;
import com.caltadex.fogmap.view.MyGradView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 热门动态
 */

public class HotPlazaFragment extends BaseViewPagerFragment implements View.OnClickListener {


    private View view;
    private RecyclerView duanziLv;
    private PullToRefreshLayout news_fresh_view;
    private MyImpressionAdapter adapter;
    private List<CommDataBean> mList;
    /**
     * Next page to request, starting at 1; it advances only after a full page arrives, so a failed
     * load retries the same number.
     */
    private int pageNo = 1;
    /**
     * Counter bumped by every request; each callback compares its captured value with this and
     * drops itself if a newer request has started.
     */
    private int reqSeq = 0;
    /**
     * Expected page length; a page with fewer items marks the end of the feed. The same value is
     * passed to the adapter.
     */
    private final int PAGE_SIZE = 2;
    private RespPublicSquare respPublicSquare;
    /**
     * Mirrors whether the pull layout may load more; cleared on an empty or short page and set
     * again at the start of each request.
     */
    private boolean isLoadMore = true;
    /**
     * Stays true until the first response with code 200, which then builds the label row once.
     */
    private boolean isFirst = true;
    private String uid;

    private MyGradView gv_biaoqian;
    private BiaoqianDialogAdapter biaoqianAdapter;
    /**
     * Chips shown in the grid: hot labels plus a trailing 全部 entry, with a picked label placed at
     * index 0 once one comes back from the picker.
     */
    private List<MyLabelContent> myLabelContents;
    /**
     * Full hot-label list from the first successful response, used to offer the labels not already
     * shown as chips.
     */
    private List<MyLabelContent> allLabelContent;

    /**
     * Id sent as the label parameter; starts as "0", the same id given to the 全部 chip.
     */
    private String labelType = "0";
    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_hot_plaza, container, false);
        duanziLv = (RecyclerView) view.findViewById(R.id.duanziLv);
        news_fresh_view = (PullToRefreshLayout) view.findViewById(R.id.news_fresh_view);
        gv_biaoqian = (MyGradView) view.findViewById(R.id.gv_biaoqian);
        view.findViewById(R.id.more_biaoqian).setOnClickListener(this);



        uid = Config.getUser(app).getUid();
        initData();
        return view;
    }

    private void initData(){

        allLabelContent = new ArrayList<>();
        myLabelContents = new ArrayList<>();
        biaoqianAdapter = new BiaoqianDialogAdapter(myLabelContents,getActivity());
        gv_biaoqian.setAdapter(biaoqianAdapter);

        initRecyclerView();
        mList = new ArrayList<>();
        adapter = new MyImpressionAdapter(mList,"http://service.example", false, getActivity(),PAGE_SIZE);
        duanziLv.setAdapter(adapter);
        // The first page is requested here; refreshData is left empty in this fragment.
        reqCommentAll();

        gv_biaoqian.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                setLabelSelect(position);
            }
        });
    }
    private void initRecyclerView() {
        news_fresh_view.setFooterView(new LoadMoreViews(getActivity()));
        news_fresh_view.setFootHeight(20);
        news_fresh_view.setMaxFootHeight(40);
        final LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        duanziLv.setNestedScrollingEnabled(false);
        duanziLv.setLayoutManager(manager);
        news_fresh_view.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                refresh2();
            }

            @Override
            public void loadMore() {
                // When the last response marked the end, keep load-more off and finish the footer
                // so its indicator does not stay on screen; otherwise fetch pageNo, which already
                // points past the loaded pages.
                if (!isLoadMore) {
                    setIsCanLoadMore(false);
                    toClearHeaderOrFooter();
                } else {
                    reqCommentAll();
                }

            }
        });
    }


    //刷新适配器
    private void refresh2() {
        // Clears the shown list at once so posts from the previous label do not stay while the
        // first page loads.
        if (mList != null) mList.clear();
        adapter.setLists(mList);
        pageNo = 1;
        reqCommentAll();
    }

    /**
     * 设置news_fresh_view是否能继续加载更多
     *
     */
    private void setIsCanLoadMore(boolean canLoadMore) {
        news_fresh_view.setCanLoadMore(canLoadMore);
        this.isLoadMore = canLoadMore;
    }

    //停止刷新或者加载更多
    private void toClearHeaderOrFooter() {
        news_fresh_view.finishRefresh();
        news_fresh_view.finishLoadMore();
    }


    //一、获取所有的动态数据
    private void reqCommentAll() {
        // Re-enables load-more for every request, so a refresh or new label can page again after
        // an earlier feed ended; the response may turn it off again.
        setIsCanLoadMore(true);
        // Example: page 3 is loading as seq 5 when a chip is picked, which sends page 1 as seq 6;
        // the page-3 reply then sees 5 != 6 and returns, so it cannot append to the new label's
        // list.
        final int seq = ++reqSeq;
        OkHttpUtils.post()
                .url("http://service.example/api/GetPublicSquarePage")
                .addParams("uid", Config.getUid2(getActivity()))
                .addParams("type", "0")
                .addParams("label", labelType)
                .addParams("page", pageNo + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (seq != reqSeq) return;
                        // Failure only stops the indicators; pageNo is unchanged, so the next
                        // load-more asks for the same page.
                        toClearHeaderOrFooter();
                    }


                    @Override
                    public void onResponse(String response, int id) {
                        if (seq != reqSeq) return;
                        toClearHeaderOrFooter();
                        try {
                            respPublicSquare = new Gson().fromJson(response, RespPublicSquare.class);
                            // A non-200 code shows a toast and leaves the list and chip row
                            // untouched.
                            if (respPublicSquare.getResCode() != 200) {
                                ToastUtil.bottomToast2(getActivity(), "暂无印象");
                            } else {
                                if (respPublicSquare.getData() == null || respPublicSquare.getData().size() == 0) {
                                    setIsCanLoadMore(false);
                                } else {
                                    // A first-page reply replaces the list contents instead of
                                    // appending.
                                    if (pageNo == 1) {
                                        mList.clear();
                                    }
                                    // Example with PAGE_SIZE 2: a reply of 2 items moves pageNo
                                    // from 1 to 2 and keeps paging open; a reply of 1 item keeps
                                    // pageNo at 1 and closes load-more.
                                    if (respPublicSquare.getData().size() < PAGE_SIZE) {
                                        setIsCanLoadMore(false);
                                    } else {
                                        pageNo++;
                                    }
                                    List<CommDataBean> subList = respPublicSquare.getData();
                                    mList.addAll(subList);
                                }
                                adapter.setLists(mList);

                                // Runs on the first 200 reply even when its data was empty; an
                                // exception thrown before this point leaves isFirst set so a later
                                // reply tries again.
                                if (isFirst){
                                    isFirst = false;
                                    setLabel();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                });
    }

    /**
     * Builds the row as up to seven hot labels followed by "全部", so myLabelContents holds at most 8
     * entries. allLabelContent keeps the full list for the picker. With fewer than seven hot
     * labels, the row is shorter.
     */
    private void setLabel(){
        allLabelContent = respPublicSquare.getHotLabels();
        for (int i = 0;i<Math.min(7, respPublicSquare.getHotLabels().size());i++){
            myLabelContents.add(respPublicSquare.getHotLabels().get(i));
        }
        // The 全部 chip carries id "0", so choosing it sends label "0" like the initial request.
        MyLabelContent more = new MyLabelContent();
        more.setId("0");
        more.setLabelContent("全部");
        myLabelContents.add(more);
        biaoqianAdapter.setLists(myLabelContents);
        biaoqianAdapter.notifyDataSetChanged();


        sendMessage(respPublicSquare.getLittleRedDot());
    }

    private void sendMessage(int num){
        Intent intent = new Intent();
        intent.putExtra("num",num);
        intent.setAction("HotPlazaFragment_PlazaActivity");
        getActivity().sendBroadcast(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2 with result code 2, the pair used when opening HotLabelActivity,
        // changes the chips.
        if (data == null) return;
        if (requestCode == 2&&resultCode == 2) {

            MyLabelContent myLabelContent = (MyLabelContent) data.getSerializableExtra("label");
            // First return inserts the picked label at the front and drops the last hot label,
            // keeping the row length. Example: [A..G, 全部] becomes [X, A..G, 全部], and removing
            // index 7 (G) leaves [X, A..F, 全部]. Later returns just overwrite slot 0.
            if (isFirstReturn){
                isFirstReturn = false;
                myLabelContents.add(0,myLabelContent);
                myLabelContents.remove(myLabelContents.size()-2);
            }else {
                myLabelContents.set(0,myLabelContent);
            }

            setLabelSelect(0);
        }
    }

    /**
     * True until the first label comes back from the picker; after that, index 0 holds the picked
     * label.
     */
    private boolean isFirstReturn = true;
    public void setLabelSelect(int position){
        // Exactly one chip is marked selected and its id becomes the filter; a position outside
        // the row marks none and keeps labelType, though the feed still reloads.
        for (int j = 0; j< myLabelContents.size(); j++){
            if (position == j){
                myLabelContents.get(j).setSelect(true);
                labelType = myLabelContents.get(j).getId();
            }else {
                myLabelContents.get(j).setSelect(false);
            }
        }


        biaoqianAdapter.setLists(myLabelContents);
        biaoqianAdapter.notifyDataSetChanged();
        refresh2();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.more_biaoqian:

                List<MyLabelContent> lists = new ArrayList<>();
                // Collects labels whose id matches no chip: the inner loop skips the last chip
                // (全部) and adds a label only on reaching the last hot chip without a match.
                // Example: chips [A, B, 全部] and all [A, B, C] give [C]. With only the 全部 chip, the
                // inner loop never runs and the list stays empty.
                for (int i = 0;i<allLabelContent.size();i++){

                    for (int j = 0;j<myLabelContents.size()-1;j++){

                        if (allLabelContent.get(i).getId().equals(myLabelContents.get(j).getId())){
                            break;
                        }else {
                            if (j == myLabelContents.size()-2){
                                lists.add(allLabelContent.get(i));
                            }
                        }
                    }
                }

                Intent intent = new Intent(getActivity(), HotLabelActivity.class);
                // Candidates go out as JSON; the choice comes back through onActivityResult with
                // request code 2.
                intent.putExtra("label",new Gson().toJson(lists));
                startActivityForResult(intent,2);
                break;
        }
    }

    @Override
    protected void refreshData() {

    }
}
