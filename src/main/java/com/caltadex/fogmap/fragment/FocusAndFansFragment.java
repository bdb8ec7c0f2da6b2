/*
 * Shows one of the user's relation lists as a paged list with pull-to-refresh, and lets the user
 * open a person's page or follow and unfollow them. The list shown is chosen by the position
 * passed to newInstance, which is sent as the request type. newInstance stores the position in the
 * arguments and onCreate reads it back into index, so the fragment must be created through
 * newInstance. Paging works through pageNo, isLoadMore and the shared mList, which the adapter
 * also holds; the item listener reads rows from that same list by position. A follow action sends
 * a request and writes the relation from the reply back into the row.
 */
package com.caltadex.fogmap.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.adapter.FocusAndFansAdapter;
import com.caltadex.fogmap.bean.RespFollowerAndUnfollower;
import com.caltadex.fogmap.bean.RespRelationDetail;
import com.caltadex.fogmap.bean.shequ.CommDataBean;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.popwindows.MessageDialog;
import com.caltadex.fogmap.shequ.MyImpressActivity;
import com.caltadex.fogmap.utils.LoadMoreViews;
import com.caltadex.fogmap.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class FocusAndFansFragment extends BaseViewPagerFragment implements View.OnClickListener {


    private RecyclerView duanziLv;
    private PullToRefreshLayout news_fresh_view;

    private View view;

    private RespRelationDetail respPublicSquare;

    private FocusAndFansAdapter adapter;
    private List<RespRelationDetail.RelationDetail> mList;
    private String uid;
    /**
     * Position taken from the arguments and sent as the type parameter of every list request.
     */
    private int index = 0;
    private int pageNo = 1;
    /**
     * With a page length of 3, a reply with fewer than 3 rows is taken as the last page.
     */
    private final int PAGE_SIZE = 3;
    private boolean isLoadMore = true;
    private boolean isFirst = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments, which newInstance supplies; if the position key is absent, getInt
        // returns 0.
        int i = getArguments().getInt("position");
        index = i;
    }

    public static final FocusAndFansFragment newInstance(int i)
    {
        FocusAndFansFragment mf = new FocusAndFansFragment();
        Bundle bdl = new Bundle();
        bdl.putInt("position", i);
        mf.setArguments(bdl);
        return mf;
    }


    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_focus_and_fans, container, false);

        duanziLv = (RecyclerView) view.findViewById(R.id.duanziLv);
        news_fresh_view = (PullToRefreshLayout) view.findViewById(R.id.news_fresh_view);

        uid = Config.getUser(app).getUid();

        initData();

        return view;
    }


    private void initData() {
        initRecyclerView();
        mList = new ArrayList<>();
        adapter = new FocusAndFansAdapter(getActivity(), mList);
        duanziLv.setAdapter(adapter);
        // Attached after the adapter exists; the listener indexes mList with the adapter position
        // it is given.
        adapter.setOnItemClickListener(myListener);
    }

    private FocusAndFansAdapter.OnItemClickListener myListener = new FocusAndFansAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view,int pos) {
            // The person page takes a CommDataBean extra, so one is built that carries only the
            // tapped row's uid and name.
            CommDataBean commDataBean = new CommDataBean();
            // Integer.parseInt throws NumberFormatException if the row's uid is not a decimal
            // integer.
            commDataBean.setUid(Integer.parseInt(mList.get(pos).getUid()));
            commDataBean.setUName(mList.get(pos).getuName());
            Intent intent = new Intent(getActivity(), MyImpressActivity.class);
            intent.putExtra("commData", commDataBean);
            startActivity(intent);
        }

        @Override
        public void onFocus(int pos) {
            int relation = mList.get(pos).getRelation();
            // A relation of 0 or 2 sends the toggle request at once; any other value first asks
            // for confirmation, and only the confirm button sends it.
            if (relation == 0 || relation == 2) {
                guanzhuTa(pos);
            } else {
                showGuanzhuDialog(pos);
            }
        }
    };


    private void showGuanzhuDialog(final int pos) {
        new MessageDialog.Builder(getActivity())
                .setTitle("提示")
                .setMessage("确定不再关注TA?")
                .setConfirm("是")
                .setCancel("否")
                .setConfirmColor()
                .setListener(new MessageDialog.OnListener() {

                    @Override
                    public void onConfirm(Dialog dialog) {
                        guanzhuTa(pos);
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                    }
                })
                .show();
    }

    /**
     * The same endpoint serves both follow and unfollow: only the current user's uid and the row's
     * uid are sent, and the new state is taken from the reply's relation.
     */
    private void guanzhuTa(final int pos) {
        OkHttpUtils
                .post()
                .url("http://api.mapservice.example/api/FollowerAndUnfollower")
                .addParams("uid", uid)
                .addParams("tid", mList.get(pos).getUid() + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // A network failure only shows a toast; the row is unchanged.
                        ToastUtil.bottomToast2(getActivity(), "网络异常");
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        try {
                            RespFollowerAndUnfollower respFollowerAndUnfollower = new Gson().fromJson(response, RespFollowerAndUnfollower.class);
                            // On code 200 the row's relation is replaced by the one in the reply,
                            // and the list is pushed again so the row is redrawn; other codes
                            // change nothing.
                            if (respFollowerAndUnfollower != null && respFollowerAndUnfollower.getResCode() == 200) {
                                mList.get(pos).setRelation(respFollowerAndUnfollower.getRelation());
                                adapter.setLists(mList);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A reply that cannot be parsed is logged and reported with a toast;
                            // the row keeps its old relation.
                            ToastUtil.bottomToast2(getActivity(), "服务器异常");
                        }
                    }
                });
    }

    private void initRecyclerView() {
        news_fresh_view.setFooterView(new LoadMoreViews(getActivity()));
        news_fresh_view.setFootHeight(20);
        news_fresh_view.setMaxFootHeight(40);
        LinearLayoutManager mManager = new LinearLayoutManager(getActivity());
        //设置RecyclerView 布局
        mManager.setOrientation(LinearLayoutManager.VERTICAL);
        duanziLv.setNestedScrollingEnabled(false);
        duanziLv.setLayoutManager(mManager);


        news_fresh_view.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // Refresh empties the list and shows it empty before asking for page 1 again.
                if (null != mList) {
                    mList.clear();
                }
                adapter.setLists(mList);
                pageNo = 1;
                reqCommentAll();
            }

            @Override
            public void loadMore() {
                // After the last page, pulling up only closes the footer.
                if (!isLoadMore) {
                    setIsCanLoadMore(false);
                    toClearHeaderOrFooter();
                } else {
                    reqCommentAll();
                }
            }
        });
    }

    private void setIsCanLoadMore(boolean isLoadMore) {
        news_fresh_view.setCanLoadMore(isLoadMore);
        this.isLoadMore = isLoadMore;
    }

    private void toClearHeaderOrFooter() {
        news_fresh_view.finishRefresh();
        news_fresh_view.finishLoadMore();
    }

    private void reqCommentAll() {
        // Paging is re-enabled for every request; a short or empty reply switches it off again.
        setIsCanLoadMore(true);

        OkHttpUtils
                .post()
                .url("http://api.mapservice.example/api/RelationDetail")
                .addParams("uid", Config.getUid2(getActivity()))
                .addParams("type", index + "")
                .addParams("page", pageNo + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {

                        // A failed request only stops the indicators; pageNo stays the same, so
                        // the next pull asks for the same page.
                        toClearHeaderOrFooter();
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        // The indicators stop before parsing, so a bad body cannot leave them
                        // spinning.
                        toClearHeaderOrFooter();
                        try {
                            respPublicSquare = new Gson().fromJson(response, RespRelationDetail.class);
                            if (respPublicSquare.getResCode() == 200) {
                                if (null != respPublicSquare.getData() && respPublicSquare.getData().size() != 0) {
                                    // Page 1 replaces the rows. For example, with PAGE_SIZE 3:
                                    // page 1 returns 3 rows and pageNo becomes 2; page 2 returns 1
                                    // row, which is appended, paging is switched off and pageNo
                                    // stays 2.
                                    if (pageNo == 1) {
                                        mList.clear();
                                    }
                                    if (respPublicSquare.getData().size() < PAGE_SIZE) {
                                        setIsCanLoadMore(false);
                                    } else {
                                        pageNo++;
                                    }
                                    List<RespRelationDetail.RelationDetail> lists = respPublicSquare.getData();
                                    mList.addAll(lists);
                                } else {
                                    // A reply with no rows at all also ends paging.
                                    setIsCanLoadMore(false);
                                    if (pageNo > 1) {

                                    }
                                }
                                adapter.setLists(mList);

                            } else {
                                // Any code other than 200 shows a toast and leaves the list as it
                                // was.
                                ToastUtil.bottomToast2(getActivity(), "服务器异常");
                            }


                        } catch (Exception e) {
                            // Parse or read errors are only logged; the list and the page number
                            // stay unchanged.
                            e.printStackTrace();
                        }

                    }
                });
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    protected void refreshData() {
        // The first call starts loading; later calls do nothing.
        if (isFirst) {
            isFirst = false;
            reqCommentAll();
        }
    }
}
