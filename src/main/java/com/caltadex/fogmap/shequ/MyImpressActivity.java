/*
 * Shows a user's impression page: a collapsing header with avatar, counts, a follow button and up
 * to six labels, above a pull-to-refresh list of that user's posts fetched page by page. onCreate
 * compares the passed CommDataBean's uid with the signed-in uid, and the resulting isMyPage flag
 * decides which buttons get listeners, what the popup offers and which endpoint a label selection
 * is posted to. reqCommentAll drives paging through the shared pageNo and isLoadMore fields, and
 * every successful response also rewrites the header through setInfo. Label editing runs as fetch
 * list, show grid dialog, then post the selected ids, while following and unfollowing share one
 * toggle request whose success flips isGuanzhu.
 */
package com.caltadex.fogmap.shequ;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.activity.FocusAndFansActivity;
import com.caltadex.fogmap.activity.LetterChatActivity;
import com.caltadex.fogmap.activity.PersionLetterActivity;
import com.caltadex.fogmap.adapter.BiaoqianDialogAdapter;
import com.caltadex.fogmap.adapter.MyImpressionAdapter;
import com.caltadex.fogmap.baseactivity.Base2Activity;
import com.caltadex.fogmap.bean.BaseResponseParams;
import com.caltadex.fogmap.bean.MyLabelContent;
import com.caltadex.fogmap.bean.RespFollowerAndUnfollower;
import com.caltadex.fogmap.bean.RespGetPrivateMailList;
import com.caltadex.fogmap.bean.RespGetUserLabel;
import com.caltadex.fogmap.bean.RespSelectUserLabel;
import com.caltadex.fogmap.bean.shequ.CommDataBean;
import com.caltadex.fogmap.bean.shequ.UserImpressionPageBean;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.popwindows.MessageDialog;
import com.caltadex.fogmap.popwindows.MyImpressPopupWindow;
import com.caltadex.fogmap.utils.LoadMoreViews;
import com.caltadex.fogmap.utils.ScreenUtils;
import com.caltadex.fogmap.utils.ToastUtil;
import com.caltadex.fogmap.utils.Util;
import com.caltadex.fogmap.view.CircleImageView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Header clicks arrive through onClick; entries chosen in the more popup arrive through
 * moreOnClick instead.
 */
public class MyImpressActivity extends Base2Activity implements View.OnClickListener {

