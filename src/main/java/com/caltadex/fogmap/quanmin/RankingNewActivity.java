/*
 * Shows a ranking screen with three top tabs (game, explore and xunbao), each a ViewPager of
 * ranking fragments whose sub-tab header buttons and pages are kept in step both ways: tapping a
 * button moves the pager, and swiping calls the same highlight method. Tapping a top tab also sets
 * shareType, and the share icon uses it to pick one of two share flows. When shareType is 0,
 * getShareUrl2 fetches a picture URL and showShareWindows opens a popup whose SimpleCallBack
 * reports a daily task on success. Otherwise getShareUrl posts today's steps and last position,
 * stores shareurl, and opens a ShareWindow whose itemsOnClick shares through the platform fields
 * set in initViewandListener. Arriving with the intent extra "TAG" equal to "share" starts the
 * first flow at once.
 */
package com.caltadex.fogmap.quanmin;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.amap.api.maps.model.LatLng;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.adapter.RankingGeziVPAdapter;
import com.caltadex.fogmap.adapter.RankingTansuoVPAdapter;
import com.caltadex.fogmap.adapter.RankingXunbaoVPAdapter;
import com.caltadex.fogmap.baseactivity.Base2Activity;
import com.caltadex.fogmap.entity.Position;
import com.caltadex.fogmap.entity.StepBean;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.global.ShareTool;
import com.caltadex.fogmap.utils.DBUtils;
import com.caltadex.fogmap.utils.LogUtil;
import com.caltadex.fogmap.utils.ScreenUtils;
import com.caltadex.fogmap.utils.ShareSDKUtils;
import com.caltadex.fogmap.utils.ShareWindow;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * 排行榜
 */
public class RankingNewActivity extends Base2Activity implements View.OnClickListener {
    /**
     * Top tab labels; their text color and the matching strip views below mark which of the three
     * ranking sections is shown.
     */
    private TextView tv_rank_game, tv_rank_explore, tv_rank_xunbao;
    /**
     * Sub-tab buttons of the game section, one per page of vp_game, highlighted by setGeziSelect.
     */
    private TextView v_rank_game_zichan, v_rank_game_grid, v_rank_game_jiaoshui;
    /**
     * Sub-tab buttons of the explore section, one per page of vp_tansuo, highlighted by
     * setTansuoSelect.
     */
    private TextView zhou_rank, all_rank;
    /**
     * Sub-tab buttons of the xunbao section, one per page of vp_xunbao, highlighted by
     * setXunbaoSelect.
     */
    private TextView baowu_rank, suipian_rank, fuhao_rank;
    /**
     * Reuses the title bar's iv_setting image as the share button; onClick matches it by the
     * R.id.iv_setting id.
     */
    private ImageView iv_share;
    /**
     * Strip views under the game and explore tabs whose background color is switched between
     * highlight and white to mark the selected tab.
     */
    private View v_game, v_explorer;
    /**
     * Overlay made visible while the picture share popup is open and hidden again from the popup's
     * dismiss listener.
     */
    private View v_black;
    /**
     * Strip view under the xunbao tab, colored like v_game and v_explorer.
     */
    private View v_rank_xunbao;

