/*
 * Lists the impressions posted for one grid, named by the "gname" extra, in pages fetched from the
 * server and shown in a RecyclerView with pull-to-refresh and load-more. Every fetch goes through
 * reqCommentAll, which sends the current label filter and page number. Its callback merges the
 * result into commData, advances pageNo or turns off loading more, and hands the list to the
 * adapter. On the first page, pinned, grid-owner and best entries are placed ahead of the normal
 * entries, each tagged with a special type. Tapping one of five label views picks a label id from
 * hotLabels and restarts from page one through refreshData.
 */
package com.caltadex.fogmap.shequ;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.adapter.ImpressionAdapter;
import com.caltadex.fogmap.baseactivity.Base2Activity;
import com.caltadex.fogmap.bean.shequ.CommDataBean;
import com.caltadex.fogmap.bean.shequ.SheQuListBean;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.utils.LoadMoreViews;
import com.caltadex.fogmap.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ImpressionActivity extends Base2Activity implements View.OnClickListener {

    private static final String BASE_URL = "http://api.app.example";

    private PullToRefreshLayout new_fresh_view;
    private RecyclerView impressionLv;
    private String uid;
    private TextView tv_hot1, tv_hot2, tv_hot3, tv_hot4, all_label;
    /**
     * Five label views in screen order; index i matches index i of hotLabels, and the last one is
     * the all-labels view.
     */
    private List<TextView> hotLabelTv;

    private ImpressionAdapter adapter;
    /**
     * Next page to request; it starts at 1 and only moves forward after a full page arrives.
     */
    private int pageNo = 1;
    /**
     * Page length used to detect the last page: a response with fewer items than this turns
     * loading more off.
     */
    private final int PAGE_SIZE = 3;
    /**
     * Mirrors the layout's load-more switch; loadMore checks it before sending another request.
     */
    private boolean isLoadMore = true;
    private String gname;
    private List<CommDataBean> commData = new ArrayList<>();  //列表数据
    private int selectLabel = 0;   //筛选出来的label 的id,默认0表示全部
    private boolean isFirstLabel = true;      //是否是第一次获取到labels
    private List<SheQuListBean.HotLabelsBean> hotLabels;      //服务器返回的labels
    private TextView no_impress_tip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_impression);

        // initView has to run first, because initData builds hotLabelTv from the view fields and
        // initListener attaches handlers to them; either would otherwise see null fields.
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.rl_add_impression).setOnClickListener(this);
        all_label.setOnClickListener(this);
        tv_hot1.setOnClickListener(this);
        tv_hot2.setOnClickListener(this);
        tv_hot3.setOnClickListener(this);
        tv_hot4.setOnClickListener(this);
    }

    private void initData() {
        initHotLabel();
        initRecyclerView();
        uid = Config.getUser(getApplicationContext()).getUid();
        gname = getIntent().getStringExtra("gname");
        ((TextView) findViewById(R.id.tv_title)).setText(gname + "的印象版");
        adapter = new ImpressionAdapter(commData, BASE_URL, gname, this, 1);
        impressionLv.setAdapter(adapter);
        reqCommentAll(gname);
    }

    private void initRecyclerView() {
        new_fresh_view.setFooterView(new LoadMoreViews(this));
        new_fresh_view.setFootHeight(20);
        new_fresh_view.setMaxFootHeight(40);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        impressionLv.setNestedScrollingEnabled(false);
        impressionLv.setLayoutManager(layoutManager);
        new_fresh_view.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                refreshData();
            }

            @Override
            public void loadMore() {
                // After the last page, a load-more pull only closes the footer and keeps loading
                // disabled, without asking the server again.
                if (!isLoadMore) {
                    setIsCanLoadMore(false);
                    toClearHeaderOrFooter();
                    return;
                }
                reqCommentAll(gname);
            }
        });
    }

    private void refreshData() {
        // Clearing the list and resetting pageNo before the request makes the response count as
        // page 1, which rebuilds the list from scratch.
        if (commData != null) {
            commData.clear();
        }
        adapter.setLists(commData);
        pageNo = 1;
        reqCommentAll(gname);
    }

    /**
     * 清除下拉刷新或者上拉加载的头部和尾部
     */
    private void toClearHeaderOrFooter() {
        new_fresh_view.finishRefresh();
        new_fresh_view.finishLoadMore();
    }

    /**
     * 设置是否可以加载
     */
    private void setIsCanLoadMore(boolean isCanLoad) {
        new_fresh_view.setCanLoadMore(isCanLoad);
        isLoadMore = isCanLoad;
    }

    private void initView() {
        findViewById(R.id.container).setBackgroundColor(Color.parseColor("#a68346"));
        findViewById(R.id.iv_setting).setVisibility(View.INVISIBLE);
        impressionLv = (RecyclerView) findViewById(R.id.impressionLv);
        new_fresh_view = (PullToRefreshLayout) findViewById(R.id.new_fresh_view);
        tv_hot1 = (TextView) findViewById(R.id.tv_hot1);
        tv_hot2 = (TextView) findViewById(R.id.tv_hot2);
        tv_hot3 = (TextView) findViewById(R.id.tv_hot3);
        tv_hot4 = (TextView) findViewById(R.id.tv_hot4);
        all_label = (TextView) findViewById(R.id.all_label);
        no_impress_tip = (TextView) findViewById(R.id.no_impress_tip);
    }

    private void reqCommentAll(final String gname) {
        // Loading more is re-enabled on every request, and the response turns it off again when a
        // short or empty page comes back.
        setIsCanLoadMore(true);
        OkHttpUtils.post()
                .url(BASE_URL + "/api/GetArticleByGridName")
                .addParams("uid", Config.getUid2(this))
                .addParams("gName", gname)
                .addParams("label", selectLabel + "")
                .addParams("page", this.pageNo + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // On a network failure only the spinners are closed; the list and pageNo
                        // stay as they were, so the next pull asks for the same page again.
                        toClearHeaderOrFooter();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        toClearHeaderOrFooter();
                        try {
                            Gson gson = new Gson();
                            SheQuListBean sheQuListBean = gson.fromJson(s, SheQuListBean.class);
                            // A result code other than 200 is reported, and the list is left
                            // unchanged.
                            if (sheQuListBean.getResCode() != 200) {
                                ToastUtil.bottomToast(ImpressionActivity.this, "获取印象错误").show();
                                return;
                            }
                            if (sheQuListBean.getCommData() != null && sheQuListBean.getCommData().size() != 0) {
                                // Page 1 rebuilds the list: the special entries go first, and the
                                // page's normal entries are appended below them.
                                if (pageNo == 1) {
                                    commData.clear();
                                    addSpecialList(sheQuListBean, 2);
                                }
                                // With PAGE_SIZE 3, a page of 3 items moves pageNo from 1 to 2,
                                // while a page of 2 disables loading more and leaves pageNo at 1.
                                if (sheQuListBean.getCommData().size() < PAGE_SIZE) {
                                    setIsCanLoadMore(false);
                                } else {
                                    pageNo++;
                                }
                                List<CommDataBean> temp = sheQuListBean.getCommData();
                                commData.addAll(temp);
                            } else {
                                // An empty page ends paging; on page 1 the list is reset to only
                                // the special entries, which may themselves be empty.
                                setIsCanLoadMore(false);
                                if (pageNo == 1) {
                                    addSpecialList(sheQuListBean, 1);
                                }
                            }

                            // Server labels replace the defaults only on the first successful
                            // response, so later filtered requests do not change the label row.
                            if (isFirstLabel) {       //第一次进来的时候更新标签
                                isFirstLabel = false;
                                List<SheQuListBean.HotLabelsBean> labels = sheQuListBean.getHotLabels();
                                for (int j = 0; labels != null && j < labels.size(); j++) {
                                    // At most four server labels are taken (j from 0 to 3); the
                                    // fifth slot keeps the built-in all-labels entry with id 0.
                                    if (j > 3) {
                                        break;
                                    }
                                    String labelContent = labels.get(j).getLabelContent();
                                    hotLabelTv.get(j).setText(labelContent);
                                    hotLabels.set(j, labels.get(j));
                                }
                            }

                            adapter.setLists(commData);
                            // The tip shows only when the list is completely empty, special
                            // entries included.
                            if (commData.size() == 0) {
                                no_impress_tip.setVisibility(View.VISIBLE);
                            } else {
                                no_impress_tip.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            // Parsing failures, such as a body that is not the expected JSON, end
                            // here with the same error toast.
                            e.printStackTrace();
                            ToastUtil.bottomToast(ImpressionActivity.this, "获取印象错误").show();
                        }
                    }
                });
    }

    /**
     * extraType 1 clears the list itself, while extraType 2 relies on the caller having just
     * cleared it. The getOnTop, getGridOwners and getTheBest groups are tagged with special type
     * 1, 2 and 3 and appended in that order.
     */
    private void addSpecialList(SheQuListBean s, int extraType) {
        if (extraType == 1) {
            commData.clear();
        }
        if (s.getOnTop() != null && s.getOnTop().size() > 0) {
            for (int i = 0; i < s.getOnTop().size(); i++) {
                s.getOnTop().get(i).setSpecialType(1);
            }
            commData.addAll(s.getOnTop());
        }
        if (s.getGridOwners() != null && s.getGridOwners().size() > 0) {
            for (int i = 0; i < s.getGridOwners().size(); i++) {
                s.getGridOwners().get(i).setSpecialType(2);
            }
            commData.addAll(s.getGridOwners());
        }

        if (s.getTheBest() != null && s.getTheBest().size() > 0) {
            for (int i = 0; i < s.getTheBest().size(); i++) {
                s.getTheBest().get(i).setSpecialType(3);
            }
            commData.addAll(s.getTheBest());
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.rl_add_impression:
                // Passes the grid name on, so the add screen receives the same grid.
                Intent intent = new Intent(this, AddImpressionActivity2.class);
                intent.putExtra("gname", gname);
                startActivity(intent);
                break;
            // Each label view maps to its index in hotLabels, and the all-labels view is index 4.
            case R.id.tv_hot1:
                selectHot(0);
                break;
            case R.id.tv_hot2:
                selectHot(1);
                break;
            case R.id.tv_hot3:
                selectHot(2);
                break;
            case R.id.tv_hot4:
                selectHot(3);
                break;
            case R.id.all_label:
                selectHot(4);
                break;
            default:
                break;
        }
    }

    private void selectHot(int position) {
        // Only the tapped view gets the selected style; every other view gets the unselected one.
        for (int i = 0; i < hotLabelTv.size(); i++) {      //选中的label为黑色，其余为白色
            if (i == position) {
                hotLabelTv.get(i).setBackgroundResource(R.drawable.sina_tag_black);
                hotLabelTv.get(i).setTextColor(Color.parseColor("#f3ebc1"));
            } else {
                hotLabelTv.get(i).setBackgroundResource(R.drawable.sina_tag_white);
                hotLabelTv.get(i).setTextColor(Color.parseColor("#74591d"));
            }
        }
        // Before any server labels arrive, tapping the second view selects index 1 and sends label
        // id 4, and tapping the all-labels view sends 0.
        selectLabel = hotLabels.get(position).getLabelId();
        refreshData();
    }

    /**
     * Defaults shown until the first response arrives; their ids are what the request sends as
     * label. hotLabelTv is filled from fields set in initView, in the same order as hotLabels.
     */
    private void initHotLabel() {
        hotLabels = new ArrayList<>();
        SheQuListBean.HotLabelsBean l1 = new SheQuListBean.HotLabelsBean();
        l1.setLabelContent("自拍");
        l1.setLabelId(2);
        hotLabels.add(l1);

        SheQuListBean.HotLabelsBean l2 = new SheQuListBean.HotLabelsBean();
        l2.setLabelContent("工作");
        l2.setLabelId(4);
        hotLabels.add(l2);

        SheQuListBean.HotLabelsBean l3 = new SheQuListBean.HotLabelsBean();
        l3.setLabelContent("美食");
        l3.setLabelId(3);
        hotLabels.add(l3);

        SheQuListBean.HotLabelsBean l4 = new SheQuListBean.HotLabelsBean();
        l4.setLabelContent("出行");
        l4.setLabelId(1);
        hotLabels.add(l4);

        SheQuListBean.HotLabelsBean l5 = new SheQuListBean.HotLabelsBean();
        l5.setLabelContent("全部");
        l5.setLabelId(0);
        hotLabels.add(l5);

        hotLabelTv = new ArrayList<>();
        hotLabelTv.add(tv_hot1);
        hotLabelTv.add(tv_hot2);
        hotLabelTv.add(tv_hot3);
        hotLabelTv.add(tv_hot4);
        hotLabelTv.add(all_label);
    }
}