    /**
     * Next page to request, starting at 1; a refresh resets it to 1 and only a full page advances
     * it, so a short page leaves it where it is.
     */
    private int pageNo = 1;
    /**
     * A response with fewer posts than this is treated as the last page; the request never sends
     * this size, so it has to match the server's page length.
     */
    private final int PAGE_SIZE = 3;
    /**
     * Latest parsed page response; setInfo reads every header value from it, so it must be set
     * before setInfo runs.
     */
    private UserImpressionPageBean userImpressionPageBean;
    /**
     * Posts shown by the adapter, accumulated across pages; created in initData before the first
     * request so the callback has a list to fill.
     */
    private List<CommDataBean> mList;
    private RecyclerView duanziLv;
    private PullToRefreshLayout news_fresh_view;
    private MyImpressionAdapter adapter;
    private LinearLayout fans_layout, focus_layout;
    private ImageView beijing_img;
    /**
     * Mirrors the layout's load-more switch through setIsCanLoadMore; it turns false after a short
     * or empty page and true again at the start of each request.
     */
    private boolean isLoadMore = true;
    private boolean isMyPage = false;//用于判断是不是我的界面,true代表是自己的界面
    private String uid;
    /**
     * Carries the viewed user's uid and name from the launching intent; its uid is sent as tid in
     * each request about that user.
     */
    private CommDataBean curCommData;//意味着都是进入uid用户的印象页面
    /**
     * Set from the page relation (1 or 3 counts as followed) and flipped by a successful follow
     * toggle; it decides whether tapping the follow button asks for confirmation first.
     */
    private boolean isGuanzhu = false;//是否关注了他
    private MyImpressPopupWindow myImpressPopupWindow;
    private TextView guanzhu;
    /**
     * Entries behind the label selection dialog, replaced by either getUserLabel or
     * selectUserLabel; each entry's select flag holds the current choice.
     */
    private List<MyLabelContent> allLabelContent;
    /**
     * Six fixed header slots that setHeadBiaoqian fills in list order, hiding the unused ones.
     */
    private TextView my_biaoqian1, my_biaoqian2, my_biaoqian3, my_biaoqian4, my_biaoqian5, my_biaoqian6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.onEvent(this, "look_myimpress_page");
        setContentView(R.layout.activity_my_impress);
        // The stored uid is a string, so it is parsed as an int to compare with the viewed user's
        // numeric uid.
        uid = Config.getUser(getApplicationContext()).getUid();
        // The launching intent has to carry a serialized CommDataBean under "commData"; the owner
        // check and every later request read its uid.
        curCommData = (CommDataBean) getIntent().getSerializableExtra("commData");
        if (curCommData.getUid() == Integer.parseInt(uid)) {
            isMyPage = true;
        }
        // initView must run before initData: it resolves the views and wires listeners according
        // to isMyPage, and initData's list setup and first request rely on those views.
        initView();
        initData();
    }


    /**
     * Sets up the header scroll effect and the list, then asks for page 1; mList and the adapter
     * are created before reqCommentAll so the callback can fill them.
     */
    private void initData() {
        setJianbian();
        initRecyclerView();
        mList = new ArrayList<>();
        TextView titleTv = (TextView) findViewById(R.id.tv_title);
        titleTv.setText(curCommData.getUName());
        adapter = new MyImpressionAdapter(mList, "http://newapi.example", isMyPage, this, 1);
        duanziLv.setAdapter(adapter);
        reqCommentAll();

    }

    /**
     * Installs the footer, the vertical layout and the pull handlers: pulling down restarts from
     * page 1, pulling up asks for the next page unless the last response ended paging.
     */
    private void initRecyclerView() {
        news_fresh_view.setFooterView(new LoadMoreViews(this));
        news_fresh_view.setFootHeight(20);
        news_fresh_view.setMaxFootHeight(40);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        duanziLv.setNestedScrollingEnabled(false);
        duanziLv.setLayoutManager(linearLayoutManager);
        news_fresh_view.setRefreshListener(new BaseRefreshListener() {

            @Override
            public void refresh() {
                // The list is emptied and handed to the adapter before the request so old posts
                // vanish at once, and pageNo returns to 1 so the response replaces rather than
                // appends.
                if (mList != null) {
                    mList.clear();
                }
                adapter.setLists(mList);
                pageNo = 1;
                reqCommentAll();
            }

            @Override
            public void loadMore() {
                // Once paging has ended, load-more is switched off again and the footer animation
                // stopped; without this the footer would keep spinning with no request to finish
                // it.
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
     * Posts the viewer uid, the viewed tid and the current page, then appends or replaces posts,
     * decides whether more pages remain and refreshes the header. With PAGE_SIZE 3: page 1 returns
     * 3 posts, so pageNo becomes 2; page 2 returns 1 post, so load-more turns off and pageNo stays
     * at 2.
     */
    private void reqCommentAll() {
        // Load-more is re-enabled before each request; the response switches it off again if the
        // page is short or empty.
        setIsCanLoadMore(true);

        OkHttpUtils.post().url("http://newapi.example/api/GetUserPage").addParams("uid", Config.getUid2(MyImpressActivity.this)).addParams("tid", curCommData.getUid() + "").addParams("page", pageNo + "").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request only stops the animations; the list and pageNo are untouched,
                // so the next pull asks for the same page again.
                toClearHeaderOrFooter();
            }

            @Override
            public void onResponse(String response, int id) {
                // Animations are stopped before parsing so a failure below cannot leave them
                // running.
                toClearHeaderOrFooter();
                try {
                    userImpressionPageBean = new Gson().fromJson(response, UserImpressionPageBean.class);
                    // Any code other than 200 shows a toast and leaves both the list and the
                    // header as they were.
                    if (userImpressionPageBean.getResCode() != 200) {
                        ToastUtil.bottomToast2(MyImpressActivity.this, "服务器异常");
                        return;
                    }
                    // An empty or missing article list ends paging but still falls through to
                    // setInfo, so the header is filled even for a user with no posts.
                    if (userImpressionPageBean.getArticle() == null || userImpressionPageBean.getArticle().size() == 0) {
                        setIsCanLoadMore(false);

                    } else {

                        // Page 1 replaces the list, which covers both the first load and a
                        // refresh.
                        if (pageNo == 1) {
                            mList.clear();
                        }
                        if (userImpressionPageBean.getArticle().size() < PAGE_SIZE) {
                            setIsCanLoadMore(false);
                        } else {
                            pageNo++;
                        }
                        List<CommDataBean> datas = userImpressionPageBean.getArticle();
                        mList.addAll(datas);
                    }
                    adapter.setLists(mList);
                    setInfo();

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });
    }

    /**
     * Fills the header from userImpressionPageBean. Relation 1 or 3 counts as followed and picks
     * one of two followed backgrounds, and any other value shows the unfollowed background and
     * clears isGuanzhu.
     */
    private void setInfo() {
        CircleImageView head = (CircleImageView) findViewById(R.id.head);
        TextView yinxiang_num = (TextView) findViewById(R.id.yinxiang_num);
        TextView huozan_num = (TextView) findViewById(R.id.huozan_num);
        TextView guanzhu_num = (TextView) findViewById(R.id.guanzhu_num);
        TextView fensi_num = (TextView) findViewById(R.id.fensi_num);
        TextView user_name = (TextView) findViewById(R.id.user_name);

        String avatar = userImpressionPageBean.getUserInfo().getAvatar();
        if (!TextUtils.isEmpty(avatar)) {
            // The avatar path is appended to the host string, and both memory and disk caching are
            // off, so the image is fetched again on every load.
            Glide.with(MyImpressActivity.this).load("http://newapi.example" + avatar).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(head);
        }
        yinxiang_num.setText(userImpressionPageBean.getUserInfo().getCommunityTotal());
        huozan_num.setText(userImpressionPageBean.getUserInfo().getLikeTotal());
        // The counts are concatenated with an empty string so setText receives text rather than an
        // int, which it would treat as a resource id.
        guanzhu_num.setText(userImpressionPageBean.getFollowerFans().getFollowerNum() + "");
        fensi_num.setText(userImpressionPageBean.getFollowerFans().getFansNum() + "");
        user_name.setText(userImpressionPageBean.getUserInfo().getName());
        if (userImpressionPageBean.getRelation() == 1 || userImpressionPageBean.getRelation() == 3) {
            isGuanzhu = true;
            if (userImpressionPageBean.getRelation() == 1) {
                guanzhu.setBackgroundResource(R.drawable.impress_guanzhu2);
            } else if (userImpressionPageBean.getRelation() == 3) {
                guanzhu.setBackgroundResource(R.drawable.impress_guanzhu3);
            }
        } else {
            isGuanzhu = false;
            guanzhu.setBackgroundResource(R.drawable.impress_guanzhu);
        }
        setHeadBiaoqian(userImpressionPageBean.getPeopleLabel());
    }

    /**
     * All six slots are hidden first so labels from an earlier call do not linger, then slot i
     * shows item i of the list. Items past the sixth are ignored: a list of 8 shows 6, a list of 2
     * shows only the first two slots. A null list throws at list.size().
     */
    private void setHeadBiaoqian(List<MyLabelContent> list) {
        my_biaoqian1.setVisibility(View.GONE);
        my_biaoqian2.setVisibility(View.GONE);
        my_biaoqian3.setVisibility(View.GONE);
        my_biaoqian4.setVisibility(View.GONE);
        my_biaoqian5.setVisibility(View.GONE);
        my_biaoqian6.setVisibility(View.GONE);

        for (int i = 0; i < list.size(); i++) {
            switch (i) {
                case 0:
                    my_biaoqian1.setVisibility(View.VISIBLE);
                    my_biaoqian1.setText(list.get(i).getOneLabel());

                    break;
                case 1:
                    my_biaoqian2.setVisibility(View.VISIBLE);
                    my_biaoqian2.setText(list.get(i).getOneLabel());

                    break;
                case 2:
                    my_biaoqian3.setVisibility(View.VISIBLE);
                    my_biaoqian3.setText(list.get(i).getOneLabel());

                    break;
                case 3:
                    my_biaoqian4.setVisibility(View.VISIBLE);
                    my_biaoqian4.setText(list.get(i).getOneLabel());

                    break;
                case 4:
                    my_biaoqian5.setVisibility(View.VISIBLE);
                    my_biaoqian5.setText(list.get(i).getOneLabel());

                    break;
                case 5:
                    my_biaoqian6.setVisibility(View.VISIBLE);
                    my_biaoqian6.setText(list.get(i).getOneLabel());
                    break;
            }
        }
    }

    /**
     * Makes the status bar translucent on KitKat and later, and ties the toolbar colour's alpha,
     * the title's visibility and whether pull-to-refresh is allowed to how far the app bar has
     * collapsed.
     */
    private void setJianbian() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        AppBarLayout appbar = findViewById(R.id.adv_appbar);
        final Toolbar titleLayout = findViewById(R.id.adv_toolbar);
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // The offset i is zero or negative while collapsing, so its absolute value over
                // the total scroll range gives a 0 to 1 fraction; an offset of -150 with a range
                // of 300 gives alpha 0.5.
                titleLayout.setBackgroundColor(Util.changeAlpha(Color.parseColor("#a68346"), Math.abs(i) * 1f / appBarLayout.getTotalScrollRange()));
                // The title is shown only from halfway collapsed onward; at exactly 0.5 it shows,
                // because the test is strictly less than.
                if (Math.abs(i) * 1f / appBarLayout.getTotalScrollRange() < 0.5) {
                    TextView tv_title = (TextView) findViewById(R.id.tv_title);
                    tv_title.setVisibility(View.GONE);
                } else {
                    TextView tv_title = (TextView) findViewById(R.id.tv_title);
                    tv_title.setVisibility(View.VISIBLE);
                }
                // Pull-to-refresh is allowed only at offset 0, with the app bar fully expanded, so
                // a refresh can start only from the top of the page.
                if (i != 0) {
                    news_fresh_view.setCanRefresh(false);
                } else {
                    news_fresh_view.setCanRefresh(true);
                }
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // With a translucent status bar the toolbar would draw beneath it, so its top padding
            // is raised by the status bar height.
            titleLayout.setPadding(0, ScreenUtils.getStatusHeight(this), 0, 0);

        }
    }

    /**
     * Ends both the refresh and the load-more animation; the page request calls it on each
     * outcome.
     */
    private void toClearHeaderOrFooter() {
        news_fresh_view.finishRefresh();
        news_fresh_view.finishLoadMore();
    }

    /**
     * The ids that can arrive here depend on the listeners initView attached for the current
     * isMyPage value.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.iv_setting2_view:
                // The popup is rebuilt on every tap with isMyPage and moreOnClick, so its entries
                // call back into moreOnClick.
                myImpressPopupWindow = new MyImpressPopupWindow(this, isMyPage, moreOnClick);
                myImpressPopupWindow.showAtLocation((View) findViewById(R.id.my_impress_layout),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                // The activity window is dimmed to 40% alpha while the popup is shown; the dismiss
                // listener below restores full alpha and clears the dim flag.
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                attributes.alpha = 0.4f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(attributes);
                myImpressPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams attributes = getWindow().getAttributes();
                        attributes.alpha = 1f;
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        getWindow().setAttributes(attributes);
                    }
                });
                break;
            case R.id.fans_layout:
                MobclickAgent.onEvent(this, "look_my_fans");
                // The fans and focus entries open the same activity and are told apart only by the
                // type extra.
                Intent intent1 = new Intent(this, FocusAndFansActivity.class);
                intent1.putExtra("type", 2);
                startActivity(intent1);
                break;
            case R.id.focus_layout:
                MobclickAgent.onEvent(this, "look_my_focus");
                Intent intent2 = new Intent(this, FocusAndFansActivity.class);
                intent2.putExtra("type", 1);
                startActivity(intent2);
                break;
            case R.id.xie_yinxiang:
                MobclickAgent.onEvent(this, "write_impress_persion");
                // Writing an impression first fetches the full label list; the dialog opens only
                // when that request returns code 200.
                getUserLabel();
                break;
            case R.id.guanzhu:
                // Following needs no confirmation, while unfollowing goes through a confirmation
                // dialog first; both end in the same toggle request.
                if (isGuanzhu) {
                    showGuanzhuDialog();
                } else {
                    guanzhuTa();
                }
                break;
            case R.id.sixin:
                MobclickAgent.onEvent(this, "send_letter");
                RespGetPrivateMailList respGetPrivateMailList = new RespGetPrivateMailList();
                // PrivateMailList is an inner class and needs an outer instance, hence the
                // otherwise empty RespGetPrivateMailList; the viewed user's id and name are all
                // the chat screen receives.
                RespGetPrivateMailList.PrivateMailList privateMailList = respGetPrivateMailList.new PrivateMailList();
                privateMailList.setTid(curCommData.getUid() + "");
                privateMailList.settName(curCommData.getUName());
                Intent intent = new Intent(this, LetterChatActivity.class);
                intent.putExtra("PrivateMailList", privateMailList);
                startActivity(intent);
                break;
        }
    }

    /**
     * Shows a message-entry dialog at 90% of screen width and sends the text only when it is
     * non-empty.
     */
    private void sixinDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_write_sixin, null);
        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.show();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // On a screen 1080 pixels wide the dialog becomes 972 pixels wide.
        params.width = (int) (metrics.widthPixels * 0.9);
        dialog.getWindow().setAttributes(params);
        final EditText sixin_et = (EditText) view.findViewById(R.id.sixin_et);
        view.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sixin_et.getText() == null || sixin_et.getText().toString().length() == 0) {
                    ToastUtil.bottomToast2(MyImpressActivity.this, "请输入私信内容");
                    return;
                }
                dialog.dismiss();
                sendSixin(sixin_et.getText().toString());
            }
        });
    }

    /**
     * Posts a message from the signed-in user to the viewed user; a network error and a non-200
     * code both show the failure toast.
     */
    private void sendSixin(String contents) {
        OkHttpUtils.post().url("http://newapi.example/api/SetPrivateMail").addParams("uid", Config.getUid2(MyImpressActivity.this)).addParams("tid", curCommData.getUid() + "").addParams("contents", contents).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.creatToast(MyImpressActivity.this, "发送失败").show();
            }

            @Override
            public void onResponse(String response, int id) {
                BaseResponseParams baseResponseParams = new Gson().fromJson(response, BaseResponseParams.class);
                if (baseResponseParams.getResCode() == 200) {
                    ToastUtil.creatToast(MyImpressActivity.this, "发送成功").show();
                } else {
                    ToastUtil.creatToast(MyImpressActivity.this, "发送失败").show();
                }
            }
        });
    }

    /**
     * Loads the full label list into allLabelContent and opens the selection dialog; a network
     * error shows nothing.
     */
    private void getUserLabel() {
        OkHttpUtils.get().url("http://newapi.example/api/GetUserLabel").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    RespGetUserLabel respGetUserLabel = new Gson().fromJson(response, RespGetUserLabel.class);
                    if (respGetUserLabel.getResCode() == 200) {
                        allLabelContent = respGetUserLabel.getLabelContent();
                        impressBiaoqianDialog();
                    } else {
                        ToastUtil.bottomToast(MyImpressActivity.this, "获取印象错误");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows allLabelContent in a grid where a tap toggles each entry's select flag, with at most
     * six selected at once; confirming counts the selection and posts it to the endpoint that
     * matches isMyPage.
     */
    private void impressBiaoqianDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_select_biaoqian, null);
        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.show();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) (metrics.widthPixels * 0.9);
        dialog.getWindow().setAttributes(params);

        GridView gv_biaoqian = (GridView) view.findViewById(R.id.gv_biaoqian);
        final BiaoqianDialogAdapter biaoqianDialogAdapter = new BiaoqianDialogAdapter(allLabelContent, this);
        gv_biaoqian.setAdapter(biaoqianDialogAdapter);
        gv_biaoqian.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                boolean select = allLabelContent.get(position).isSelect();
                // Selecting is refused once six entries are already selected: a seventh tap shows
                // the limit toast and changes nothing. Deselecting is always allowed.
                if (!select) {
                    int selectCount = 0;
                    for (int i = 0; i < allLabelContent.size(); i++) {
                        if (allLabelContent.get(i).isSelect()) {
                            selectCount++;
                        }
                    }
                    if (selectCount >= 6) {
                        ToastUtil.bottomToast2(MyImpressActivity.this, "最多能选择6个标签");
                        return;
                    }
                    allLabelContent.get(position).setSelect(true);
                } else {
                    allLabelContent.get(position).setSelect(false);
                }
                // The adapter was given this same list, so a redraw is enough to reflect the
                // changed flags.
                biaoqianDialogAdapter.notifyDataSetChanged();

            }
        });
        view.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int selectCount = 0;
                for (int i = 0; i < allLabelContent.size(); i++) {
                    if (allLabelContent.get(i).isSelect()) {
                        selectCount++;
                    }
                }
                // The dialog closes before the request starts, whatever its result.
                dialog.dismiss();
                if (isMyPage) {
                    setMyLabel(selectCount);
                } else {
                    setOtherLabel(selectCount);
                }
            }
        });
    }

    /**
     * Sends the selected entries' labelId values as a JSON int array, or an empty string when none
     * is selected; labelIds "4" and "9" become [4,9]. On success the selected entries are copied
     * into the header, each with its labelContent copied into oneLabel so that setHeadBiaoqian can
     * show it.
     */
    private void setMyLabel(int selectCount) {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < allLabelContent.size(); i++) {
            if (allLabelContent.get(i).isSelect()) {
                // labelId has to be a numeric string for parseInt.
                list.add(Integer.parseInt(allLabelContent.get(i).getLabelId()));
            }
        }
        int[] content = new int[list.size()];
        for (int i = 0; i < list.size(); i++) {
            content[i] = list.get(i);
        }
        Gson gson = new Gson();
        String labels = "";
        if (selectCount > 0) {
            labels = gson.toJson(content);
        } else {
            labels = "";
        }

        OkHttpUtils.post().url("http://newapi.example/api/SelectUserLabel").addParams("uid", Config.getUid2(MyImpressActivity.this)).addParams("labels", labels).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                BaseResponseParams baseResponseParams = new Gson().fromJson(response, BaseResponseParams.class);
                if (baseResponseParams.getResCode() == 200) {
                    ToastUtil.creatToast(MyImpressActivity.this, "评价成功").show();
                    //更新头部标签信息
                    List<MyLabelContent> allLabelContentTemp = new ArrayList<>();
                    for (int i = 0; i < allLabelContent.size(); i++) {

                        if (allLabelContent.get(i).isSelect()) {
                            allLabelContent.get(i).setOneLabel(allLabelContent.get(i).getLabelContent());
                            allLabelContentTemp.add(allLabelContent.get(i));

                        }
                    }
                    setHeadBiaoqian(allLabelContentTemp);
                } else {
                    ToastUtil.creatToast(MyImpressActivity.this, "评价失败").show();
                }
            }
        });

    }

    /**
     * Differs from setMyLabel in reading each entry's id rather than labelId, posting under
     * "label" with the viewed user's uid, and leaving the header unchanged on success.
     */
    private void setOtherLabel(int selectCount) {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < allLabelContent.size(); i++) {
            if (allLabelContent.get(i).isSelect()) {
                list.add(Integer.parseInt(allLabelContent.get(i).getId()));
            }
        }
        int[] content = new int[list.size()];
        for (int i = 0; i < list.size(); i++) {
            content[i] = list.get(i);
        }
        Gson gson = new Gson();
        String labels = "";
        if (selectCount > 0) {
            labels = gson.toJson(content);
        } else {
            labels = "";
        }
        OkHttpUtils.post().url("http://newapi.example/api/SetUserLabel").addParams("uid", curCommData.getUid() + "").addParams("label", labels).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                BaseResponseParams baseResponseParams = new Gson().fromJson(response, BaseResponseParams.class);
                if (baseResponseParams.getResCode() == 200) {
                    ToastUtil.creatToast(MyImpressActivity.this, "评价成功").show();
                } else {
                    ToastUtil.creatToast(MyImpressActivity.this, "评价失败").show();
                }
            }
        });

    }

    /**
     * Fetches the label list for the signed-in uid into allLabelContent and opens the same
     * selection dialog, whose confirm then goes to setMyLabel or setOtherLabel according to
     * isMyPage.
     */
    private void selectUserLabel() {
        OkHttpUtils.get().url("http://newapi.example/api/SelectUserLabel").addParams("uid", Config.getUid2(MyImpressActivity.this)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    RespSelectUserLabel respGetUserLabel = new Gson().fromJson(response, RespSelectUserLabel.class);
                    if (respGetUserLabel.getResCode() == 200) {
                        allLabelContent = respGetUserLabel.getData();
                        impressBiaoqianDialog();
                    } else {
                        ToastUtil.bottomToast(MyImpressActivity.this, "获取印象错误");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The report is sent only on confirm; cancel just closes the dialog.
     */
    private void showJubaoDialog() {
        new MessageDialog.Builder(MyImpressActivity.this).setTitle("提示").setMessage("是否举报该用户?").setConfirm("举报").setCancel("关闭").setListener(new MessageDialog.OnListener() {
            @Override
            public void onConfirm(Dialog dialog) {

                jubaoImpress();
            }

            @Override
            public void onCancel(Dialog dialog) {

            }
        }).show();
    }

    /**
     * Posts a report naming the viewer and the viewed user; only a network error or code 200
     * produces a toast, and any other code shows nothing.
     */
    private void jubaoImpress() {
        OkHttpUtils.post().url("http://newapi.example/api/Rubbish").addParams("aid", "aaaaaaaaaaaaaaaa").addParams("uid", Config.getUid2(MyImpressActivity.this)).addParams("tid", curCommData.getUid() + "").addParams("type", "2").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.creatToast(MyImpressActivity.this, "举报失败").show();
            }

            @Override
            public void onResponse(String response, int id) {
                BaseResponseParams baseResponseParams = new Gson().fromJson(response, BaseResponseParams.class);
                if (baseResponseParams.getResCode() == 200) {
                    ToastUtil.creatToast(MyImpressActivity.this, "举报成功").show();
                }
            }
        });

    }

    /**
     * This dialog is reached only while isGuanzhu is true, so confirming runs the toggle that
     * unfollows.
     */
    private void showGuanzhuDialog() {
        new MessageDialog.Builder(MyImpressActivity.this).setTitle("提示").setMessage("确定不再关注TA?").setConfirm("是").setCancel("否").setConfirmColor().setListener(new MessageDialog.OnListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                guanzhuTa();
            }

            @Override
            public void onCancel(Dialog dialog) {

            }
        }).show();
    }

    /**
     * One request both follows and unfollows. On code 200 the new state comes from flipping
     * isGuanzhu, and the reply's relation is used only to choose between the two followed
     * backgrounds; after a follow, a relation other than 1 or 3 leaves the button background as it
     * was.
     */
    private void guanzhuTa() {
        OkHttpUtils.post().url("http://newapi.example/api/FollowerAndUnfollower").addParams("uid", Config.getUid2(MyImpressActivity.this)).addParams("tid", curCommData.getUid() + "").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.bottomToast2(MyImpressActivity.this, "网络异常");
            }

            @Override
            public void onResponse(String response, int id) {
                RespFollowerAndUnfollower respFollowerAndUnfollower = new Gson().fromJson(response, RespFollowerAndUnfollower.class);
                if (respFollowerAndUnfollower.getResCode() == 200) {
                    if (!isGuanzhu) {
                        isGuanzhu = true;
                        if (respFollowerAndUnfollower.getRelation() == 1) {
                            guanzhu.setBackgroundResource(R.drawable.impress_guanzhu2);
                        } else if (respFollowerAndUnfollower.getRelation() == 3) {
                            guanzhu.setBackgroundResource(R.drawable.impress_guanzhu3);
                        }
                    } else {
                        isGuanzhu = false;
                        guanzhu.setBackgroundResource(R.drawable.impress_guanzhu);
                    }
                }
            }
        });

    }

    /**
     * Keeps the layout's load-more switch and isLoadMore in step, so both should be changed only
     * through this method.
     */
    private void setIsCanLoadMore(boolean isCan) {
        news_fresh_view.setCanLoadMore(isCan);
        isLoadMore = isCan;
    }

    /**
     * The popup is dismissed before any entry is handled, so its dismiss listener restores the
     * dimmed window in every case.
     */
    private View.OnClickListener moreOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            myImpressPopupWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_select_impress://我的标签

                    MobclickAgent.onEvent(MyImpressActivity.this, "select_zhanshi_impress");
                    // Opens the label dialog seeded from the signed-in user's own labels.
                    selectUserLabel();
                    break;
                case R.id.btn_jubao:
                    showJubaoDialog();
                    break;
                case R.id.btn_my_message:
                    Intent intent = new Intent(MyImpressActivity.this, PersionLetterActivity.class);
                    startActivity(intent);
                    break;
                default:
                    break;

            }
        }
    };

    /**
     * Resolves the header and list views and wires only the controls the viewer may use: on one's
     * own page the fans and focus entries, on another user's page the follow row with
     * write-impression, follow and message buttons.
     */
    private void initView() {
        // The default setting icon is hidden and the second slot shows the more icon; clicks are
        // taken on its enclosing view, not on the image.
        findViewById(R.id.iv_setting).setVisibility(View.GONE);
        ImageView iv_setting2 = (ImageView) findViewById(R.id.iv_setting2);
        iv_setting2.setBackgroundResource(R.drawable.impress_person_more);
        TextView tv_back = (TextView) findViewById(R.id.tv_back);
        findViewById(R.id.iv_setting2_view).setOnClickListener(this);
        tv_back.setOnClickListener(this);
        duanziLv = (RecyclerView) findViewById(R.id.duanziLv);
        news_fresh_view = (PullToRefreshLayout) findViewById(R.id.news_fresh_view);
        beijing_img = (ImageView) findViewById(R.id.beijing_img);
        fans_layout = (LinearLayout) findViewById(R.id.fans_layout);
        focus_layout = (LinearLayout) findViewById(R.id.focus_layout);
        LinearLayout guanzhu_layout = (LinearLayout) findViewById(R.id.guanzhu_layout);
        TextView xie_yinxiang = (TextView) findViewById(R.id.xie_yinxiang);
        guanzhu = (TextView) findViewById(R.id.guanzhu);
        TextView sixin = (TextView) findViewById(R.id.sixin);
        if (isMyPage) {
            guanzhu_layout.setVisibility(View.GONE);
            fans_layout.setOnClickListener(this);
            focus_layout.setOnClickListener(this);
        } else {
            guanzhu_layout.setVisibility(View.VISIBLE);
            xie_yinxiang.setOnClickListener(this);
            guanzhu.setOnClickListener(this);
            sixin.setOnClickListener(this);
        }
        my_biaoqian1 = (TextView) findViewById(R.id.my_biaoqian1);
        my_biaoqian2 = (TextView) findViewById(R.id.my_biaoqian2);
        my_biaoqian3 = (TextView) findViewById(R.id.my_biaoqian3);
        my_biaoqian4 = (TextView) findViewById(R.id.my_biaoqian4);
        my_biaoqian5 = (TextView) findViewById(R.id.my_biaoqian5);
        my_biaoqian6 = (TextView) findViewById(R.id.my_biaoqian6);
    }

}