    /**
     * One pager per section; only the pager inside the visible LinearLayout is on screen at a
     * time.
     */
    private ViewPager vp_game, vp_tansuo, vp_xunbao;
    /**
     * Section containers; exactly one is VISIBLE after any top tab click, the other two are GONE.
     */
    private LinearLayout ll_ranking_game, ll_ranking_tansuo, ll_ranking_xunbao;
    private static final String TAG = "RankingNewActivity";
    /**
     * Read once in onCreate and used by getShareUrl to look up the last stored position for this
     * user.
     */
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ranking_new_activity);
        // The uid is loaded before anything else so later share requests can use it.
        uid = Config.getUser(getApplicationContext()).getUid();
        initViewandListener();
        // A caller can ask for the share flow to start immediately by putting "share" under the
        // "TAG" extra; any other value, or none, just shows the rankings.
        if (getIntent() != null) {
            String TAG = getIntent().getStringExtra("TAG");
            if (!TextUtils.isEmpty(TAG) && TAG.equals("share")) {
                getShareUrl2();
            }
        }


    }

    /**
     * Binds every view, attaches this activity as click listener, installs the three pager
     * adapters and their page listeners, and fetches the four share platforms that itemsOnClick
     * later reads.
     */
    private void initViewandListener() {
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText("排行榜");
        iv_share = (ImageView) findViewById(R.id.iv_setting);
        // The title bar's settings icon is turned into a share icon for this screen.
        iv_share.setBackgroundResource(R.drawable.share);

        tv_rank_game = (TextView) findViewById(R.id.tv_rank_game);
        tv_rank_explore = (TextView) findViewById(R.id.tv_rank_explorer);

        v_game = findViewById(R.id.v_rank_game);
        v_explorer = findViewById(R.id.v_rank_explorer);

        vp_tansuo = (ViewPager) findViewById(R.id.vp_tansuo);
        ll_ranking_tansuo = (LinearLayout) findViewById(R.id.ll_ranking_tansuo);
        zhou_rank = (TextView) findViewById(R.id.zhou_rank);
        all_rank = (TextView) findViewById(R.id.all_rank);

        ll_ranking_game = (LinearLayout) findViewById(R.id.ll_ranking_game);
        v_rank_game_zichan = (TextView) findViewById(R.id.v_rank_game_zichan);
        v_rank_game_grid = (TextView) findViewById(R.id.v_rank_game_grid);
        v_rank_game_jiaoshui = (TextView) findViewById(R.id.v_rank_game_jiaoshui);
        v_black = findViewById(R.id.v_black);
        vp_game = (ViewPager) findViewById(R.id.vp_game);


        tv_rank_xunbao = (TextView) findViewById(R.id.tv_rank_xunbao);
        v_rank_xunbao = findViewById(R.id.v_rank_xunbao);
        ll_ranking_xunbao = (LinearLayout) findViewById(R.id.ll_ranking_xunbao);
        baowu_rank = (TextView) findViewById(R.id.baowu_rank);
        suipian_rank = (TextView) findViewById(R.id.suipian_rank);
        fuhao_rank = (TextView) findViewById(R.id.fuhao_rank);

        vp_xunbao = (ViewPager) findViewById(R.id.vp_xunbao);

        v_rank_game_zichan.setOnClickListener(this);
        v_rank_game_grid.setOnClickListener(this);
        v_rank_game_jiaoshui.setOnClickListener(this);
        zhou_rank.setOnClickListener(this);
        all_rank.setOnClickListener(this);
        baowu_rank.setOnClickListener(this);
        suipian_rank.setOnClickListener(this);
        fuhao_rank.setOnClickListener(this);
        tv_rank_game.setOnClickListener(this);
        tv_rank_explore.setOnClickListener(this);
        tv_rank_xunbao.setOnClickListener(this);
        iv_share.setOnClickListener(this);

        // Each adapter is built on the support fragment manager, so the pages are fragments owned
        // by this activity.
        RankingGeziVPAdapter adapter = new RankingGeziVPAdapter(getSupportFragmentManager());
        vp_game.setAdapter(adapter);
        // An offscreen limit of 3 keeps the neighbouring pages of vp_game alive instead of
        // recreating them when the user swipes.
        vp_game.setOffscreenPageLimit(3);


        RankingTansuoVPAdapter tansuoAdapter = new RankingTansuoVPAdapter(getSupportFragmentManager());
        vp_tansuo.setAdapter(tansuoAdapter);
        // vp_tansuo uses a smaller limit of 2 than the other two pagers.
        vp_tansuo.setOffscreenPageLimit(2);

        RankingXunbaoVPAdapter xunbaoAdapter = new RankingXunbaoVPAdapter(getSupportFragmentManager());
        vp_xunbao.setAdapter(xunbaoAdapter);
        vp_xunbao.setOffscreenPageLimit(3);
        // The four platform fields must be set here before any ShareWindow item is clicked,
        // because itemsOnClick calls isAuthValid on them without a null check.
        platform3 = ShareSDK.getPlatform(QZone.NAME);
        //新浪微博
        platform1 = ShareSDK.getPlatform(SinaWeibo.NAME);
        //微信
        platform2 = ShareSDK.getPlatform(Wechat.NAME);
        //微信朋友圈
        platform4 = ShareSDK.getPlatform(WechatMoments.NAME);

        // Swiping a pager calls the same highlight method as tapping a header button, so header
        // and page stay in sync whichever way the user moves.
        vp_game.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageSelected(int index) {
                // Indexes outside 0 to 2 leave the header unchanged.
                if (index == 0) {
                    setGeziSelect(0);
                } else if (index == 1) {
                    setGeziSelect(1);
                } else if (index == 2) {
                    setGeziSelect(2);
                }
            }
        });

        vp_tansuo.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageSelected(int index) {
                // Any index other than 0 highlights the second explore button, so this pager is
                // treated as having two pages.
                if (index == 0) {
                    setTansuoSelect(0);
                } else {
                    setTansuoSelect(1);
                }
            }
        });

        vp_xunbao.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageSelected(int index) {
                if (index == 0) {
                    setXunbaoSelect(0);
                } else if (index == 1) {
                    setXunbaoSelect(1);
                } else if (index == 2) {
                    setXunbaoSelect(2);
                }
            }
        });
    }

    /**
     * Requests a share picture URL for the user and, when the server answers resCode 200, opens
     * the share popup with the URL held in "data".
     */
    private void getShareUrl2() {
        OkHttpUtils.get()
                .url("http://api2.service.example//api/SharePicture")
                .addParams("uid", Config.getUid2(this))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Network or HTTP failures only show a toast; no popup is opened.
                Toast.makeText(getApplicationContext(), "分享失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getInt throws JSONException when "resCode" is missing, which lands in the
                    // catch below and only prints the trace.
                    if (jsonObject.getInt(
                            "resCode") == 200) {
                        String url = jsonObject.getString("data");
                        showShareWindows(url);

                    } else {
                        // Any code other than 200 is reported as a server error and no popup is
                        // shown.
                        Toast.makeText(getApplicationContext(), "服务器错误", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Holds the icon bitmap decoded for the QZone share so it can be saved to a file and passed by
     * path.
     */
    private Bitmap bmp;

    /**
     * Routes all header, top tab and share icon clicks by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_rank_game_zichan:
                // The header is highlighted directly because setCurrentItem only notifies
                // onPageSelected when the page actually changes; when it does, the listener
                // repeats the same update.
                setGeziSelect(0);
                vp_game.setCurrentItem(0);
                break;
            case R.id.v_rank_game_grid:
                setGeziSelect(1);
                vp_game.setCurrentItem(1);
                break;
            case R.id.v_rank_game_jiaoshui:
                setGeziSelect(2);
                vp_game.setCurrentItem(2);
                break;
            case R.id.zhou_rank:
                setTansuoSelect(0);
                vp_tansuo.setCurrentItem(0);
                break;
            case R.id.all_rank:
                setTansuoSelect(1);
                vp_tansuo.setCurrentItem(1);
                break;
            case R.id.baowu_rank:
                setXunbaoSelect(0);
                vp_xunbao.setCurrentItem(0);
                break;
            case R.id.suipian_rank:
                //碎片排行
                setXunbaoSelect(1);
                vp_xunbao.setCurrentItem(1);
                break;
            case R.id.fuhao_rank:
                setXunbaoSelect(2);
                vp_xunbao.setCurrentItem(2);
                break;
            case R.id.tv_rank_game:
                // The game tab uses share flow 0, which goes through getShareUrl2 and the picture
                // popup.
                shareType = 0;
                //游戏
                tv_rank_game.setTextColor(Color.parseColor("#ee6a4f"));
                // Selected tab gets "#ee6a4f" text and strip, the others "#999794" text with a
                // white strip; for example tapping explore leaves only ll_ranking_tansuo visible
                // with its label and strip in "#ee6a4f".
                v_game.setBackgroundColor(Color.parseColor("#ee6a4f"));

                tv_rank_explore.setTextColor(Color.parseColor("#999794"));
                v_explorer.setBackgroundColor(Color.parseColor("#ffffff"));

                tv_rank_xunbao.setTextColor(Color.parseColor("#999794"));
                v_rank_xunbao.setBackgroundColor(Color.parseColor("#ffffff"));

                ll_ranking_game.setVisibility(View.VISIBLE);
                ll_ranking_tansuo.setVisibility(View.GONE);
                ll_ranking_xunbao.setVisibility(View.GONE);

                break;
            case R.id.tv_rank_explorer:
                // Only the explore tab sets shareType to 1, which makes the share icon use
                // getShareUrl and the ShareWindow instead.
                shareType = 1;
                //探索
                tv_rank_game.setTextColor(Color.parseColor("#999794"));
                v_game.setBackgroundColor(Color.parseColor("#ffffff"));

                tv_rank_explore.setTextColor(Color.parseColor("#ee6a4f"));
                v_explorer.setBackgroundColor(Color.parseColor("#ee6a4f"));

                tv_rank_xunbao.setTextColor(Color.parseColor("#999794"));
                v_rank_xunbao.setBackgroundColor(Color.parseColor("#ffffff"));

                ll_ranking_game.setVisibility(View.GONE);
                ll_ranking_tansuo.setVisibility(View.VISIBLE);
                ll_ranking_xunbao.setVisibility(View.GONE);
                break;
            case R.id.tv_rank_xunbao:
                // The xunbao tab shares the same flow as the game tab.
                shareType = 0;
                //宝物排行
                tv_rank_game.setTextColor(Color.parseColor("#999794"));
                v_game.setBackgroundColor(Color.parseColor("#ffffff"));

                tv_rank_explore.setTextColor(Color.parseColor("#999794"));
                v_explorer.setBackgroundColor(Color.parseColor("#ffffff"));

                tv_rank_xunbao.setTextColor(Color.parseColor("#ee6a4f"));
                v_rank_xunbao.setBackgroundColor(Color.parseColor("#ee6a4f"));

                ll_ranking_game.setVisibility(View.GONE);
                ll_ranking_tansuo.setVisibility(View.GONE);
                ll_ranking_xunbao.setVisibility(View.VISIBLE);

                break;
            case R.id.iv_setting:
                // The network check runs before either flow so no request is sent while offline.
                if (Config.checkNetwork(RankingNewActivity.this)) {
                    if (shareType == 0) {
                        getShareUrl2();
                        // Returning here keeps getShareUrl from also running for shareType 0.
                        return;
                    }
                    getShareUrl();
                } else {
                    Toast.makeText(RankingNewActivity.this, "无法连接到网络，请稍后再试", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Highlights one of the two explore buttons: the chosen one gets the rank_select_shape
     * background and white text, the other the bar background and red_mainblue text; any index
     * other than 0 selects the second.
     */
    private void setTansuoSelect(int index) {
        if (index == 0) {
            zhou_rank.setBackgroundResource(R.drawable.rank_select_shape);
            all_rank.setBackgroundResource(R.color.buttom_bar_default_bg);
            zhou_rank.setTextColor(getResources().getColor(R.color.white));
            all_rank.setTextColor(getResources().getColor(R.color.red_mainblue));
        } else {
            zhou_rank.setBackgroundResource(R.color.buttom_bar_default_bg);
            all_rank.setBackgroundResource(R.drawable.rank_select_shape);
            zhou_rank.setTextColor(getResources().getColor(R.color.red_mainblue));
            all_rank.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Highlights one of the three xunbao buttons in the same style as setTansuoSelect; an index
     * outside 0 to 2 changes nothing.
     */
    private void setXunbaoSelect(int index) {
        if (index == 0) {
            baowu_rank.setBackgroundResource(R.drawable.rank_select_shape);
            suipian_rank.setBackgroundResource(R.color.buttom_bar_default_bg);
            fuhao_rank.setBackgroundResource(R.color.buttom_bar_default_bg);
            baowu_rank.setTextColor(getResources().getColor(R.color.white));
            suipian_rank.setTextColor(getResources().getColor(R.color.red_mainblue));
            fuhao_rank.setTextColor(getResources().getColor(R.color.red_mainblue));

        } else if (index == 1) {

            baowu_rank.setBackgroundResource(R.color.buttom_bar_default_bg);
            suipian_rank.setBackgroundResource(R.drawable.rank_select_shape);
            fuhao_rank.setBackgroundResource(R.color.buttom_bar_default_bg);
            baowu_rank.setTextColor(getResources().getColor(R.color.red_mainblue));
            suipian_rank.setTextColor(getResources().getColor(R.color.white));
            fuhao_rank.setTextColor(getResources().getColor(R.color.red_mainblue));
        } else if (index == 2) {

            baowu_rank.setBackgroundResource(R.color.buttom_bar_default_bg);
            suipian_rank.setBackgroundResource(R.color.buttom_bar_default_bg);
            fuhao_rank.setBackgroundResource(R.drawable.rank_select_shape);
            baowu_rank.setTextColor(getResources().getColor(R.color.red_mainblue));
            suipian_rank.setTextColor(getResources().getColor(R.color.red_mainblue));
            fuhao_rank.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Highlights one of the three game buttons, used both from header clicks and from vp_game's
     * page listener; an index outside 0 to 2 changes nothing.
     */
    private void setGeziSelect(int index) {
        if (index == 0) {
            v_rank_game_zichan.setBackgroundResource(R.drawable.rank_select_shape);
            v_rank_game_grid.setBackgroundResource(R.color.buttom_bar_default_bg);
            v_rank_game_jiaoshui.setBackgroundResource(R.color.buttom_bar_default_bg);
            v_rank_game_zichan.setTextColor(getResources().getColor(R.color.white));
            v_rank_game_grid.setTextColor(getResources().getColor(R.color.red_mainblue));
            v_rank_game_jiaoshui.setTextColor(getResources().getColor(R.color.red_mainblue));

        } else if (index == 1) {
            v_rank_game_zichan.setBackgroundResource(R.color.buttom_bar_default_bg);
            v_rank_game_grid.setBackgroundResource(R.drawable.rank_select_shape);
            v_rank_game_jiaoshui.setBackgroundResource(R.color.buttom_bar_default_bg);
            v_rank_game_zichan.setTextColor(getResources().getColor(R.color.red_mainblue));
            v_rank_game_grid.setTextColor(getResources().getColor(R.color.white));
            v_rank_game_jiaoshui.setTextColor(getResources().getColor(R.color.red_mainblue));

        } else if (index == 2) {
            v_rank_game_zichan.setBackgroundResource(R.color.buttom_bar_default_bg);
            v_rank_game_grid.setBackgroundResource(R.color.buttom_bar_default_bg);
            v_rank_game_jiaoshui.setBackgroundResource(R.drawable.rank_select_shape);
            v_rank_game_zichan.setTextColor(getResources().getColor(R.color.red_mainblue));
            v_rank_game_grid.setTextColor(getResources().getColor(R.color.red_mainblue));
            v_rank_game_jiaoshui.setTextColor(getResources().getColor(R.color.white));
        }
    }


    /**
     * Opens the bottom share popup for a picture URL from getShareUrl2; each of its four items
     * shares that URL through ShareSDKUtils with a fresh SimpleCallBack that closes this popup
     * when sharing ends.
     */
    private void showShareWindows(final String url) {
        // The overlay is shown before the popup and hidden only from the dismiss listener, so
        // every way of closing the popup also clears it.
        v_black.setVisibility(View.VISIBLE);
        LinearLayout wechatLayout, wechatFriendLayout, qqLayout, sinaLayout;
        View view = LayoutInflater.from(getApplicationContext())
                .inflate(R.layout.share_window, null, false);
        // The 100 by 100 size is only a placeholder; it is replaced by full width and wrap-content
        // height just below, and the true argument makes the popup focusable.
        final PopupWindow window = new PopupWindow(view, 100, 100, true);
        window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setAnimationStyle(R.style.pop_anim);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                v_black.setVisibility(View.INVISIBLE);
            }
        });
        // A transparent background together with outside touch lets a tap outside the popup
        // dismiss it.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        // The popup must be shown on a view that is attached, so it is anchored to the activity's
        // container view and placed at the bottom center.
        window.showAtLocation((View) findViewById(R.id.container), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        wechatLayout = (LinearLayout) view.findViewById(R.id.wechat_share);
        wechatFriendLayout = (LinearLayout) view.findViewById(R.id.wechatfriend_share);
        qqLayout = (LinearLayout) view.findViewById(R.id.qq_share);
        sinaLayout = (LinearLayout) view.findViewById(R.id.sina_share);
        wechatLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The wechat_share item calls sharePengyouquan, while wechatfriend_share below
                // calls shareWeChat.
                ShareSDKUtils.sharePengyouquan(getApplicationContext(), "探索世界", "探索世界", url, new SimpleCallBack(window));
            }
        });

        wechatFriendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareSDKUtils.shareWeChat(getApplicationContext(), "探索世界", "探索世界", url, new SimpleCallBack(window));
            }
        });
        qqLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The QZone and Weibo helpers are called without a context argument, unlike the
                // two WeChat helpers.
                ShareSDKUtils.shareQZone("探索世界", "探索世界", url, new SimpleCallBack(window));
            }
        });
        sinaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareSDKUtils.shareWeiBo("探索世界", "探索世界", url, new SimpleCallBack(window));
            }
        });
    }


    /**
     * Share result listener tied to one popup: every outcome dismisses that popup, and only
     * success reports to the server.
     */
    class SimpleCallBack implements ShareSDKUtils.CallBackListener {
        private PopupWindow window;

        public SimpleCallBack(PopupWindow window) {
            this.window = window;
        }

        @Override
        public void onCancel() {
            Toast.makeText(getApplicationContext(), "分享取消", Toast.LENGTH_SHORT).show();
            window.dismiss();
        }

        @Override
        public void onSuccess(Platform platform) {
            // The popup is closed first, so the daily task request below runs whether or not the
            // screen is still showing it.
            window.dismiss();
            // Marks daily task "3" with status "1" for this user after a successful share; the
            // answer is only logged and never shown to the user.
            OkHttpUtils.post().url("http://api2.service.example//api/SetDailyTasksForUser")
                    .addParams("uid", Config.getUid2(RankingNewActivity.this))
                    .addParams("tid", "3")
                    .addParams("status", "1")
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    LogUtil.e("DailyTaskActivity", "fail  " + e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    LogUtil.e("DailyTaskActivity", "分享游戏图片   " + response);
                }
            });
        }

        @Override
        public void onFail(String error) {
            Toast.makeText(getApplicationContext(), "分享失败", Toast.LENGTH_SHORT).show();
            window.dismiss();
        }
    }

    /**
     * Kept in a field so the cancel item in itemsOnClick can dismiss the same window that
     * getShareUrl opened.
     */
    private ShareWindow menuWindow = null;
    /**
     * Selects the share flow for the share icon: 0 for the game and xunbao tabs, 1 for the explore
     * tab; starts at 0 to match the game section.
     */
    private int shareType = 0;

    /**
     * Collects today's step count, the device token and id, and the user's last stored position,
     * posts them to the ranking endpoint, and on success stores the returned share URL and opens
     * the ShareWindow.
     */
    private void getShareUrl() {
        StepBean todayBean;
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dateStr = sdf.format(date);
        // Step rows are matched by today's date formatted as "yyyy-MM-dd" in the device's time
        // zone.
        List<StepBean> todayBeans = DataSupport.where("today=?", dateStr).find(StepBean.class);
        int stepPosition = 0;
        String steps = "0";
        // Only when exactly one row matches is its step value used; no rows or several rows leave
        // the count at 0.
        if (todayBeans != null && todayBeans.size() != 0) {
            if (todayBeans.size() == 1) {
                todayBean = todayBeans.get(stepPosition);
                steps = todayBean.getStep();
                // stepPosition is reused to carry the parsed step count; for example a single row
                // with step "1234" gives 1234, which jsonToString sends as the step field.
                stepPosition = Integer.parseInt(steps);
            }
        }

        String token = Config.getUser(getApplicationContext())
                .getToken();
        String imei = Config.getDeviceId(this);
        LatLng gaoDeLatLng;
        Position position = DBUtils.findLastPositionInDB(uid);
        // Without any stored position the request still goes out with latitude and longitude both
        // 0.
        if (position != null) {
            gaoDeLatLng = new LatLng(position.getLatitude(), position.getLongitude());
        } else {
            gaoDeLatLng = new LatLng(0, 0);

        }
        OkHttpUtils.post().url("http://api.service.example/user/ranking")
                .addParams("token", token)
                .addParams("imei", imei)
                .addParams("longitude", "" + gaoDeLatLng.longitude)
                .addParams("latitude", "" + gaoDeLatLng.latitude)
                .addParams("platform", "android")
                .addParams("steps", jsonToString(stepPosition))
                .addParams("version", "3.2.5")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getApplicationContext(), "分享失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        try {
                            LogUtil.e(TAG, "json====" + response);
                            JSONObject jsonObject = new JSONObject(response);
                            // Only result 1 continues; any other result ends silently with no
                            // toast and no window.
                            if (jsonObject.getInt("result") == 1) {
                                Log.e("hmz", "success" + response);
                                JSONObject shareObject = jsonObject
                                        .getJSONObject("data");
                                // Stored in the field so itemsOnClick can read it when the user
                                // picks a platform.
                                shareurl = shareObject.getString("shareurl");
                                // An empty share URL leaves the window unopened, which also
                                // matches the guard at the start of itemsOnClick.
                                if (!TextUtils.isEmpty(shareurl)) {
                                    menuWindow = new ShareWindow(
                                            getApplicationContext(), itemsOnClick);
                                    menuWindow
                                            .showAtLocation(
                                                    (View) findViewById(R.id.ll_ranking_tansuo),
                                                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

    }

    /**
     * Share link from the last successful getShareUrl response; null until one arrives.
     */
    private String shareurl;

    /**
     * Builds the steps parameter as a JSON object with "step" set to i and "dateline" set to the
     * current time in whole seconds; for example 1234567 ms gives dateline 1234 because the
     * division truncates.
     */
    public String jsonToString(int i) {
        try {
            JSONObject mJSONObject = new JSONObject();
            mJSONObject.put("step", i);
            long nowtime = System.currentTimeMillis() / 1000;
            mJSONObject.put("dateline", nowtime);
            return mJSONObject.toString();
        } catch (JSONException ex) {
            // key为null或使用json不支持的数字格式(NaN, infinities)
            ex.printStackTrace();
            // If building the JSON fails, the plain string "0" is sent instead of an object.
            return "0";
        }
    }

    // 为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        // Clicks from the ShareWindow; nothing happens until shareurl is set, and each platform
        // item first checks network and authorization before sharing.
        public void onClick(View v) {
            if (TextUtils.isEmpty(shareurl)) {
                return;
            }
            switch (v.getId()) {
                case R.id.wechat_share:
                    // Both WeChat items first check that the WeChat client is available and show a
                    // toast when it is not.
                    if (ShareTool.isAvilibleWechat(RankingNewActivity.this, "YOUR_WECHAT_APP_ID")) {
                        if (Config.checkNetwork(RankingNewActivity.this)) {
                            // A share is attempted only when the stored authorization is valid;
                            // otherwise the platform is fetched again and authorization is
                            // started, and the user has to tap again to share.
                            if (platform4.isAuthValid()) {
                                try {
                                    ShareTool tool = new ShareTool(RankingNewActivity.this);
                                    // wechat_share shares through platform4, which was fetched as
                                    // WechatMoments.
                                    tool.share1(platform4, "探索世界排行榜",
                                            shareurl, "拨开迷雾探索世界，发现无穷乐趣");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                platform4 = ShareSDK
                                        .getPlatform(WechatMoments.NAME);
                                authorize(platform4);
                            }

                        } else {
                            Toast.makeText(RankingNewActivity.this, "无法连接到网络，请稍后再试",
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(RankingNewActivity.this, "微信客户端未安装",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.wechatfriend_share:
                    try {
                        if (ShareTool.isAvilibleWechat(RankingNewActivity.this, "YOUR_WECHAT_APP_ID")) {
                            if (Config.checkNetwork(RankingNewActivity.this)) {
                                // wechatfriend_share shares through platform2, which was fetched
                                // as Wechat.
                                if (platform2.isAuthValid()) {
                                    try {
                                        ShareTool tool = new ShareTool(RankingNewActivity.this);
                                        tool.share1(platform2, "探索世界排行榜",
                                                shareurl, "拨开迷雾探索世界，发现无穷乐趣");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    platform2 = ShareSDK.getPlatform(Wechat.NAME);
                                    authorize(platform2);
                                }

                            } else {
                                Toast.makeText(RankingNewActivity.this,
                                        "无法连接到网络，请稍后再试", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(RankingNewActivity.this, "微信客户端未安装",
                                    Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case R.id.qq_share:
                    if (Config.checkNetwork(RankingNewActivity.this)) {
                        if (platform3.isAuthValid()) {
                            try {
                                ShareTool tool = new ShareTool(RankingNewActivity.this);
                                // QZone is given an image path rather than only a link, so the app
                                // icon is decoded and saved as "qq.jpg" through ScreenUtils before
                                // the share.
                                bmp = BitmapFactory.decodeResource(
                                        getApplicationContext().getResources(),
                                        R.drawable.icon);
                                tool.shareQQPath(
                                        platform3,
                                        "探索世界排行榜",
                                        shareurl,
                                        ScreenUtils.saveQQBitmap(
                                                RankingNewActivity.this, bmp, "qq.jpg"),
                                        "拨开迷雾探索世界，发现无穷乐趣");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            platform3 = ShareSDK.getPlatform(QZone.NAME);
                            authorize(platform3);
                        }

                    } else {
                        Toast.makeText(RankingNewActivity.this, "无法连接到网络，请稍后再试",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.sina_share:
                    if (Config.checkNetwork(RankingNewActivity.this)) {
                        // Weibo uses the same share1 call as the WeChat items, without the client
                        // check.
                        if (platform1.isAuthValid()) {
                            try {
                                ShareTool tool = new ShareTool(RankingNewActivity.this);
                                tool.share1(platform1, "探索世界排行榜",
                                        shareurl, "拨开迷雾探索世界，发现无穷乐趣");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            platform1 = ShareSDK.getPlatform(SinaWeibo.NAME);
                            authorize(platform1);
                        }

                    } else {
                        Toast.makeText(RankingNewActivity.this, "无法连接到网络，请稍后再试",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.cancel_share_buttom:
                    // Closes the window opened by getShareUrl; menuWindow is set whenever this
                    // listener's window was shown.
                    menuWindow.dismiss();
                    break;
                default:
                    break;
            }
        }

    };
    /**
     * Set in initViewandListener and replaced with a fresh instance whenever authorization is
     * found invalid: platform1 Weibo, platform2 WeChat, platform3 QZone, platform4 WeChat Moments.
     */
    private Platform platform3, platform1, platform2, platform4;

    /**
     * Starts ShareSDK's user lookup for the platform, which goes through the platform's sign-in
     * when needed; a null platform is ignored, and no share is retried afterwards.
     */
    private void authorize(Platform plat) {
        if (plat == null) {
            return;
        }
        plat.showUser(null);
    }

}
