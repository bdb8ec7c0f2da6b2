/*
 * onCreate binds the views, prepares the award sound, seeds the Baowu and Cangbaotu tables when
 * they are empty, and may start the tutorial pages. Each onStart merges server mails into the
 * local Mail table and deposits idle income into the UserInfo pool, capped at 200: the afternoon
 * bonus, distance, steps, elapsed hours and new area. It then settles a finished exploration with
 * a Cangbaotu or gold. Cart taps move 1 or 5 gold from the pool into allgold until the day's cart
 * total reaches 500. State lives in the first UserInfo row and several SharedPreferences files. A
 * drawn Cangbaotu waits in mCuurentbaowuid and mFanxianmoney until the overlay's confirm tap runs
 * isgetBaowu.
 */
package com.caltadex.fogmap.game;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.caltadex.fogmap.HomeActivity;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.baseactivity.BaseActivity;
import com.caltadex.fogmap.entity.StepBean;
import com.caltadex.fogmap.game.bean.GameMailBean;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.greendao.Baowu;
import com.caltadex.fogmap.greendao.Cangbaotu;
import com.caltadex.fogmap.greendao.DbMangaer;
import com.caltadex.fogmap.greendao.Distance;
import com.caltadex.fogmap.greendao.Mail;
import com.caltadex.fogmap.greendao.UserInfo;
import com.caltadex.fogmap.utils.DBUtils;
import com.caltadex.fogmap.utils.HttpRestClient;
import com.caltadex.fogmap.utils.LocationUtils;
import com.caltadex.fogmap.utils.LogUtil;
import com.caltadex.fogmap.utils.SPUtils;
import com.caltadex.fogmap.utils.StringUtils;
import com.caltadex.fogmap.view.StrokeTextView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.apache.http.Header;
import org.litepal.crud.DataSupport;

/**
 * Implements View.OnClickListener so that one onClick switch serves every view that initViwe
 * registers with this activity.
 */
public class GameHomeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Header view found in setStatus; once it is laid out, its height grows by the status-bar
     * height.
     */
    private ViewGroup bar_layout;
    /**
     * DbMangaer singleton built from the application context. All queries and updates of UserInfo,
     * Mail, Baowu, Cangbaotu and Distance go through it, and the code treats element 0 of
     * queryUserinfo as the player's single row.
     */
    private DbMangaer instance;
    private Context mContext;
    /**
     * gamexiaokuangche is the cart that is tapped for gold, and its drawable shows how full the
     * pool is. jinbitan is looked up lazily in startAnimation and hidden when the cart's first
     * pulse ends.
     */
    private ImageView jinbitan, gamexiaokuangche;
    /**
     * Afternoon bonus for isshougold: 100 when the hour is 12 or later and UserInfo.dailylogin is
     * empty or earlier than today, otherwise 0.
     */
    private int dailyMoney = 0;
    /**
     * Gold from steps, computed in initDatae as one per 200 steps not yet rewarded today.
     */
    private int stepmoney = 0;
    /**
     * Gold from elapsed time: 10 per whole hour since the start time stored under meturetime.
     */
    private int serviceMoney = 0;
    /**
     * Milliseconds in an hour, 3,600,000. It is used both to truncate the timer start to a whole
     * hour and to count whole hours elapsed.
     */
    private long HOUR = 3600 * 1000;
    /**
     * When true, a cart tap only plays the empty animation and shows no cap dialog; initDatae sets
     * it back to false on a new day.
     */
    private boolean isupperlimit = false;
    private static final String TAG = GameHomeActivity.class.getSimpleName();
    /**
     * Container to which startAnimation adds the rising coin picture on each paid tap.
     */
    private RelativeLayout rl_plugten;
    /**
     * Gold from walked distance: 2 per whole 1,000 units in the Distance row.
     */
    private int distancemoney;
    /**
     * Mail icon. Its drawable is youxiang while any mail is unread, and youxiang02 when all mails
     * are read or none exist.
     */
    private ImageView xinxiang;
    /**
     * Stays false until the request in initMailData has finished, successfully or not, so the mail
     * dialog cannot open before fetched mails are merged into the table.
     */
    private boolean isCanclickMail = false;
    /**
     * Buttons wired in initViwe. yan runs a frame animation and is hidden together with car while
     * an exploration is running.
     */
    private ImageView tuichu, shangdian, wupin, tansuozhunbei, yan;
    private ImageView iv_cangbaotu;
    /**
     * Gold for newly explored area: 30 per whole unit above UserInfo.exploredArea.
     */
    private int areaMoney;
    /**
     * Overlay background on which startAnim plays the award frame animation.
     */
    private ImageView iv_getCangbaotuBg;
    /**
     * Today's StepBean row, read in initDatae to work out step gold.
     */
    private StepBean stepBean;
    /**
     * Today's date as yyyy-MM-dd, used as the key of the StepBean query.
     */
    private String current_date;
    /**
     * Award overlay. It is shown when a Cangbaotu or Baowu is granted, and hidden by tapping
     * tv_queren or rl_hidebg.
     */
    private RelativeLayout rl_bg;
    /**
     * Confirm button on the award overlay; its tap leads to isgetBaowu unless isbowubotton is set.
     */
    private TextView tv_queren;
    private StrokeTextView tvcangbaotuname;
    /**
     * tv_cangbaotu is the overlay caption, which isgetBaowu looks up lazily; num displays
     * UserInfo.allgold as text.
     */
    private TextView tv_cangbaotu, num;
    private ImageView iv_help;
    private RelativeLayout rl_hidebg;
    /**
     * Plays the cangbaotu.mp3 asset prepared by initPlayer. It is started when an award is shown,
     * rewound by rl_hidebg and released in onDestroy.
     */
    MediaPlayer player = null;
    /**
     * isgetBaowu sets this after revealing a Baowu, so that the next confirm tap only closes the
     * overlay. Without it, that tap would rerun isgetBaowu, find the set complete and the Baowu
     * already owned, and open an extra gold dialog.
     */
    private boolean isbowubotton = false;
    /**
     * Static so that the static Myhandler can hide it without going through the activity.
     */
    private static TextView tv_empty_dialog_text;
    /**
     * Counts consecutive taps on an empty cart. The tenth such tap shows a random message and
     * resets the count; a paid tap also resets it.
     */
    private int emptyClickTime = 0;
    /**
     * Gold per cart tap: 1 while the pool is 10 or less, 5 above that. It is also the threshold
     * below which the cart drawable shows as empty.
     */
    private int ONCEMONEY = 1;
    /**
     * Static image for the rare bonus on an empty tap; a delayed Myhandler message hides it.
     */
    private static ImageView ivcaidan;
    private ImageView rl_signin;
    /**
     * GameSignin preferences, holding the last sign-in date string and the streak count signinDay
     * used by toSignIn.
     */
    private SharedPreferences sp;
    /**
     * Exploring-cart image, looked up lazily by SetStayHomeState.
     */
    private ImageView car;
    /**
     * Delayed messages sent here hide the empty-tap text and the bonus image. Senders clear
     * pending messages first, so only the most recent delay counts.
     */
    private final Myhandler handler = new Myhandler(this);
    /**
     * Holds the activity weakly. handleMessage ignores msg.what and, while the activity is still
     * reachable, hides both static views.
     */
    private static class Myhandler extends Handler {
        private WeakReference<GameHomeActivity> mActivity;

         Myhandler(GameHomeActivity activity) {
            mActivity =new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GameHomeActivity activity = mActivity.get();
            if (activity!=null){
                tv_empty_dialog_text.setVisibility(View.INVISIBLE);
                ivcaidan.setVisibility(View.INVISIBLE);
            }
        }
    }
    /**
     * GameExploreXinshou preferences. The isxinshou flag there stays true until the sixth tutorial
     * page is tapped.
     */
    private SharedPreferences sharedata;
    /**
     * Read once in onCreate; decides whether taps on the tutorial image advance the pages or only
     * hide the image.
     */
    private boolean isxinshou;
    /**
     * Tutorial image that cycles through xinshou1 to xinshou6; iv_help also uses it to show
     * xinshou7.
     */
    private ImageView mIvshoushuoming;
    /**
     * Tutorial page currently shown, from 1 to 6; each tap on the image in onClick moves it one
     * page on.
     */
    private int mXinshou = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gamehome_activity);
        mContext = this;
        // Must exist before initBaowuAndCangbaotu and the onStart work, all of which read and
        // write through it.
        instance = DbMangaer.getInstance(getApplicationContext());
        // Analytics setup: logging and encryption are enabled, and debug mode is switched on.
        UMConfigure.setLogEnabled(true);
        UMConfigure.setEncryptEnabled(true);
        MobclickAgent.setDebugMode(true);
        // Views are bound before anything else because the tutorial code below and every method
        // run from onStart write into them.
        initViwe();
        initPlayer();
        initBaowuAndCangbaotu();
        setStatus();
        // A uid of -1 starts HomeActivity. This activity is not finished, so it stays beneath that
        // screen and still runs onStart later.
        if (Config.getInstance().getUid(this).equals("-1")) {
            startActivity(new Intent(this, HomeActivity.class));
        }
        // On a first visit, tutorial page 1 is shown; each later tap on the image is handled by
        // the tutorial case in onClick.
        sharedata = getSharedPreferences("GameExploreXinshou", MODE_PRIVATE);
        isxinshou = sharedata.getBoolean("isxinshou", true);
        if (isxinshou) {
            mIvshoushuoming.setVisibility(View.VISIBLE);
            mIvshoushuoming.setImageResource(R.drawable.xinshou1);
            mXinshou = 1;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs every time the screen becomes visible again, for example after returning from the
        // shop or exploration screens. initMailData sends the mail request, whose callbacks set
        // isCanclickMail. initDatae creates the UserInfo row if it is absent and credits the pool.
        // initStayhome then reads that row to settle an exploration that has ended.
        initMailData();
        initDatae();
        initStayhome();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and releases the prepared player, so its native resources are freed together with
        // the activity.
        if (player != null) {
            player.stop();
            player.release();

        }

    }

    private void initViwe() {

        gamexiaokuangche = (ImageView) findViewById(R.id.game_xiaokuangche);
        xinxiang = (ImageView) findViewById(R.id.xinxiang);
        shangdian = (ImageView) findViewById(R.id.shangdian);
        wupin = (ImageView) findViewById(R.id.wupin);
        tansuozhunbei = (ImageView) findViewById(R.id.tansuozhunbei);
        tuichu = (ImageView) findViewById(R.id.tuichu);
        tv_queren = (TextView) findViewById(R.id.tv_queren);
        iv_help = (ImageView) findViewById(R.id.iv_help);
        rl_hidebg = (RelativeLayout) findViewById(R.id.rl_hidebg);
        tv_empty_dialog_text = (TextView) findViewById(R.id.iv_empty_dialog_text);
        num = (TextView) findViewById(R.id.num);
        yan = (ImageView) findViewById(R.id.yan);
        rl_bg = (RelativeLayout) findViewById(R.id.rl_bg);
        iv_cangbaotu = (ImageView) findViewById(R.id.iv_cangbaotu);
        tvcangbaotuname = (StrokeTextView) findViewById(R.id.tv_cangbaotuname);
        iv_getCangbaotuBg = (ImageView) findViewById(R.id.iv_bg);
        // yan's drawable must be an AnimationDrawable or the cast below fails; the animation is
        // started once here and not restarted in onStart.
        yan.setImageResource(R.drawable.kuangshi_animation);
        rl_signin = (ImageView) findViewById(R.id.signin);
        mIvshoushuoming = (ImageView) findViewById(R.id.iv_xinshoushuoming);
        ivcaidan = (ImageView) findViewById(R.id.iv_caidan);
        AnimationDrawable drawable = (AnimationDrawable) yan.getDrawable();
        drawable.start();
        num.setOnClickListener(this);
        tuichu.setOnClickListener(this);
        rl_hidebg.setOnClickListener(this);
        xinxiang.setOnClickListener(this);
        shangdian.setOnClickListener(this);
        wupin.setOnClickListener(this);
        tansuozhunbei.setOnClickListener(this);
        tv_queren.setOnClickListener(this);
        gamexiaokuangche.setOnClickListener(this);
        iv_help.setOnClickListener(this);
        rl_signin.setOnClickListener(this);
        mIvshoushuoming.setOnClickListener(this);
        // Opened here because toSignIn reads and writes it every time the sign-in dialog opens.
        sp = getSharedPreferences("GameSignin", MODE_PRIVATE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Confirm on the award overlay: the picture is reset to the map image and the overlay
            // hidden. Then the isbowubotton flag is consumed, or isgetBaowu checks, with the ids
            // stored by a getBaowu method, whether that Baowu's set of maps is now complete.
            case R.id.tv_queren:
                iv_cangbaotu.setImageResource(R.drawable.cang_sp);
                rl_bg.setVisibility(View.GONE);
                if (isbowubotton) {
                    isbowubotton = false;
                } else {
                    isgetBaowu(mCuurentbaowuid, mFanxianmoney);
                }
                MobclickAgent.onEvent(mContext, "getCangbaotu");
                break;
            case R.id.iv_help:
                // Bounces the help icon and shows page seven. A later tap on that image goes
                // through the tutorial case below, which hides it or advances the pages.
                startMoGuAnim();
                mIvshoushuoming.setImageResource(R.drawable.xinshou7);
                mIvshoushuoming.setVisibility(View.VISIBLE);
                break;
            case R.id.tuichu:
                MobclickAgent.onEvent(mContext, "exit");
                finish();
                break;
            // The analytics event is sent even while isCanclickMail is still false and no dialog
            // opens.
            case R.id.xinxiang://打开邮件框
                if (isCanclickMail) {
                    showMailDialog();
                }
                MobclickAgent.onEvent(mContext, "openMail");
                break;
            case R.id.signin:
                toSignIn();
                break;
            case R.id.game_xiaokuangche://从矿车领取金币
                toDealNewGetMondy();
                MobclickAgent.onEvent(mContext, "getMoney");
                break;
            case R.id.shangdian://去商店买东西
                Intent sintent = new Intent(this, ShopActivity.class);
                startActivity(sintent);
                MobclickAgent.onEvent(mContext, "gotoshop");
                break;
            case R.id.wupin://查看持有物品
                Intent gintent = new Intent(this, GoodsActivity.class);
                startActivity(gintent);
                MobclickAgent.onEvent(mContext, "gotochiyouwu");
                break;
            case R.id.tansuozhunbei://去探索挖藏宝图
                Intent eintent = new Intent(this, ExplorationActivity.class);

                List<UserInfo> userInfos = instance.queryUserinfo();//检查当前是否处于去探索中
                if (userInfos != null && userInfos.size() > 0) {
                    UserInfo userInfo = userInfos.get(0);
                    // isStayHome 1 means an exploration is still running. initStayhome sets it
                    // back to 0 once the stored end time has passed.
                    int isStayHome = userInfo.getIsStayHome();
                    if (isStayHome == 1) {//处在探索挖矿状态
                        String[] msg = new String[]{"别着急，我想我很快就能见到你了 。",
                                "路上发生了好多事情，迫不及待的想告诉你 。",
                                "我有预感，马上就能找到宝贝了 。",
                                "我没有浪费时间，我在思考人生 。",
                                "我要再坐一会，然后去挖 。",
                                "路途坎坷小心前行，沉着冷静方为上策 。",
                                "宝藏就在前方，继续走就对了 ！",
                                "没有宝藏？别担心，它就在你步履不停地途中 ！"};
                        // nextInt(8) yields 0 to 7, one index per message. The return that follows
                        // skips both starting the exploration screen and logging its event.
                        int i = new Random().nextInt(8);
                        showdialogExploreing(msg[i]);
                        return;
                    }
                }
                // Request code 1 pairs with onActivityResult, which reacts only to result code 2
                // for this request.
                startActivityForResult(eintent, 1);
                MobclickAgent.onEvent(mContext, "gotoexplore");
                break;
            // Closing through the dimmed background hides the overlay and rewinds the sound.
            // Unlike tv_queren, it runs no isgetBaowu check and leaves isbowubotton as it is.
            case R.id.rl_hidebg:
                MobclickAgent.onEvent(mContext, "exit");
                rl_bg.setVisibility(View.GONE);
                if (player != null) {
                    if (player.isPlaying()) {
                        player.pause();
                    }
                    player.seekTo(0);
                }
                break;
            case R.id.iv_xinshoushuoming:
                // When the tutorial was completed before onCreate read the flag, any tap on the
                // image just hides it.
                if (!isxinshou) {
                    mIvshoushuoming.setVisibility(View.GONE);
                    break;
                }
                mIvshoushuoming.setVisibility(View.VISIBLE);
                // Pages advance from 1 to 6. Tapping page 6 stores isxinshou as false and hides
                // the image; mXinshou then stays at 6, so a later help page is closed the same
                // way.
                if (mXinshou == 1) {
                    mIvshoushuoming.setImageResource(R.drawable.xinshou2);
                    mXinshou = 2;
                } else if (mXinshou == 2) {
                    mIvshoushuoming.setImageResource(R.drawable.xinshou3);
                    mXinshou = 3;
                } else if (mXinshou == 3) {
                    mIvshoushuoming.setImageResource(R.drawable.xinshou4);
                    mXinshou = 4;
                } else if (mXinshou == 4) {
                    mIvshoushuoming.setImageResource(R.drawable.xinshou5);
                    mXinshou = 5;
                } else if (mXinshou == 5) {
                    mIvshoushuoming.setImageResource(R.drawable.xinshou6);
                    mXinshou = 6;
                } else if (mXinshou == 6) {
                    Editor edit = sharedata.edit();
                    edit.putBoolean("isxinshou", false);
                    edit.apply();
                    mIvshoushuoming.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Shows the seven-day sign-in dialog. The streak is normalised when the dialog opens, and
     * ticks are drawn for the days already claimed. Each day cell's handler grants its reward only
     * if today is not yet signed and the previous day is the last one claimed.
     */
    private void toSignIn() {
        View notice = getLayoutInflater().inflate(R.layout.dialog_signin, null);
        final Dialog dialog = new Dialog(this, R.style.dialog);
        // Touches outside the dialog do not dismiss it; the rl_close handler below does.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(notice);
        dialog.show();

        notice.findViewById(R.id.rl_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
       // The default date parses to a day far in the past, so a first-ever sign-in sees a gap of
       // many days and starts from streak 0.
       String signinDayStr = sp.getString("signdaystr", "1971-1-1");
       // Whole days from the last sign-in to today, or -1 when the stored date is later than
       // today. Example: a sign-in yesterday gives 1 and keeps the streak, while one two days ago
       // gives 2 and restarts it.
       int dateOneBigger = isDateOneBigger(getTodayDate(), signinDayStr);
        // A value of -1 (a stored date in the future) and gaps of more than one day reset the
        // streak to 0; values 0 and 1 leave it as it is.
        if (dateOneBigger == -1) {
            Editor edit = sp.edit();
            edit.putInt("signinDay", 0);
            edit.apply();
        } else if (dateOneBigger == 0) {

        } else if (dateOneBigger == 1) {

        } else if (dateOneBigger > 1) {
            Editor edit = sp.edit();
            edit.putInt("signinDay", 0);
            edit.apply();
        }
        // A completed week (signinDay 7) followed by a new day starts a fresh cycle, so the day 1
        // cell becomes claimable again.
        if (dateOneBigger > 0) {
            int signinDay1 = sp.getInt("signinDay", 0);
            if (signinDay1 == 7) {
                Editor edit = sp.edit();
                edit.putInt("signinDay", 0);
                edit.apply();
            }
        }
        // Re-read after the resets above; it decides how many tick images are visible.
        int signinDay = sp.getInt("signinDay", 0);

        RelativeLayout rl_1 = (RelativeLayout) notice.findViewById(R.id.rl_day1);
        RelativeLayout rl_2 = (RelativeLayout) notice.findViewById(R.id.rl_day2);
        RelativeLayout rl_3 = (RelativeLayout) notice.findViewById(R.id.rl_day3);
        RelativeLayout rl_4 = (RelativeLayout) notice.findViewById(R.id.rl_day4);
        RelativeLayout rl_5 = (RelativeLayout) notice.findViewById(R.id.rl_day5);
        RelativeLayout rl_6 = (RelativeLayout) notice.findViewById(R.id.rl_day6);
        RelativeLayout rl_7 = (RelativeLayout) notice.findViewById(R.id.rl_day7);
        ImageView iv_1 = (ImageView) notice.findViewById(R.id.iv_day1);
        ImageView iv_2 = (ImageView) notice.findViewById(R.id.iv_day2);
        ImageView iv_3 = (ImageView) notice.findViewById(R.id.iv_day3);
        ImageView iv_4 = (ImageView) notice.findViewById(R.id.iv_day4);
        ImageView iv_5 = (ImageView) notice.findViewById(R.id.iv_day5);
        ImageView iv_6 = (ImageView) notice.findViewById(R.id.iv_day6);
        ImageView iv_7 = (ImageView) notice.findViewById(R.id.iv_day7);
        // Ticks 1 to signinDay are visible and the rest hidden; for example, 3 shows the first
        // three ticks.
        switch (signinDay) {
            case 0:
                iv_1.setVisibility(View.INVISIBLE);
                iv_2.setVisibility(View.INVISIBLE);
                iv_3.setVisibility(View.INVISIBLE);
                iv_4.setVisibility(View.INVISIBLE);
                iv_5.setVisibility(View.INVISIBLE);
                iv_6.setVisibility(View.INVISIBLE);
                iv_7.setVisibility(View.INVISIBLE);
                break;
            case 1:
                iv_1.setVisibility(View.VISIBLE);
                iv_2.setVisibility(View.INVISIBLE);
                iv_3.setVisibility(View.INVISIBLE);
                iv_4.setVisibility(View.INVISIBLE);
                iv_5.setVisibility(View.INVISIBLE);
                iv_6.setVisibility(View.INVISIBLE);
                iv_7.setVisibility(View.INVISIBLE);
                break;
            case 2:
                iv_1.setVisibility(View.VISIBLE);
                iv_2.setVisibility(View.VISIBLE);
                iv_3.setVisibility(View.INVISIBLE);
                iv_4.setVisibility(View.INVISIBLE);
                iv_5.setVisibility(View.INVISIBLE);
                iv_6.setVisibility(View.INVISIBLE);
                iv_7.setVisibility(View.INVISIBLE);
                break;
            case 3:
                iv_1.setVisibility(View.VISIBLE);
                iv_2.setVisibility(View.VISIBLE);
                iv_3.setVisibility(View.VISIBLE);
                iv_4.setVisibility(View.INVISIBLE);
                iv_5.setVisibility(View.INVISIBLE);
                iv_6.setVisibility(View.INVISIBLE);
                iv_7.setVisibility(View.INVISIBLE);
                break;
            case 4:
                iv_1.setVisibility(View.VISIBLE);
                iv_2.setVisibility(View.VISIBLE);
                iv_3.setVisibility(View.VISIBLE);
                iv_4.setVisibility(View.VISIBLE);
                iv_5.setVisibility(View.INVISIBLE);
                iv_6.setVisibility(View.INVISIBLE);
                iv_7.setVisibility(View.INVISIBLE);
                break;
            case 5:
                iv_1.setVisibility(View.VISIBLE);
                iv_2.setVisibility(View.VISIBLE);
                iv_3.setVisibility(View.VISIBLE);
                iv_4.setVisibility(View.VISIBLE);
                iv_5.setVisibility(View.VISIBLE);
                iv_6.setVisibility(View.INVISIBLE);
                iv_7.setVisibility(View.INVISIBLE);
                break;
            case 6:
                iv_1.setVisibility(View.VISIBLE);
                iv_2.setVisibility(View.VISIBLE);
                iv_3.setVisibility(View.VISIBLE);
                iv_4.setVisibility(View.VISIBLE);
                iv_5.setVisibility(View.VISIBLE);
                iv_6.setVisibility(View.VISIBLE);
                iv_7.setVisibility(View.INVISIBLE);
                break;
            case 7:
                iv_1.setVisibility(View.VISIBLE);
                iv_2.setVisibility(View.VISIBLE);
                iv_3.setVisibility(View.VISIBLE);
                iv_4.setVisibility(View.VISIBLE);
                iv_5.setVisibility(View.VISIBLE);
                iv_6.setVisibility(View.VISIBLE);
                iv_7.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        // Every day cell repeats this shape with its own number and reward. The preferences are
        // re-read at tap time because an earlier tap in the same open dialog may already have
        // signed today.
        rl_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String signinDayStr = sp.getString("signdaystr", "1971-1-1");
                int dateOneBigger = isDateOneBigger(getTodayDate(), signinDayStr);
                if (dateOneBigger == 0) {
                    Toast.makeText(getApplicationContext(), "今日已签到", Toast.LENGTH_SHORT).show();
                } else {
                    // Day 1 can be claimed only at streak 0 and pays 50 gold; it writes today's
                    // date and streak 1.
                    int signinDay = sp.getInt("signinDay", 0);
                    if (signinDay < 1) {
                        iv_1.setVisibility(View.VISIBLE);
                        Editor edit = sp.edit();
                        edit.putString(getString(R.string.SIGNINDAYSTR), getTodayDate());
                        edit.putInt(getString(R.string.SIGNINDAY), 1);
                        edit.apply();
                        // Relies on the UserInfo row that initDatae creates during onStart.
                        UserInfo userInfo = instance.queryUserinfo().get(0);
                        userInfo.setAllgold(userInfo.getAllgold() + 50);
                        Toast.makeText(getApplicationContext(), "领取到50金币", Toast.LENGTH_SHORT).show();
                        instance.updateUserinfo(userInfo);
                        num.setText(userInfo.getAllgold() + "");
                    } else {
                        Toast.makeText(getApplicationContext(), "已领取过该签到奖励", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Day 2 needs a streak of exactly 1 and pays 80. A lower streak asks for day 1 first; a
        // higher one reports that the reward was already taken.
        rl_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String signinDayStr = sp.getString("signdaystr", "1971-1-1");
                int dateOneBigger = isDateOneBigger(getTodayDate(), signinDayStr);
                if (dateOneBigger == 0) {
                    Toast.makeText(getApplicationContext(), "今日已签到", Toast.LENGTH_LONG).show();
                } else {
                    int signinDay = sp.getInt("signinDay", 0);
                    if (signinDay < 2) {
                        if (signinDay == 1) {
                            iv_2.setVisibility(View.VISIBLE);
                            Editor edit = sp.edit();
                            edit.putString(getString(R.string.SIGNINDAYSTR), getTodayDate());
                            edit.putInt(getString(R.string.SIGNINDAY), 2);
                            edit.apply();
                            UserInfo userInfo = instance.queryUserinfo().get(0);
                            userInfo.setAllgold(userInfo.getAllgold() + 80);
                            Toast.makeText(getApplicationContext(), "领取到80金币", Toast.LENGTH_SHORT).show();
                            instance.updateUserinfo(userInfo);
                            num.setText(userInfo.getAllgold() + "");
                        } else {
                            Toast.makeText(getApplicationContext(), "请先完成第一天的签到", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "已领取过该签到奖励", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Day 3 needs a streak of 2 and pays 300 gold.
        rl_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String signinDayStr = sp.getString("signdaystr", "1971-1-1");
                int dateOneBigger = isDateOneBigger(getTodayDate(), signinDayStr);
                if (dateOneBigger == 0) {
                    Toast.makeText(getApplicationContext(), "今日已签到", Toast.LENGTH_SHORT).show();
                } else {
                    int signinDay = sp.getInt("signinDay", 0);
                    if (signinDay < 3) {
                        if (signinDay == 2) {
                            iv_3.setVisibility(View.VISIBLE);
                            Editor edit = sp.edit();
                            edit.putString(getString(R.string.SIGNINDAYSTR), getTodayDate());
                            edit.putInt(getString(R.string.SIGNINDAY), 3);
                            edit.apply();
                            UserInfo userInfo = instance.queryUserinfo().get(0);
                            userInfo.setAllgold(userInfo.getAllgold() + 300);
                            Toast.makeText(getApplicationContext(), "领取到300金币", Toast.LENGTH_SHORT).show();
                            instance.updateUserinfo(userInfo);
                            num.setText(userInfo.getAllgold() + "");
                        } else {
                            Toast.makeText(getApplicationContext(), "请先完成第二天的签到", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "已领取过该签到奖励", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Day 4 needs a streak of 3 and pays 100 gold.
        rl_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String signinDayStr = sp.getString("signdaystr", "1971-1-1");
                int dateOneBigger = isDateOneBigger(getTodayDate(), signinDayStr);
                if (dateOneBigger == 0) {
                    Toast.makeText(getApplicationContext(), "今日已签到", Toast.LENGTH_SHORT).show();
                } else {
                    int signinDay = sp.getInt("signinDay", 0);
                    if (signinDay < 4) {
                        if (signinDay == 3) {
                            iv_4.setVisibility(View.VISIBLE);
                            Editor edit = sp.edit();
                            edit.putString(getString(R.string.SIGNINDAYSTR), getTodayDate());
                            edit.putInt(getString(R.string.SIGNINDAY), 4);
                            edit.apply();
                            UserInfo userInfo = instance.queryUserinfo().get(0);
                            userInfo.setAllgold(userInfo.getAllgold() + 100);
                            Toast.makeText(getApplicationContext(), "领取到100金币", Toast.LENGTH_SHORT).show();
                            instance.updateUserinfo(userInfo);
                            num.setText(userInfo.getAllgold() + "");
                        } else {
                            Toast.makeText(getApplicationContext(), "请先完成第三天的签到", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "已领取过该签到奖励", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Day 5 needs a streak of 4 and pays 150 gold.
        rl_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String signinDayStr = sp.getString("signdaystr", "1971-1-1");
                int dateOneBigger = isDateOneBigger(getTodayDate(), signinDayStr);
                if (dateOneBigger == 0) {
                    Toast.makeText(getApplicationContext(), "今日已签到", Toast.LENGTH_SHORT).show();
                } else {
                    int signinDay = sp.getInt("signinDay", 0);
                    if (signinDay < 5) {
                        if (signinDay == 4) {
                            iv_5.setVisibility(View.VISIBLE);
                            Editor edit = sp.edit();
                            edit.putString(getString(R.string.SIGNINDAYSTR), getTodayDate());
                            edit.putInt(getString(R.string.SIGNINDAY), 5);
                            edit.apply();
                            UserInfo userInfo = instance.queryUserinfo().get(0);
                            userInfo.setAllgold(userInfo.getAllgold() + 150);
                            Toast.makeText(getApplicationContext(), "领取到150金币", Toast.LENGTH_SHORT).show();
                            instance.updateUserinfo(userInfo);
                            num.setText(userInfo.getAllgold() + "");
                        } else {
                            Toast.makeText(getApplicationContext(), "请先完成第四天的签到", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "已领取过该签到奖励", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Day 6 needs a streak of 5 and pays 200 gold.
        rl_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String signinDayStr = sp.getString("signdaystr", "1971-1-1");
                int dateOneBigger = isDateOneBigger(getTodayDate(), signinDayStr);
                if (dateOneBigger == 0) {
                    Toast.makeText(getApplicationContext(), "今日已签到", Toast.LENGTH_SHORT).show();
                } else {
                    int signinDay = sp.getInt("signinDay", 0);
                    if (signinDay < 6) {
                        if (signinDay == 5) {
                            iv_6.setVisibility(View.VISIBLE);
                            Editor edit = sp.edit();
                            edit.putString(getString(R.string.SIGNINDAYSTR), getTodayDate());
                            edit.putInt(getString(R.string.SIGNINDAY), 6);
                            edit.apply();
                            UserInfo userInfo = instance.queryUserinfo().get(0);
                            userInfo.setAllgold(userInfo.getAllgold() + 200);
                            Toast.makeText(getApplicationContext(), "领取到200金币", Toast.LENGTH_SHORT).show();
                            instance.updateUserinfo(userInfo);
                            num.setText(userInfo.getAllgold() + "");
                        } else {
                            Toast.makeText(getApplicationContext(), "请先完成第五天的签到", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "已领取过该签到奖励", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Day 7 needs a streak of 6 and pays 500 gold. A full week pays 1,380 in all, and the next
        // day's dialog resets the streak of 7 to 0.
        rl_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String signinDayStr = sp.getString("signdaystr", "1971-1-1");
                int dateOneBigger = isDateOneBigger(getTodayDate(), signinDayStr);
                if (dateOneBigger == 0) {
                    Toast.makeText(getApplicationContext(), "今日已签到", Toast.LENGTH_SHORT).show();
                } else {
                    int signinDay = sp.getInt("signinDay", 0);
                    if (signinDay < 7) {
                        if (signinDay == 6) {
                            iv_7.setVisibility(View.VISIBLE);
                            Editor edit = sp.edit();
                            edit.putString(getString(R.string.SIGNINDAYSTR), getTodayDate());
                            edit.putInt(getString(R.string.SIGNINDAY), 7);
                            edit.apply();
                            UserInfo userInfo = instance.queryUserinfo().get(0);
                            userInfo.setAllgold(userInfo.getAllgold() + 500);
                            Toast.makeText(getApplicationContext(), "领取到500金币", Toast.LENGTH_SHORT).show();
                            instance.updateUserinfo(userInfo);
                            num.setText(userInfo.getAllgold() + "");
                        } else {
                            Toast.makeText(getApplicationContext(), "请先完成第六天的签到", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "已领取过该签到奖励", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Handles a cart tap. It refuses once today's cart income has reached 500; otherwise it moves
     * ONCEMONEY gold from the pool into allgold and plays the paid or the empty animation.
     */
    private void toDealNewGetMondy() {
        List<UserInfo> userInfos1 = instance.queryUserinfo();
        //单日收益达到500金币上限
        if (userInfos1 != null && userInfos1.size() != 0) {
            UserInfo userInfo = userInfos1.get(0);
            final int currentDayMoney = userInfo.getCurrentDayMoney();
            // isupperlimit ends the tap without a message, while a day total of 500 or more also
            // shows the cap dialog. A day total of 499 still allows one more tap of up to 5.
            if (isupperlimit) {
                startAnimation(false);
                return;
            } else if (currentDayMoney >= 500) {//今天已经挖到500金币的上限了
                startAnimation(false);
                showdialog("已达到当日可获得金币上限");
                return;
            }
        }
        if (userInfos1 != null && userInfos1.size() != 0) {
            UserInfo userInfo = userInfos1.get(0);
            // The drawable reflects the pool before this tap's debit, compared against the
            // previous tap's ONCEMONEY. Below that threshold the cart is empty; up to 70 shows one
            // stage, up to 130 the next, and above that the cart is full.
            int pool = userInfo.getPool();
            if (pool < ONCEMONEY) {//变成空车
                gamexiaokuangche.setImageResource(R.drawable.da04);
            } else if (pool <= 70) {
                gamexiaokuangche.setImageResource(R.drawable.da03);
            } else if (pool <= 130) {
                gamexiaokuangche.setImageResource(R.drawable.da02);
            } else if (pool <= 200) {
                gamexiaokuangche.setImageResource(R.drawable.da01);
            } else {
                gamexiaokuangche.setImageResource(R.drawable.da01);
            }
            // Example: a pool of 12 pays 5 and leaves 7; from 7 the cart pays 1 per tap until the
            // pool reaches 0.
            if (pool <= 10) {
                ONCEMONEY = 1;
            } else {
                ONCEMONEY = 5;
            }

            // With a pool of 0 and ONCEMONEY at 1, nothing is paid and the empty animation runs.
            if (pool >= ONCEMONEY) {//金库还有钱可以领取

                userInfo.setPool(pool - ONCEMONEY);
                userInfo.setAllgold(userInfo.getAllgold() + ONCEMONEY);
                Calendar c = Calendar.getInstance(Locale.CHINA);
                int time = c.get(Calendar.HOUR_OF_DAY);
                // Marking the date after noon makes initDatae compute no afternoon bonus again
                // today, since a mark dated today yields 0.
                if (time >= 12) {//中午12点以后
                    //标记今日中午已经领取过金币
                    userInfo.setDailylogin(getTodayDate());

                }
                //当日收益累加本次领取的金币
                userInfo.setCurrentDayMoney(userInfo.getCurrentDayMoney() + ONCEMONEY);
                // A single update persists the pool, allgold, the date mark and currentDayMoney
                // together.
                instance.updateUserinfo(userInfo);
                startAnimation(true);
            } else {//金库没钱
                startAnimation(false);
            }
            // Re-read so that the label shows the stored total rather than the in-memory copy.
            List<UserInfo> userInfos = instance.queryUserinfo();
            UserInfo users = userInfos.get(0);
            num.setText(users.getAllgold() + "");


        }
    }

    /**
     * isTenMoney is true when the tap paid gold, whether 1 or 5; false covers both the empty cart
     * and the daily cap.
     */
    private void startAnimation(boolean isTenMoney) {
        if (jinbitan == null) jinbitan = (ImageView) findViewById(R.id.jinbitan);
        if (rl_plugten == null) rl_plugten = (RelativeLayout) findViewById(R.id.rl_plugten);

        //加入彩蛋功能
        if (isTenMoney) {
            emptyClickTime = 0;
        } else {
            // An unpaid tap has a 1 in 150 chance of a bonus of 10 to 30 gold, at most 5 per day.
            // The daily count lives in caidancishu, and initDatae resets it when caidanday is not
            // today.
            int i = new Random().nextInt(150);
            if (i == 0) {//出现彩蛋
                int id = new Random().nextInt(21) + 10;
                int caidancishu = (int) SPUtils.get(getApplicationContext(), "caidancishu", 0);
                if (caidancishu<5) {
                    UserInfo userInfo = instance.queryUserinfo().get(0);
                    // The bonus goes straight into allgold, bypassing both the pool and
                    // currentDayMoney.
                    userInfo.setAllgold(userInfo.getAllgold()+id);
                    SPUtils.put(getApplicationContext(), "caidancishu", caidancishu+1);
                    SPUtils.put(getApplicationContext(), "caidanday", getTodayDate());
                    instance.updateUserinfo(userInfo);
                    ivcaidan.setVisibility(View.VISIBLE);
                    // The bonus image grows from 0.6 to full size over 250 ms around its centre;
                    // when the growth ends, a message hides the image 3 seconds later.
                    ScaleAnimation scaleAnimation = new ScaleAnimation(0.6f, 1.0f, 0.6f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    scaleAnimation.setDuration(250);
                    scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            Message obtain = Message.obtain();
                            obtain.what=2;
                            // Clearing pending messages first restarts the hide timer, so a hide
                            // scheduled earlier cannot cut the new display short.
                            handler.removeCallbacksAndMessages(null);
                            handler.sendMessageDelayed(obtain, 3000);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    ivcaidan.startAnimation(scaleAnimation);
                } else {
                    // The bonus quota is used up, so the tap counts as an ordinary empty tap.
                    emptyClickTime++;
                    if (emptyClickTime >= 10) {
                        emptyClickTime = 0;
                        // Ten messages, matched by nextInt(10). The text stays for 8 seconds
                        // unless the player taps it first.
                        String[] msg = new String[]{"这位兄台，且慢，让矿车歇会吧。",
                                "矿车正在恢复体力中……",
                                "你要耐心哦，很快就有金币了。",
                                "矿车中没有金币啦，一会再来吧！",
                                "主人，别点了，真的没金币了！",
                                "主人，轻点，别那么快，屏幕受不了！",
                                "你真的是很执着，没金币了！",
                                "稍安勿躁，别上火！金币会有的。",
                                "地主家也没余粮呀！手下留情！",
                                "这位兄台，骨骼惊奇，手速这么快！让金币再生产一会儿！",};

                        tv_empty_dialog_text.setText(msg[new Random().nextInt(10)]);
                        tv_empty_dialog_text.setVisibility(View.VISIBLE);
                        tv_empty_dialog_text.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tv_empty_dialog_text.setVisibility(View.INVISIBLE);
                            }
                        });
                        Message obtain = Message.obtain();
                        obtain.what=1;
                        handler.removeCallbacksAndMessages(null);
                        handler.sendMessageDelayed(obtain, 8000);
                    }
                }
            }else {
                // No bonus this time. Each tenth consecutive empty tap shows a random message for
                // 8 seconds and resets the counter.
                emptyClickTime++;
                if (emptyClickTime >= 10) {
                    emptyClickTime = 0;
                    String[] msg = new String[]{"这位兄台，且慢，让矿车歇会吧。",
                            "矿车正在恢复体力中……",
                            "你要耐心哦，很快就有金币了。",
                            "矿车中没有金币啦，一会再来吧！",
                            "主人，别点了，真的没金币了！",
                            "主人，轻点，别那么快，屏幕受不了！",
                            "你真的是很执着，没金币了！",
                            "稍安勿躁，别上火！金币会有的。",
                            "地主家也没余粮呀！手下留情！",
                            "这位兄台，骨骼惊奇，手速这么快！让金币再生产一会儿！",};

                    tv_empty_dialog_text.setText(msg[new Random().nextInt(10)]);
                    tv_empty_dialog_text.setVisibility(View.VISIBLE);
                    tv_empty_dialog_text.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tv_empty_dialog_text.setVisibility(View.INVISIBLE);
                        }
                    });
                    Message obtain = Message.obtain();
                    obtain.what=1;
                    handler.removeCallbacksAndMessages(null);
                    handler.sendMessageDelayed(obtain, 8000);
                }
            }
        }

        // Paid tap: a coin picture for 1 or 5 rises 300 px over 500 ms and is removed when it
        // finishes, so repeated taps do not pile up views in rl_plugten.
        if (isTenMoney) {
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -300);
            translateAnimation.setDuration(500);
            View inflate = View.inflate(this, R.layout.plugtengold, null);
            final ImageView viewById = (ImageView) inflate.findViewById(R.id.iv);
            if (ONCEMONEY == 1) {
                viewById.setImageResource(R.drawable.plugone);
                viewById.setImageResource(R.drawable.plugone);
            } else {
                viewById.setImageResource(R.drawable.plugfive);
            }
            rl_plugten.addView(viewById);

            viewById.setVisibility(View.VISIBLE);
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    rl_plugten.removeView(viewById);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            viewById.startAnimation(translateAnimation);
        }

        // The cart grows to 1.4 times its size around its centre in 250 ms, then a second
        // animation shrinks it back over 250 ms. The coin-pile image is hidden at the turning
        // point.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.4f, 1.0f, 1.4f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(250);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                ScaleAnimation scaleAnimation = new ScaleAnimation(1.4f, 1.0f, 1.4f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(250);
                gamexiaokuangche.startAnimation(scaleAnimation);
                jinbitan.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        gamexiaokuangche.startAnimation(scaleAnimation);
    }

    /**
     * Builds the mail list from local Mail rows whose isshow is true. Each of the three actions
     * (collect all, clear read, open one) saves through DbMangaer, then reopens or replaces the
     * dialog so that the list is rebuilt from the table.
     */
    private void showMailDialog() {
        View mail = getLayoutInflater().inflate(R.layout.mail_dialog, null);
        final TextView tv_quickget = (TextView) mail.findViewById(R.id.tv_quickget);
        TextView tv_readed = (TextView) mail.findViewById(R.id.tv_readed);
        final ListView listView = (ListView) mail.findViewById(R.id.listview);
        final Dialog dialog = new Dialog(this, R.style.dialog);
        mail.findViewById(R.id.rl_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    // Recomputes the mail icon from the whole table after the list closes.
                    setMailState();
                }
            }
        });
        listView.setDividerHeight(0);
        List<Mail> mails = instance.queryMail();
        // Rows hidden by the clear-read action stay in the table but are left out here.
        final List<Mail> list = new ArrayList<>();
        for (int i = 0; i < mails.size(); i++) {
            boolean isshow = mails.get(i).getIsshow();
            if (isshow) {
                list.add(mails.get(i));
            }
        }
        Myadapter myadapter = new Myadapter(list);
        listView.setAdapter(myadapter);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(mail);
        dialog.show();
        // Collect all: each shown mail not yet collected adds its gold to allgold and is marked
        // collected and read. The UserInfo row is re-read for each mail, so every addition builds
        // on the last saved total.
        tv_quickget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(mContext, "yijianhuoqu");
                if (list.size() != 0) {
                    for (Mail mail : list) {
                        final int gold = mail.getGold();
                        boolean isgeted = mail.getIsgeted();//该封邮件已领取过，不再领取
                        if (!isgeted) {
                            UserInfo userInfo = instance.queryUserinfo().get(0);
                            userInfo.setAllgold(userInfo.getAllgold() + gold);
                            instance.updateUserinfo(userInfo);
                            mail.setIsgeted(true);
                            mail.setIsread(true);
                            instance.updateMail(mail);
                        }

                    }

                    // The icon is refreshed, the dialog closed, and a new one opened, so the list
                    // shows the new read state read back from the table.
                    List<Mail> mails1 = instance.queryMail();
                    boolean b = getishaveUnread(mails1);
                    if (b) {
                        xinxiang.setImageResource(R.drawable.youxiang);
                    } else {
                        xinxiang.setImageResource(R.drawable.youxiang02);
                    }
                    dialog.dismiss();
                    UserInfo userInfo = instance.queryUserinfo().get(0);
                    num.setText(userInfo.getAllgold() + "");
                    showMailDialog();
                    setMailState();
                }
            }

            //判断是否还有未读邮件,自动刷新邮件信件背景
            private boolean getishaveUnread(List<Mail> mails1) {
                // Scans the whole table, including hidden rows, and is true at the first unread
                // mail.
                for (Mail mail : mails1) {
                    if (!mail.getIsread()) {
                        return true;
                    }
                }
                return false;
            }
        });
        // Clear read: read mails get isshow false but remain stored. Keeping the rows means
        // initMailData, which saves only pids missing locally, does not add them back on the next
        // fetch.
        tv_readed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(mContext, "qingkongyidu");
                if (list.size() != 0) {
                    for (Mail mail : list) {
                        boolean isread = mail.getIsread();
                        if (isread) {//如果邮件已读就把邮件隐藏
                            mail.setIsshow(false);
                            instance.updateMail(mail);
                        }
                    }
                    dialog.dismiss();
                    showMailDialog();
                }

            }
        });
        // Open one mail: the list closes, the mail is marked read, and a detail dialog shows its
        // text, its gold and a collect button.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    // This icon refresh runs before the mail is marked read; the detail dialog's
                    // buttons refresh the icon again when they close it.
                    setMailState();
                    final Mail mail = list.get(i);
                    mail.setIsread(true);
                    instance.updateMail(mail);
                    View mailitem = getLayoutInflater().inflate(R.layout.mail_dialog_item, null);
                    TextView tv_msg = (TextView) mailitem.findViewById(R.id.tv_msg);
                    TextView tv_gold = (TextView) mailitem.findViewById(R.id.tv_gold);
                    TextView tv_getit = (TextView) mailitem.findViewById(R.id.tv_getmailgold);
                    tv_msg.setText(mail.getMsg());
                    tv_gold.setText("x" + mail.getGold());
                    final Dialog dialogInner = new Dialog(GameHomeActivity.this, R.style.dialog);

                    dialogInner.setCanceledOnTouchOutside(false);
                    dialogInner.setContentView(mailitem);
                    dialogInner.show();
                    mailitem.findViewById(R.id.rl_close).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (dialogInner.isShowing()) {
                                dialogInner.dismiss();
                                setMailState();
                            }
                        }
                    });
                    tv_getit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MobclickAgent.onEvent(mContext, "getmailgold");
                            // isgeted prevents a mail from paying twice; an already collected mail
                            // shows a notice instead.
                            boolean isgeted = mail.getIsgeted();
                            if (isgeted) {
                                dialogInner.dismiss();
                                showdialog("已获取过该金币");
                                setMailState();
                            } else {
                                dialogInner.dismiss();
                                setMailState();
                                // Adds the mail's gold to the saved total, marks the mail
                                // collected and read, updates the label and announces the amount.
                                UserInfo userInfo = instance.queryUserinfo().get(0);
                                userInfo.setAllgold(userInfo.getAllgold() + mail.getGold());
                                instance.updateUserinfo(userInfo);
                                mail.setIsgeted(true);
                                mail.setIsread(true);
                                instance.updateMail(mail);
                                num.setText(userInfo.getAllgold() + "");
                                dialogInner.dismiss();
                                showdialog("获取到" + mail.getGold() + "金币");
                            }
                        }
                    });
                }
            }
        });

    }

    /**
     * Shows youxiang02 when IsReaded finds nothing unread, including an empty table, and youxiang
     * otherwise. This matches the choice made in initMailData.
     */
    private void setMailState() {
        boolean b = IsReaded();
        if (b) {
            xinxiang.setImageResource(R.drawable.youxiang02);
        } else {
            xinxiang.setImageResource(R.drawable.youxiang);
        }
    }


    /**
     * List adapter over the filtered mails. Item clicks read the list directly, so getItem and
     * getItemId can return fixed values.
     */
    class Myadapter extends BaseAdapter {
        private List<Mail> mails;

        public Myadapter(List<Mail> mails) {
            this.mails = mails;
        }

        @Override
        public int getCount() {
            return mails.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * Holder of the row currently being bound, reassigned on each getView call.
         */
        MyHolder myHolder;

        @Override
        public View getView(int i, View contentview, ViewGroup viewGroup) {
            // A new row gets a MyHolder stored as the view's tag; a recycled row reuses the holder
            // from its tag.
            if (contentview == null) {
                contentview = View.inflate(getApplicationContext(), R.layout.mail_item, null);
                myHolder = new MyHolder();
                myHolder.ivicon = contentview.findViewById(R.id.iv_icon);
                myHolder.tv_title = contentview.findViewById(R.id.tv_title);
                myHolder.tv_recever = contentview.findViewById(R.id.tv_recever);
                myHolder.tv_date = contentview.findViewById(R.id.tv_date);
                contentview.setTag(myHolder);
            } else {
                myHolder = (MyHolder) contentview.getTag();
            }
            Mail mail = mails.get(i);
            boolean isread = mail.getIsread();
            // yidu marks a read mail and weidu an unread one, so the icon follows isread on every
            // bind.
            if (isread) {
                myHolder.ivicon.setImageResource(R.drawable.yidu);
            } else {
                myHolder.ivicon.setImageResource(R.drawable.weidu);
            }
            myHolder.tv_title.setText(mail.getTitle());
            myHolder.tv_recever.setText("寄件人：" + mail.getRecevier());
            myHolder.tv_date.setText(mail.getDate());
            return contentview;
        }

    }

    /**
     * Caches the four row views so that recycled rows skip findViewById.
     */
    class MyHolder {
        ImageView ivicon;
        TextView tv_title;
        TextView tv_recever;
        TextView tv_date;
    }

    /**
     * True when the table is null, empty, or has no unread mail; false as soon as an unread one is
     * found.
     */
    private boolean IsReaded() {
        List<Mail> mails = instance.queryMail();
        if (mails != null && mails.size() > 0) {
            for (Mail mail : mails) {
                boolean isread = mail.getIsread();
                if (!isread) {
                    return false;
                }
            }
            return true;
        }
        return true;
    }

    /**
     * False for a null or empty list, otherwise true only when every map has a nonzero num.
     * Example: nums 1, 1, 0, 1 give false.
     */
    public boolean isallGet(List<Cangbaotu> cangbaotus) {
        if (cangbaotus == null || cangbaotus.size() == 0) {
            return false;
        }
        for (Cangbaotu cangbaotu : cangbaotus) {
            int num = cangbaotu.getNum();
            if (num == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Posts the token, dateline 0, device id and platform to the message-list endpoint. A result
     * of 1 turns each returned entry into an unread, shown and uncollected Mail. Only pids not yet
     * stored locally are saved, so local read, collected and hidden states survive later fetches.
     */
    private void initMailData() {
        RequestParams params = new RequestParams();
        params.put("token", Config.getUser(this).getToken());
        params.put("dateline", "0");
        params.put("imei", Config.getDeviceId(this));
        params.put("platform", "android");
        HttpRestClient.post("https://api.treasure.example/map/message/lists", params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, String response) {

                List<Mail> list = new ArrayList<>();
                // An empty body skips parsing and only enables the mail icon.
                if (!StringUtils.isNullOrEmpty(response)) {
                    try {
                        Gson gson = new Gson();
                        GameMailBean gameMailBean = gson.fromJson(response, GameMailBean.class);
                        int result = gameMailBean.getResult();
                        // Any other result opens HomeActivity, yet the merge and icon refresh
                        // below still run, with an empty list.
                        if (result == 1) {
                            List<GameMailBean.DataBean> data1 = gameMailBean.getData();
                            if (data1 != null && data1.size() > 0) {
                                for (int i = 0; i < data1.size(); i++) {
                                    GameMailBean.DataBean dataBean = data1.get(i);
                                    String id = dataBean.getId();
                                    String title = dataBean.getTitle();
                                    String date = dataBean.getDate();
                                    String dateline = "" + dataBean.getDateline();
                                    String messsage = dataBean.getMessage();
                                    String reward = "" + dataBean.getReward();
                                    String author = dataBean.getAuthor();
                                    Mail mail = new Mail();
                                    // Integer.parseInt throws on a non-numeric id or reward. The
                                    // catch below then skips the whole merge, so none of this
                                    // fetch's mails is saved.
                                    mail.setPid(Integer.parseInt(id));
                                    mail.setIsread(false);
                                    mail.setTitle(title);
                                    mail.setRecevier(author);
                                    mail.setDate(date);
                                    mail.setGold(Integer.parseInt(reward));
                                    mail.setMsg(messsage);
                                    mail.setIsshow(true);
                                    mail.setIsgeted(false);
                                    list.add(mail);
                                }

                            }
                        } else {
                            startActivity(new Intent(GameHomeActivity.this, HomeActivity.class));
                        }
                        // With an empty table every fetched mail is saved; otherwise a mail is
                        // saved only when queryMail with its pid finds nothing.
                        List<Mail> querymail = instance.queryMail();
                        if (querymail == null || querymail.size() == 0) {
                            for (Mail mail : list) {
                                instance.saveMail(mail);
                            }
                        } else {
                            for (int i = 0; i < list.size(); i++) {
                                int pid = list.get(i).getPid();
                                List<Mail> mails = instance.queryMail(pid);
                                if (mails == null || mails.size() == 0) {//本地还没有该邮件
                                    instance.saveMail(list.get(i));
                                }
                            }
                        }
                        List<Mail> mails = instance.queryMail();
                        if (mails == null || mails.size() == 0) {
                            xinxiang.setImageResource(R.drawable.youxiang02);
                        } else {
                            boolean b = getisreaded(mails);
                            if (b) {
                                xinxiang.setImageResource(R.drawable.youxiang02);
                            } else {
                                xinxiang.setImageResource(R.drawable.youxiang);
                            }
                        }
                        // Set on every path, including parse failures and onFailure, so the mail
                        // icon becomes tappable whatever the network returns.
                        isCanclickMail = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                isCanclickMail = true;
            }

            // True only when no mail is unread; the empty-table case is handled before this is
            // called.
            private boolean getisreaded(List<Mail> mails) {
                for (Mail mailll : mails) {
                    if (!mailll.getIsread()) {
                        return false;
                    }
                }
                return true;
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                isCanclickMail = true;
            }
        });
    }

    /**
     * Seeds each table the first time it is found empty. The pid layout ties every Baowu to a
     * fixed range of Cangbaotu pids. Baowu n (1 to 15) owns 4n-3 to 4n, Baowu 100+k owns 300+6k-5
     * to 300+6k, and Baowu 200+k owns 500+9k-8 to 500+9k. The getBaowu methods and isgetBaowu
     * recompute these same ranges.
     */
    private void initBaowuAndCangbaotu() {
        // Starting num for every seeded row, so nothing is owned at first.
        int BaowuNUM = 0;
        String[] textBaowuguanfu = new String[]{"《千里江山图》卷", "《洛神赋图》卷", "鎏金木芯马镫", "民国万工轿", "商鞅铜方升", "妇好鸮尊", "《坤舆万国全图》", "竹林七贤与荣启期", "《莲塘乳鸭图》", "杜虎符", "《T型帛画》", "青釉褐彩诗文执壶", "越王勾践剑", "曾侯乙编钟", "清乾隆各种釉彩大瓶"};
        String[] textBaowuhuangjia = new String[]{"唐彩凤鸣岐七弦琴", "皿方罍", "唐葡萄花鸟纹银香囊", "玉琮", "贾湖骨笛", "云纹铜禁", "大报恩寺琉璃塔拱门", "万岁通天帖", "云梦睡虎地秦简"};
        String[] textBaowuDiwang = new String[]{"阙楼仪仗图", "大克鼎", "石鼓"};
        String[] textBaowuSummaryguanfu = new String[]{getResources().getString(R.string.baowu1), getResources().getString(R.string.baowu2), getResources().getString(R.string.baowu3), getResources().getString(R.string.baowu4), getResources().getString(R.string.baowu5), getResources().getString(R.string.baowu6), getResources().getString(R.string.baowu7), getResources().getString(R.string.baowu8), getResources().getString(R.string.baowu9), getResources().getString(R.string.baowu10), getResources().getString(R.string.baowu11), getResources().getString(R.string.baowu12), getResources().getString(R.string.baowu13), getResources().getString(R.string.baowu14), getResources().getString(R.string.baowu15)};
        String[] textBaowuSummaryhuangjia = new String[]{getResources().getString(R.string.baowu16), getResources().getString(R.string.baowu17), getResources().getString(R.string.baowu18), getResources().getString(R.string.baowu19), getResources().getString(R.string.baowu20), getResources().getString(R.string.baowu21), getResources().getString(R.string.baowu22), getResources().getString(R.string.baowu23), getResources().getString(R.string.baowu24)};
        String[] textBaowuSummarydiwang = new String[]{getResources().getString(R.string.baowu25), getResources().getString(R.string.baowu26), getResources().getString(R.string.baowu27)};
        List<Baowu> baowus = instance.queryBaowu();
        if (baowus == null || baowus.size() == 0) {
            List<Baowu> baowus1 = new ArrayList<>();
            // Baowu pids are added as 1 to 15, then 101 to 109, then 201 to 203, 27 rows in all.
            // getCangbaotu reads them by list index in this order: index 15 is pid 101 and index
            // 26 is pid 203.
            for (int i = 1; i <= 15; i++) {
                Baowu baowu = new Baowu();
                baowu.setPid(i);
                baowu.setName(textBaowuguanfu[i - 1]);
                baowu.setSummary(textBaowuSummaryguanfu[i - 1]);
                baowu.setNum(BaowuNUM);
                // Pictures use two digits for pids below 10, as in baowu/07.png, and the plain pid
                // otherwise, as in baowu/101.png.
                if (i <= 9) {
                    baowu.setPic("baowu/0" + (i) + ".png");
                } else {
                    baowu.setPic("baowu/" + (i) + ".png");
                }

                baowus1.add(baowu);
            }
            for (int i = 101; i <= 109; i++) {
                Baowu baowu = new Baowu();
                baowu.setPid(i);
                baowu.setName(textBaowuhuangjia[i - 101]);
                baowu.setSummary(textBaowuSummaryhuangjia[i - 101]);
                baowu.setNum(BaowuNUM);
                baowu.setPic("baowu/" + (i) + ".png");

                baowus1.add(baowu);
            }
            for (int i = 201; i <= 203; i++) {
                Baowu baowu = new Baowu();
                baowu.setPid(i);
                baowu.setName(textBaowuDiwang[i - 201]);
                baowu.setSummary(textBaowuSummarydiwang[i - 201]);
                baowu.setNum(BaowuNUM);
                baowu.setPic("baowu/" + (i) + ".png");

                baowus1.add(baowu);
            }
            instance.saveBaowu(baowus1);
        }
        List<Cangbaotu> cangbaotus = instance.queryCangbaotu();
        String[] textcangbaotuSummaryguanfu = new String[]{getResources().getString(R.string.cangbaotu1), getResources().getString(R.string.cangbaotu2), getResources().getString(R.string.cangbaotu3), getResources().getString(R.string.cangbaotu4), getResources().getString(R.string.cangbaotu5), getResources().getString(R.string.cangbaotu6), getResources().getString(R.string.cangbaotu7), getResources().getString(R.string.cangbaotu8), getResources().getString(R.string.cangbaotu9), getResources().getString(R.string.cangbaotu10), getResources().getString(R.string.cangbaotu11), getResources().getString(R.string.cangbaotu12), getResources().getString(R.string.cangbaotu13), getResources().getString(R.string.cangbaotu14), getResources().getString(R.string.cangbaotu15)};
        // Nine entries, one per Baowu 101 to 109, indexed by (pid - 301) / 6 below.
        String[] textcangbaotuSummaryhuangjia = new String[9];
        textcangbaotuSummaryhuangjia[0] = getResources().getString(R.string.cangbaotu16);
        textcangbaotuSummaryhuangjia[1] = getResources().getString(R.string.cangbaotu17);
        textcangbaotuSummaryhuangjia[2] = getResources().getString(R.string.cangbaotu18);
        textcangbaotuSummaryhuangjia[3] = getResources().getString(R.string.cangbaotu19);
        textcangbaotuSummaryhuangjia[4] = getResources().getString(R.string.cangbaotu20);
        textcangbaotuSummaryhuangjia[5] = getResources().getString(R.string.cangbaotu21);
        textcangbaotuSummaryhuangjia[6] = getResources().getString(R.string.cangbaotu22);
        textcangbaotuSummaryhuangjia[7] = getResources().getString(R.string.cangbaotu23);
        textcangbaotuSummaryhuangjia[8] = getResources().getString(R.string.cangbaotu24);
        String[] textcangbaotuSummarydiwang = new String[]{getResources().getString(R.string.cangbaotu25), getResources().getString(R.string.cangbaotu26), getResources().getString(R.string.cangbaotu27)};
        if (cangbaotus == null || cangbaotus.size() == 0) {
            List<Cangbaotu> cangbaotus1 = new ArrayList<>();
            // 60 maps, four per Baowu 1 to 15. (i - 1) / 4 picks the summary, so pids 1 to 4 share
            // the first summary and 57 to 60 the fifteenth.
            for (int i = 1; i <= 60; i++) {
                Cangbaotu cangbaotu = new Cangbaotu();
                cangbaotu.setName("官府藏宝图" + i);
                cangbaotu.setSummary(textcangbaotuSummaryguanfu[(i - 1) / 4]);
                cangbaotu.setPid(i);
                cangbaotu.setIsCollectionEd(false);
                cangbaotu.setNum(BaowuNUM);
                // Pictures cycle through 16 files by pid % 16, with remainder 0 mapped to cang16.
                // For example, pid 16 uses cang16, pid 5 uses cang05 and pid 301 uses cang13.
                int i1 = i % 16;
                if (i1 == 0) {
                    cangbaotu.setPic("cang/cang16.png");
                } else if (i1 <= 9) {
                    cangbaotu.setPic("cang/cang0" + i1 + ".png");
                } else {
                    cangbaotu.setPic("cang/cang" + i1 + ".png");
                }
                cangbaotus1.add(cangbaotu);
            }
            // 54 maps, six per Baowu 101 to 109. Pids 301 to 306 take the first summary and 349 to
            // 354 the ninth.
            for (int i = 301; i <= 354; i++) {
                Cangbaotu cangbaotu = new Cangbaotu();
                cangbaotu.setName("皇家藏宝图" + (i - 300));
                cangbaotu.setSummary(textcangbaotuSummaryhuangjia[(i - 301) / 6]);
                cangbaotu.setPid(i);
                cangbaotu.setIsCollectionEd(false);
                cangbaotu.setNum(BaowuNUM);
                int i1 = i % 16;
                if (i1 == 0) {
                    cangbaotu.setPic("cang/cang16.png");
                } else if (i1 <= 9) {
                    cangbaotu.setPic("cang/cang0" + i1 + ".png");
                } else {
                    cangbaotu.setPic("cang/cang" + i1 + ".png");
                }
                cangbaotus1.add(cangbaotu);
            }
            // 27 maps, nine per Baowu 201 to 203. Pids 501 to 509 take the first summary and 519
            // to 527 the third.
            for (int i = 501; i <= 527; i++) {
                Cangbaotu cangbaotu = new Cangbaotu();
                cangbaotu.setName("帝王藏宝图" + (i - 500));
                cangbaotu.setSummary(textcangbaotuSummarydiwang[(i - 501) / 9]);
                cangbaotu.setPid(i);
                cangbaotu.setIsCollectionEd(false);
                cangbaotu.setNum(BaowuNUM);
                int i1 = i % 16;
                if (i1 == 0) {
                    cangbaotu.setPic("cang/cang16.png");
                } else if (i1 <= 9) {
                    cangbaotu.setPic("cang/cang0" + i1 + ".png");
                } else {
                    cangbaotu.setPic("cang/cang" + i1 + ".png");
                }
                cangbaotus1.add(cangbaotu);
            }
            instance.saveCangbaotu(cangbaotus1);
        }
    }

    /**
     * Computes the five income parts for isshougold and resets per-day counters when the day has
     * changed. It ends by calling isshougold, which deposits the sum and marks each part as paid.
     */
    private void initDatae() {
        // Defaults to today, so a missing key triggers no reset of the bonus count.
        final String day = (String) SPUtils.get(getApplicationContext(), "caidanday", getTodayDate());
        if (!day.equals(getTodayDate())) {//最后出现彩蛋的日期跟现在的日期不一样
            SPUtils.put(getApplicationContext(), "caidancishu", 0);
        }
        UserInfo userInfo = null;
        List<UserInfo> userInfos = instance.queryUserinfo();
        // On first run this creates the single UserInfo row, with zero gold and an empty
        // dailylogin. Other methods here call get(0) on the assumption that the row exists.
        if (userInfos != null && userInfos.size() != 0) {
            userInfo = userInfos.get(0);
            num.setText(userInfo.getAllgold() + "");
        } else {
            userInfo = new UserInfo();
            userInfo.setAllgold(0);
            userInfo.setDailylogin("");
            num.setText(0 + "");
            instance.saveUserInfo(userInfo);
        }
        //已探索区域奖励
        List<UserInfo> userInfosarea = instance.queryUserinfo();
        if (userInfosarea != null && userInfosarea.size() > 0) {
            UserInfo userInfo1 = userInfosarea.get(0);
            String dailyloginstr = userInfo1.getDailylogin();
            int exploredArea = userInfo1.getExploredArea();
            String uid = Config.getInstance().getUid(this);
            // The number of fog dots for the user gives both the stored level and the explored
            // area.
            long count = DBUtils.fogDotsCount(uid);
            Config.setLevel(this,LocationUtils.getLevel(count)+"");
            double area = Double.parseDouble(LocationUtils.getArea(count));
            LogUtil.e(TAG, "currentdaymoney" + instance.queryUserinfo().get(0).getCurrentDayMoney());
            LogUtil.e(TAG, "area=" + area);
            // Before the first afternoon mark, the current whole area is only recorded as the
            // baseline, and no gold is paid for it.
            if (TextUtils.isEmpty(dailyloginstr)) {//第一次领取区域奖励
                if (((int) (area / 1.0) - 0) >= 1) {//首次只记录已探索区域，不发金币
                    areaMoney = 0;
                    userInfo1.setExploredArea((int) (area / 1.0));
                    instance.updateUserinfo(userInfo1);

                    }
            } else {
                // Example: an area of 7.8 with exploredArea 5 gives (7 - 5) * 30 = 60. isshougold
                // then adds 60 / 30 = 2 to exploredArea, making it 7. A shrinking area is clamped
                // to 0.
                areaMoney = ((int) (area / 1.0) - exploredArea) * 30;
                if (areaMoney < 0) areaMoney = 0;
            }

        }
        // The same default means nothing is reset when no date is stored. A stored date other than
        // today clears the steps already rewarded and the day's gold, and userInfo takes the
        // cleared row so a later save keeps it.
        String lastday = (String) SPUtils.get(getApplicationContext(), "dailylogin", getTodayDate());
        if (lastday != null) {
            if (!lastday.equals(getTodayDate())) {
                UserInfo userInfo1 = instance.queryUserinfo().get(0);
                userInfo1.setCurrentdaySaveStep(0);
                userInfo1.setCurrentDayMoney(0);

                instance.updateUserinfo(userInfo1);
                userInfo = userInfo1;
            }
        }
        // Afternoon bonus. With no mark at all, it is 100 after noon. With a mark for today or
        // later, it is 0. With an earlier mark, it is 100 after noon, and the day's counters are
        // also reset.
        String dailylogin = userInfo.getDailylogin();
        if (TextUtils.isEmpty(dailylogin)) {
            Calendar c = Calendar.getInstance(Locale.CHINA);
            int time = c.get(Calendar.HOUR_OF_DAY);
            if (time >= 12) {
                dailyMoney = 100;
            } else {
                dailyMoney = 0;
            }
        } else { //判断上次领取时间
            // If either string fails to parse, both dates fall back to the current time.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date daily = null, todaydate;
            try {
                daily = sdf.parse(dailylogin);
                todaydate = sdf.parse(getTodayDate());
            } catch (ParseException e) {
                daily = new Date(System.currentTimeMillis());
                todaydate = new Date(System.currentTimeMillis());
                e.printStackTrace();
            }
            if (daily.getTime() >= todaydate.getTime()) {
                dailyMoney = 0;
            } else {//上次领取日期小于今天

                Calendar c = Calendar.getInstance(Locale.CHINA);
                int time = c.get(Calendar.HOUR_OF_DAY);
                if (time >= 12) {
                    dailyMoney = 100;
                } else {
                    dailyMoney = 0;
                }
                //新的一天，重置当日记录
                userInfo.setCurrentdaySavedDistanceMoney(0);
                userInfo.setCurrentDayDailyLogin(0);
                instance.updateUserinfo(userInfo);
                isupperlimit = false;
            }
        }
        // Example: a distance of 3,500 gives 3 * 2 = 6 gold. isshougold then subtracts 6 * 500 =
        // 3,000, so 500 carries forward.
        Distance querydistance = instance.querydistance();
        if (querydistance != null) {
            LogUtil.e(TAG, "distancemoney=" + distancemoney + "    distance=" + querydistance.getDistance()
            );
            distancemoney = ((int) (querydistance.getDistance() / 1000)) * 2;
            if (distancemoney <= 0) distancemoney = 0;

        }
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        current_date = sdf.format(date);
        // Today's step row, read with LitePal; when no row exists, the step part is 0.
        List<StepBean> list = DataSupport.where("today=?", current_date).find(StepBean.class);
        if (list.size() == 0 || list.isEmpty()) {
            stepmoney = 0;
        } else if (list.size() == 1) {
            stepBean = list.get(0);
            List<UserInfo> userInfos1 = instance.queryUserinfo();
            if (userInfos1 != null && userInfos1.size() > 0) {
                UserInfo userInfo1 = userInfos1.get(0);
                // This preference is separate from UserInfo.dailylogin and holds the date on which
                // isshougold last paid step gold. If that date is today, only steps beyond
                // currentdaySaveStep count: 2,450 steps with 1,000 saved give 1,450 / 200 = 7
                // gold. Otherwise all of today's steps count.
                String dailylogin1 = (String) SPUtils.get(getApplicationContext(), "dailylogin", "");
                if (!TextUtils.isEmpty(dailylogin1)) {
                    if (dailylogin1.equals(current_date)) {
                        stepmoney = (Integer.parseInt(stepBean.getStep())
                                - userInfo1.getCurrentdaySaveStep()) / 200;
                    } else {
                        stepmoney = Integer.parseInt(stepBean.getStep()) / 200;
                    }
                } else {
                    stepmoney = Integer.parseInt(stepBean.getStep()) / 200;
                }
                LogUtil.e(TAG, "stepmeonty=" + stepmoney + "    savedstep"
                        + instance.queryUserinfo().get(0).getCurrentdaySaveStep() +
                        "    step=" + stepBean.getStep() + "    lastday=" + stepBean.getToday());
            }
        }
        // On first run, the current time truncated down to a whole hour since the epoch is stored
        // as the timer start.
        long lasttime = (long) SPUtils.get(getApplicationContext(), "meturetime", 0L);
        if (lasttime == 0) {
            long l = System.currentTimeMillis();
            long currentTime = (l / HOUR) * HOUR;
            SPUtils.put(getApplicationContext(), "meturetime", currentTime);
            lasttime = currentTime;
        }
        // Example: 2.5 hours elapsed gives 2 * 10 = 20 gold. isshougold moves the start forward by
        // 2 hours, so the remaining half hour counts next time.
        long l = System.currentTimeMillis() - lasttime;//计时开始到现在过去了多长时间
        if (l >= HOUR) {
            int hour = (int) (l / HOUR);
            serviceMoney = hour * 10;
        }
        isshougold();
    }

    /**
     * States 0 and 2 show yan and the car, and state 1 hides them; any other value changes
     * nothing.
     */
    private void SetStayHomeState(int explorestate) {
        if (car == null) {
            car = (ImageView) findViewById(R.id.gamecar);
        }
        if (explorestate == 0) {//宅在家里状态
            yan.setVisibility(View.VISIBLE);
            car.setVisibility(View.VISIBLE);
        } else if (explorestate == 1) {//去探索状态
            yan.setVisibility(View.INVISIBLE);
            car.setVisibility(View.INVISIBLE);
        } else if (explorestate == 2) {//探索结束状态
            yan.setVisibility(View.VISIBLE);
            car.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Today as yyyy-MM-dd in the device time zone. Stored dates are compared with it as strings,
     * so they have to be written in this same format.
     */
    private String getTodayDate() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    /**
     * Formats an epoch-millisecond time with the same yyyy-MM-dd pattern.
     */
    private String getDate(long time) {
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    /**
     * True when any entry returned by getRunningServices has the location service's class name.
     */
    private boolean isServiceRunning() {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager)
                getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList
                = activityManager.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo info : serviceList) {
            if (info.service.getClassName().equals("com.caltadex.fogmap.service.LocationService")) {
                isRunning = true;
            }
        }
        return isRunning;
    }

    /**
     * Whole days from str2 to str1, truncated, or -1 when str1 is the earlier date. Examples:
     * today against yesterday gives 1, today against today gives 0, and today against tomorrow
     * gives -1.
     */
    public int isDateOneBigger(String str1, String str2) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date dt1 = null;
        Date dt2 = null;
        int j = -1;
        try {
            dt1 = sdf.parse(str1);
            dt2 = sdf.parse(str2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (dt1.getTime() >= dt2.getTime()) {
            j = (int) ((dt1.getTime() - dt2.getTime()) / (1000 * 3600 * 24));
        } else if (dt1.getTime() < dt2.getTime()) {
            j = -1;
        }
        return j;
    }

    /**
     * Deposits the income computed by initDatae into the pool, capped at 200, then marks each
     * source as paid. exploredArea grows, the step and distance balances shrink, and the hourly
     * timer moves on. Nothing is written when the sum is 0.
     */
    private void isshougold() {
        if (dailyMoney < 0) dailyMoney = 0;
        if (distancemoney < 0) distancemoney = 0;
        if (stepmoney < 0) stepmoney = 0;
        if (serviceMoney < 0) serviceMoney = 0;
        if (areaMoney < 0) areaMoney = 0;
        // Example: a pool of 150 and parts of 100 + 6 + 7 + 20 + 0 = 133 fill the pool to 200. The
        // 83 above the cap is not kept, yet every source is still marked as paid below.
        final int togetherMoney = dailyMoney + distancemoney + stepmoney + serviceMoney + areaMoney;
        LogUtil.e(TAG, "dailyMoney=" + dailyMoney + "   distancemoney=" + distancemoney + "   stepmoney=" + stepmoney + "    serviceMoney=" + serviceMoney + "    areamoney=" + areaMoney);
        UserInfo userInfo = instance.queryUserinfo().get(0);
        int pool1 = userInfo.getPool();
        // A negative stored pool is set to 0 and saved before anything is added to it.
        if (pool1 < 0) {
            userInfo.setPool(0);
            instance.updateUserinfo(userInfo);
            userInfo = instance.queryUserinfo().get(0);
        }
        if (0 == togetherMoney) {
        } else {
            if (togetherMoney >= 200 - userInfo.getPool()) {
                userInfo.setPool(200);
            } else {
                userInfo.setPool(userInfo.getPool() + togetherMoney);
            }
            Calendar c = Calendar.getInstance(Locale.CHINA);
            int time = c.get(Calendar.HOUR_OF_DAY);
            // Same noon rule as the cart tap. dailyMoney is only 100 after noon, and this mark
            // makes the next initDatae compute 0 for it.
            if (time >= 12) {//中午12点以后
                //标记今日中午已经领取过金币
                userInfo.setDailylogin(getTodayDate());

            }
            // areaMoney is a multiple of 30, so this adds back exactly the whole area units just
            // paid.
            if (areaMoney > 0) {//领取完探索奖励后更新探索过的区域
                userInfo.setExploredArea(userInfo.getExploredArea() + areaMoney / 30);
            }
            // initDatae compares this step date with today before subtracting currentdaySaveStep,
            // so the 200 steps behind each paid gold are not paid again.
            if (stepmoney > 0) {
                //更新当日已领取计步金币对应的步数，避免下次领取的时候重复领取
                userInfo.setCurrentdaySaveStep(userInfo.getCurrentdaySaveStep() + (stepmoney * 200));
                //记录计步金币的领取日期
                SPUtils.put(getApplicationContext(), "dailylogin", getTodayDate());
                instance.updateUserinfo(userInfo);
            }

            // Saved before the re-query below, so that the cart drawable reflects the new pool.
            instance.updateUserinfo(userInfo);
            if (distancemoney > 0) {//更新领过的距离值,把领取的距离从总和中减去
                Distance querydistance = instance.querydistance();
                if (querydistance != null) {
                    // 500 distance units per gold, matching 2 gold per 1,000. The remainder
                    // carries forward, and the stored distance never goes below 0.
                    if (querydistance.getDistance() - (distancemoney * 500) > 0) {
                        querydistance.setDistance(querydistance.getDistance() - (distancemoney * 500));
                    } else {
                        querydistance.setDistance(0);
                    }
                    instance.updateDistance(querydistance);
                }

            }
            if (serviceMoney > 0) {
                //按已领取的整小时数推进计时起点，不满一个小时的留到下次再领取
                long lasttime = (long) SPUtils.get(getApplicationContext(), "meturetime", 0L);
                // serviceMoney / 10 is the number of whole hours just paid, so the start advances
                // by exactly that many hours.
                SPUtils.put(getApplicationContext(), "meturetime", lasttime + (serviceMoney / 10) * HOUR);
                serviceMoney = 0;
            }

            int pool = instance.queryUserinfo().get(0).getPool();
            if (pool < 0) {
                pool = 0;
                instance.queryUserinfo().get(0).setPool(0);
            }
            // Same drawable stages as in toDealNewGetMondy, using the pool after the deposit.
            if (pool < ONCEMONEY) {//变成空车
                gamexiaokuangche.setImageResource(R.drawable.da04);
            } else if (pool <= 70) {
                gamexiaokuangche.setImageResource(R.drawable.da03);
            } else if (pool <= 130) {
                gamexiaokuangche.setImageResource(R.drawable.da02);
            } else if (pool <= 200) {
                gamexiaokuangche.setImageResource(R.drawable.da01);
            } else {
                gamexiaokuangche.setImageResource(R.drawable.da01);
            }
        }
    }

    /**
     * If an exploration is running (isStayHome 1) and its start time plus duration has passed,
     * this clears the exploration fields, shows the home state and settles the reward through
     * getCangbaotu. Example: for an exploration started at T with a two-hour duration, a visit at
     * T plus three hours finishes it, while one at T plus one hour changes nothing.
     */
    private void initStayhome() {
        List<UserInfo> userInfos = instance.queryUserinfo();
        if (userInfos != null && userInfos.size() > 0) {
            UserInfo userInfo = userInfos.get(0);
            int isStayHome = userInfo.getIsStayHome();
            SetStayHomeState(isStayHome);
            if (isStayHome == 1) {
                long exploreStarttime = userInfo.getExploreStarttime();
                long outdoorTime = userInfo.getOutdoorTime();
                // A zero in either field skips the end-time check.
                if (exploreStarttime != 0 && outdoorTime != 0) {
                    long total = exploreStarttime + outdoorTime;
                    if (total < System.currentTimeMillis()) {
                        userInfo.setOutdoorTime(0);
                        userInfo.setExploreStarttime(0);
                        userInfo.setIsStayHome(0);
                        instance.updateUserinfo(userInfo);
                        SetStayHomeState(0);
                        //有挖宝奖励
                        int food1 = userInfo.getFood1();
                        int food2 = userInfo.getFood2();
                        int yifu1 = userInfo.getYifu1();
                        int yifu2 = userInfo.getYifu2();
                        int gongju1 = userInfo.getGongju1();
                        int gongju2 = userInfo.getGongju2();
                        int gongju3 = userInfo.getGongju3();
                        int gongju4 = userInfo.getGongju4();
                        getCangbaotu(food1, food2, yifu1, yifu2, gongju1, gongju2, gongju3, gongju4);
                    }
                }
            }
        }
    }

    /**
     * Decides the reward for a finished exploration from the carried items. The refund
     * fanxianmoney is the food prices, plus a third of the clothing prices, plus a fifth of the
     * tool prices. Then either Baowu 1's maps are tried, or the first matching rule below picks
     * which Baowu's maps to draw from; with no match, the refund is paid as gold.
     */
    private void getCangbaotu(int food1, int food2, int yifu1, int yifu2, int gongju1, int gongju2, int gongju3, int gongju4) {
        int food1price = 0;
        int food2price = 0;
        int yifu1price = 0;
        int yifu2price = 0;
        int gongju1price = 0;
        int gongju2price = 0;
        int gongju3price = 0;
        int gongju4price = 0;
        ArrayList<Integer> food = new ArrayList<>();
        ArrayList<Integer> yifu = new ArrayList<>();
        ArrayList<Integer> gongju = new ArrayList<>();
        // GameExploreTime preferences hold the eight item ids and the eight prices as comma lists.
        // The stored ids replace the arguments only when exactly eight are present; otherwise the
        // prices stay 0.
        SharedPreferences sharedata = getSharedPreferences("GameExploreTime", MODE_PRIVATE);
        String goodid = sharedata.getString("goodid", "");
        String goodprice = sharedata.getString("goodprice", "");
        String[] ids = goodid.split(",");
        if (ids.length == 8) {
            food1 = Integer.parseInt(ids[0]);
            food2 = Integer.parseInt(ids[1]);
            yifu1 = Integer.parseInt(ids[2]);
            yifu2 = Integer.parseInt(ids[3]);
            gongju1 = Integer.parseInt(ids[4]);
            gongju2 = Integer.parseInt(ids[5]);
            gongju3 = Integer.parseInt(ids[6]);
            gongju4 = Integer.parseInt(ids[7]);
        }
        String[] prices = goodprice.split(",");
        if (prices.length == 8) {
            food1price = Integer.parseInt(prices[0]);
            food2price = Integer.parseInt(prices[1]);
            yifu1price = Integer.parseInt(prices[2]);
            yifu2price = Integer.parseInt(prices[3]);
            gongju1price = Integer.parseInt(prices[4]);
            gongju2price = Integer.parseInt(prices[5]);
            gongju3price = Integer.parseInt(prices[6]);
            gongju4price = Integer.parseInt(prices[7]);
        }
        // A zero id marks an empty slot, so each list's size is the number of items of that kind
        // carried.
        if (food1 != 0) {
            food.add(food1);
        }
        if (food2 != 0) {
            food.add(food2);
        }
        if (yifu1 != 0) {
            yifu.add(yifu1);
        }
        if (yifu2 != 0) {
            yifu.add(yifu2);
        }
        if (gongju1 != 0) {
            gongju.add(gongju1);
        }
        if (gongju2 != 0) {
            gongju.add(gongju2);
        }
        if (gongju3 != 0) {
            gongju.add(gongju3);
        }
        if (gongju4 != 0) {
            gongju.add(gongju4);
        }
        // Integer division is applied per group. Prices 30, 20, 90, 0, 50, 50, 0, 0 give 50 + 90 /
        // 3 + 100 / 5 = 50 + 30 + 20 = 100.
        final int fanxianmoney = food1price + food2price + (yifu1price + yifu2price) / 3 + (gongju1price + gongju2price + gongju3price + gongju4price) / 5;
        List<Baowu> baowus = instance.queryBaowu();
        UserInfo userInfo = instance.queryUserinfo().get(0);
        int currentBaowu = userInfo.getCurrentBaowu();//获取当前开启的宝物
        // Until Baowu 1 is owned (currentBaowu 0 or 1), only its four maps are in play. getBaowu1
        // and isgetBaowu move currentBaowu to 2.
        if (currentBaowu == 1 || currentBaowu == 0) {//尚未开启宝物时先收集第一件宝物
            getBaowu1(fanxianmoney, 1);
        } else {
            //根据携带的食物、衣服、工具组合决定可能获得的宝物
            if (food.size() == 2 && food.contains(105) && (yifu.contains(210) || yifu.contains(211)) && yifu.size() == 2 && gongju.contains(307) && gongju.size() >= 4 && baowus.get(26).getNum() == 0) {
                // Rules are tested from the highest pid down, and the first whose item test passes
                // and whose Baowu is not yet owned wins. baowus.get(k) is the Baowu at seed
                // position k, so index 26 is pid 203, index 15 is pid 101, and indexes 0 to 14 are
                // pids 1 to 15.
                getBaowu9Pic(fanxianmoney, 203);
            } else if (food.size() == 2 && food.contains(105) && (yifu.contains(210) || yifu.contains(211)) && yifu.size() == 2 && gongju.contains(306) && gongju.size() >= 4 && baowus.get(25).getNum() == 0) {
                getBaowu9Pic(fanxianmoney, 202);
            } else if (food.size() == 2 && food.contains(105) && yifu.contains(209) && yifu.size() == 2 && gongju.contains(306) && gongju.size() >= 4 && baowus.get(24).getNum() == 0) {
                getBaowu9Pic(fanxianmoney, 201);
            } else if (food.size() == 2 && food.contains(104) && yifu.contains(206) && yifu.contains(208) && gongju.contains(303) && gongju.size() >= 2 && baowus.get(23).getNum() == 0) {
                getBaowu6Pic(fanxianmoney, 109);
            } else if (food.size() >= 2 && food.contains(103) && yifu.contains(205) && yifu.contains(207) && (gongju.contains(304) || gongju.contains(305)) && gongju.size() >= 2 && baowus.get(22).getNum() == 0) {
                getBaowu6Pic(fanxianmoney, 108);
            } else if (food.size() >= 2 && food.contains(104) && yifu.contains(208) && yifu.size() == 2 && gongju.contains(303) && gongju.size() >= 2 && (baowus.get(21).getNum() == 0 || baowus.get(20).getNum() == 0)) {
                getBaowu6Pic2to1(fanxianmoney, 107, 106);
            } else if (food.size() == 2 && food.contains(103) && yifu.contains(205) && yifu.size() == 2 && (gongju.contains(304) || gongju.contains(305)) && gongju.size() >= 2 && (baowus.get(19).getNum() == 0 || baowus.get(18).getNum() == 0)) {
                getBaowu6Pic2to1(fanxianmoney, 105, 104);
            } else if (food.size() == 2 && (yifu.contains(206)||yifu.contains(208)) && gongju.contains(303) && (baowus.get(17).getNum() == 0 || baowus.get(16).getNum() == 0)) {
                getBaowu6Pic2to1(fanxianmoney, 103, 102);
            } else if (food.size() == 2 && (yifu.contains(205)||yifu.contains(207)) && (gongju.contains(304)||gongju.contains(305)) && baowus.get(15).getNum() == 0) {
                getBaowu6Pic(fanxianmoney, 101);
            } else if (food.size() == 2 && (gongju.contains(303) || gongju.contains(304)) && yifu.size() == 2 && gongju.contains(302) && gongju.size() >= 2 && (baowus.get(14).getNum() == 0 || baowus.get(13).getNum() == 0 || baowus.get(12).getNum() == 0)) {
                getBaowu4Pic3to1(fanxianmoney, 15, 14, 13);
            } else if (food.size() == 2 && (yifu.contains(203) || yifu.contains(204)) && yifu.size() == 2 && gongju.size() >= 1 && (baowus.get(11).getNum() == 0 || baowus.get(10).getNum() == 0 || baowus.get(9).getNum() == 0)) {
                getBaowu4Pic3to1(fanxianmoney, 12, 11, 10);
            } else if (food.size() == 2 && yifu.size() == 2 && gongju.size() >= 1 && (baowus.get(8).getNum() == 0 || baowus.get(7).getNum() == 0)) {
                getBaowu4Pic2to1(fanxianmoney, 9, 8);
            } else if (food.size() >= 1 && yifu.size() == 2 && gongju.size() >= 1 && (baowus.get(6).getNum() == 0 || baowus.get(5).getNum() == 0)) {
                getBaowu4Pic2to1(fanxianmoney, 7, 6);
            } else if (food.size() == 2 && yifu.size() >= 1 && gongju.size() >= 1 && (baowus.get(4).getNum() == 0 || baowus.get(3).getNum() == 0)) {
                getBaowu4Pic2to1(fanxianmoney, 5, 4);
            } else if (food.size() >= 1 && yifu.size() >= 1 && gongju.size() >= 1 && (baowus.get(2).getNum() == 0 || baowus.get(1).getNum() == 0)) {
                getBaowu4Pic2to1(fanxianmoney, 3, 2);
            } else {
                // No rule matched, so the refund is paid as gold with a random bonus on top.
                getFanxianMoney(fanxianmoney);
            }
        }

    }

    /**
     * Draws one of Baowu 1's four maps. If Baowu 1 is owned, currentBaowu advances to 2 and the
     * refund is paid; if all four maps are held, the refund is paid. Otherwise one unheld map is
     * marked, the ids are stored for the confirm tap, and the overlay is shown with sound.
     */
    private void getBaowu1(int fanxianmoney, int currentBaowuid) {

        List<Baowu> baowus = instance.queryBaowu();
        if (baowus != null && baowus.size() > 0) {
            Baowu baowu = baowus.get(currentBaowuid - 1);
            int num = baowu.getNum();
            if (num > 0) {//已经开启
                UserInfo userInfo = instance.queryUserinfo().get(0);
                userInfo.setCurrentBaowu(2);
                instance.updateUserinfo(userInfo);
                getFanxianMoney(fanxianmoney);
            } else {
                // The arguments 1 and 4 are Baowu 1's first and last map pids in the seed layout.
                List<Cangbaotu> cangbaotus = instance.queryCangbaotu(1, 4);
                Random random = new Random();
                boolean b = isallGet(cangbaotus);
                if (b) {
                    getFanxianMoney(fanxianmoney);
                } else {
                    int i = 0;
                    // Redraws until it lands on a map whose num is not 1. isallGet returned false,
                    // so such a map exists.
                    while (cangbaotus.get(i).getNum() == 1) {
                        i = random.nextInt(4);
                    }
                    Cangbaotu cangbaotu = cangbaotus.get(i);
                    cangbaotu.setNum(1);
                    String name = cangbaotu.getName();
                    instance.updateCangbaotu(cangbaotu);
                    // Kept for the confirm tap, which passes them to isgetBaowu to check whether
                    // the set is now complete.
                    mCuurentbaowuid = currentBaowuid;
                    mFanxianmoney = fanxianmoney;
                    tvcangbaotuname.setText(name);
                    iv_cangbaotu.setImageResource(R.drawable.cang_sp);
                    rl_bg.setVisibility(View.VISIBLE);
                    startMedia("cangbaotu");
                    startAnim();
                    player.start();
                }
            }
        } else {
            getFanxianMoney(fanxianmoney);
        }
    }

    private void getBaowu4Pic(int fanxianmoney, int currentBaowuid) {
        List<Baowu> baowus = instance.queryBaowu();
        if (baowus != null && baowus.size() > 0) {
            Baowu baowu = baowus.get(currentBaowuid - 1);
            int num = baowu.getNum();
            if (num > 0) {
                getFanxianMoney(fanxianmoney);
            } else {
                List<Cangbaotu> cangbaotus = instance.queryCangbaotu(currentBaowuid * 4 - 3, currentBaowuid * 4);
                Random random = new Random();
                int i = 0;
                while (cangbaotus.get(i).getNum() == 1) {
                    i = random.nextInt(4);
                }
                Cangbaotu cangbaotu = cangbaotus.get(i);
                cangbaotu.setNum(1);
                String name = cangbaotu.getName();
                instance.updateCangbaotu(cangbaotu);
                mCuurentbaowuid = currentBaowuid;
                mFanxianmoney = fanxianmoney;
                tvcangbaotuname.setText(name);
                iv_cangbaotu.setImageResource(R.drawable.cang_sp);
                rl_bg.setVisibility(View.VISIBLE);
                startMedia("cangbaotu");
                startAnim();
                player.start();

            }
        } else {
            getFanxianMoney(fanxianmoney);
        }
    }

    /**
     * Called with the pairs (3, 2), (5, 4), (7, 6) and (9, 8), where the first id is one above the
     * second. It loads the eight maps of both Baowu, starting from the lower one's range; for 2
     * that is pids 5 to 12. Indexes 0 to 3 belong to the lower Baowu and 4 to 7 to the higher.
     */
    private void getBaowu4Pic2to1(int fanxianmoney, final int currentBaowuid, int currentBaowuid2) {
        List<Baowu> baowus = instance.queryBaowu();
        if (baowus != null && baowus.size() > 0) {
            Baowu baowu = baowus.get(currentBaowuid - 1);
            final Baowu baowu2 = baowus.get(currentBaowuid2 - 1);
            int num = baowu.getNum();
            int num2 = baowu2.getNum();
            // Both Baowu are owned, so the refund is paid instead of a map.
            if (num > 0 && num2 > 0) {
                getFanxianMoney(fanxianmoney);
            } else {
                List<Cangbaotu> cangbaotus = instance.queryCangbaotu(currentBaowuid2 * 4 - 3, currentBaowuid2 * 4 + 4);
                boolean b = isallGet(cangbaotus);
                if (b) {
                    getFanxianMoney(fanxianmoney);
                } else {

                    Random random = new Random();
                    int i = 0;
                    final Cangbaotu cangbaotu;
                    String name;
                    while (cangbaotus.get(i).getNum() == 1) {//获取到同一藏宝图
                        i = random.nextInt(8);
                    }
                    cangbaotu = cangbaotus.get(i);
                    cangbaotu.setNum(1);
                    name = cangbaotu.getName();
                    instance.updateCangbaotu(cangbaotu);
                    // Example: index 2 is pid 7, which lies in Baowu 2's range, so Baowu 2 is the
                    // one whose set isgetBaowu will check.
                    if (i <= 3) {
                        mCuurentbaowuid = currentBaowuid2;
                    } else {
                        mCuurentbaowuid = currentBaowuid;
                    }
                    mFanxianmoney = fanxianmoney;
                    tvcangbaotuname.setText(name);
                    iv_cangbaotu.setImageResource(R.drawable.cang_sp);
                    startMedia("cangbaotu");
                    rl_bg.setVisibility(View.VISIBLE);
                    startAnim();
                    player.start();
                }
            }
        } else {
            getFanxianMoney(fanxianmoney);
        }
    }

    /**
     * Called with (15, 14, 13) and (12, 11, 10). It loads twelve maps starting from the lowest
     * Baowu's range, for example pids 49 to 60 for 13. Indexes 0 to 3 map to the lowest id, 4 to 7
     * to the middle one and 8 to 11 to the highest, and the draw repeats until an unheld map is
     * found.
     */
    private void getBaowu4Pic3to1(int fanxianmoney, final int currentBaowuid, int currentBaowuid2, int currentBaowuid3) {
        List<Baowu> baowus = instance.queryBaowu();
        if (baowus != null && baowus.size() > 0) {
            Baowu baowu = baowus.get(currentBaowuid - 1);
            Baowu baowu2 = baowus.get(currentBaowuid2 - 1);
            final Baowu baowu3 = baowus.get(currentBaowuid3 - 1);
            int num = baowu.getNum();
            int num2 = baowu2.getNum();
            int num3 = baowu3.getNum();
            if (num > 0 && num2 > 0 && num3 > 0) {
                getFanxianMoney(fanxianmoney);
            } else {
                List<Cangbaotu> cangbaotus = instance.queryCangbaotu(currentBaowuid3 * 4 - 3, currentBaowuid3 * 4 + 8);
                Random random = new Random();
                int i = 0;
                boolean b = isallGet(cangbaotus);
                if (b) {
                    getFanxianMoney(fanxianmoney);
                } else {
                    while (cangbaotus.get(i).getNum() == 1) {
                        i = random.nextInt(12);
                    }
                    Cangbaotu cangbaotu;
                    String name;
                    cangbaotu = cangbaotus.get(i);
                    cangbaotu.setNum(1);
                    name = cangbaotu.getName();
                    instance.updateCangbaotu(cangbaotu);
                    // Example: index 9 is pid 58, inside Baowu 15's range of 57 to 60.
                    if (i <= 3) {
                        mCuurentbaowuid = currentBaowuid3;

                    } else if (i <= 7) {
                        mCuurentbaowuid = currentBaowuid2;

                    } else {
                        mCuurentbaowuid = currentBaowuid;

                    }
                    mFanxianmoney = fanxianmoney;
                    tvcangbaotuname.setText(name);

                    iv_cangbaotu.setImageResource(R.drawable.cang_sp);
                    startMedia("cangbaotu");
                    rl_bg.setVisibility(View.VISIBLE);
                    startAnim();
                    player.start();
                }
            }
        } else {
            getFanxianMoney(fanxianmoney);
        }
    }

    /**
     * Six-map Baowu 101 to 109. Id 100 + k covers pids 300 + 6k - 5 to 300 + 6k, so 108 covers 343
     * to 348. Only two random picks are tried; if both hit held maps, the refund is paid even
     * though unheld maps may remain.
     */
    private void getBaowu6Pic(int fanxianmoney, int currentBaowuid) {
        List<Baowu> baowus = instance.queryBaowu(currentBaowuid);
        if (baowus != null && baowus.size() > 0) {
            Baowu baowu = baowus.get(0);
            int num = baowu.getNum();
            if (num > 0) {
                getFanxianMoney(fanxianmoney);
            } else {
                String name = "";
                int i;
                Cangbaotu cangbaotu;
                List<Cangbaotu> cangbaotus = instance.queryCangbaotu((currentBaowuid - 100) * 6 - 5 + 300, (currentBaowuid - 100) * 6 + 300);
                Random random = new Random();
                boolean b=false;
                // Each pick that lands on a held map just moves to the next try; the first unheld
                // map ends the loop.
                for (int j = 0; j < 2; j++) {
                    i = random.nextInt(6);
                    cangbaotu = cangbaotus.get(i);
                    int num1 = cangbaotu.getNum();
                    if (num1 == 0) {
                        cangbaotu.setNum(1);
                        name = cangbaotu.getName();
                        b=true;
                        instance.updateCangbaotu(cangbaotu);
                        mCuurentbaowuid = currentBaowuid;
                        mFanxianmoney = fanxianmoney;
                        tvcangbaotuname.setText(name);
                        iv_cangbaotu.setImageResource(R.drawable.cang_sp);
                        startMedia("cangbaotu");
                        rl_bg.setVisibility(View.VISIBLE);
                        startAnim();
                        player.start();
                        break;
                    }
                }
                if (!b) {
                    getFanxianMoney(fanxianmoney);
                }
            }
        } else {
            getFanxianMoney(fanxianmoney);
        }
    }

    /**
     * Called with (103, 102), (105, 104) and (107, 106). It loads twelve maps from the lower id's
     * range, for example 307 to 318 for 102, where indexes 0 to 5 belong to the lower id and 6 to
     * 11 to the higher. Up to five random picks are made; if all hit held maps, the refund is
     * paid.
     */
    private void getBaowu6Pic2to1(int fanxianmoney, final int currentBaowuid, int currentBaowuid2) {
        List<Baowu> baowus = instance.queryBaowu(currentBaowuid);
        final List<Baowu> baowus2 = instance.queryBaowu(currentBaowuid2);
        if (baowus != null && baowus.size() > 0 && baowus2 != null && baowus2.size() > 0) {
            Baowu baowu = baowus.get(0);
            Baowu baowu2 = baowus2.get(0);
            int num = baowu.getNum();
            int num2 = baowu2.getNum();
            if (num > 0 && num2 > 0) {
                getFanxianMoney(fanxianmoney);
            } else {
                int i;
                Cangbaotu cangbaotu;
                List<Cangbaotu> cangbaotus = instance.queryCangbaotu((currentBaowuid2 - 100) * 6 - 5 + 300, (currentBaowuid2 - 100) * 6 + 300 + 6);
                Random random = new Random();
                String name;
                boolean b=false;
                for (int j = 0; j < 5; j++) {
                    i = random.nextInt(12);
                    cangbaotu = cangbaotus.get(i);
                    int num1 = cangbaotu.getNum();
                    if (num1 == 0) {
                        cangbaotu.setNum(1);
                        name = cangbaotu.getName();
                        b=true;
                        instance.updateCangbaotu(cangbaotu);
                        // Example: index 8 is pid 315, which lies in Baowu 103's range of 313 to
                        // 318.
                        if (i <= 5) {
                            mCuurentbaowuid = currentBaowuid2;

                        } else {
                            mCuurentbaowuid = currentBaowuid;

                        }
                        mFanxianmoney = fanxianmoney;
                        tvcangbaotuname.setText(name);

                        iv_cangbaotu.setImageResource(R.drawable.cang_sp);
                        startMedia("cangbaotu");
                        rl_bg.setVisibility(View.VISIBLE);
                        startAnim();
                        player.start();
                        break;
                    }
                }
                if (!b) {
                    getFanxianMoney(fanxianmoney);
                }
            }
        } else {
            getFanxianMoney(fanxianmoney);
        }
    }

    /**
     * Nine-map Baowu 201 to 203. Id 200 + k covers pids 500 + 9k - 8 to 500 + 9k, so 201 covers
     * 501 to 509. Up to three random picks are made before the refund is paid instead.
     */
    private void getBaowu9Pic(int fanxianmoney, int currentBaowuid) {
        List<Baowu> baowus = instance.queryBaowu(currentBaowuid);
        if (baowus != null && baowus.size() > 0) {
            Baowu baowu = baowus.get(0);
            int num = baowu.getNum();
            if (num > 0) {
                getFanxianMoney(fanxianmoney);
            } else {
                String name = "";
                Cangbaotu cangbaotu;
                int i;
                List<Cangbaotu> cangbaotus = instance.queryCangbaotu((currentBaowuid - 200) * 9 - 8 + 500, (currentBaowuid - 200) * 9 + 500);
                Random random = new Random();
                boolean b=false;
                for (int j = 0; j < 3; j++) {
                    i = random.nextInt(9);
                    cangbaotu = cangbaotus.get(i);
                    int num1 = cangbaotu.getNum();
                    if (num1 == 0) {
                        cangbaotu.setNum(1);
                        name = cangbaotu.getName();
                        b=true;
                        instance.updateCangbaotu(cangbaotu);
                        mCuurentbaowuid = currentBaowuid;

                        mFanxianmoney = fanxianmoney;
                        tvcangbaotuname.setText(name);
                        iv_cangbaotu.setImageResource(R.drawable.cang_sp);
                        startMedia("cangbaotu");
                        rl_bg.setVisibility(View.VISIBLE);
                        startAnim();
                        player.start();
                        break;
                    }
                }
                if (!b) {
                    getFanxianMoney(fanxianmoney);
                }
            }
        } else {
            getFanxianMoney(fanxianmoney);
        }
    }

    /**
     * Adds a random 0 to 49 percent, rounded down: 100 with a draw of 37 becomes 137. The gold is
     * credited only when the player closes the dialog that follows.
     */
    private void getFanxianMoney(int allmoney) {
        Random random = new Random();
        int i = random.nextInt(50);
        showdialogFanxian(allmoney + allmoney * i / 100);
    }

    /**
     * Runs on the overlay's confirm tap with the Baowu id and refund saved by a getBaowu method.
     * When every map of that Baowu's range is held, the maps are flagged as collected. An unowned
     * Baowu is then granted, shown from assets and isbowubotton is set, while an owned one pays
     * the refund. An incomplete set does nothing more.
     */
    private void isgetBaowu(int currentBaowuId, int fanxianmoney) {
        if (tv_cangbaotu == null) tv_cangbaotu = (TextView) findViewById(R.id.tv_cangbaotu);
        List<Cangbaotu> cangbaotus = null;
        // Dispatch by id band: 1 to 15 have four maps each, 101 to 109 six, and 201 to 203 nine.
        if (currentBaowuId >= 1 && currentBaowuId <= 15) {
            cangbaotus = instance.queryCangbaotu(currentBaowuId * 4 - 3, currentBaowuId * 4);
            boolean allget = isallGet(cangbaotus);
            if (allget) {
                SetAllGet(cangbaotus);
                List<Baowu> baowus1 = instance.queryBaowu();
                if (baowus1 != null && baowus1.size() > 0) {
                    // Baowu 1 to 15 sit at list index id - 1, matching the seed order.
                    Baowu baowu1 = baowus1.get(currentBaowuId - 1);
                    int num = baowu1.getNum();
                    if (num > 0) {
                        getFanxianMoney(fanxianmoney);
                    } else {
                        baowu1.setNum(1);
                        // Loads the Baowu picture from the app's assets folder into the overlay
                        // image.
                        Glide.with(getApplicationContext())
                                .load("file:///android_asset/" + baowu1.getPic())
                                .diskCacheStrategy(DiskCacheStrategy.DATA)
                                .into(iv_cangbaotu);
                        String name1 = baowu1.getName();
                        tvcangbaotuname.setText(name1);
                        tv_cangbaotu.setText("获得宝物");
                        instance.updateBaowu(baowu1);
                        startMedia("baowu");
                        rl_bg.setVisibility(View.VISIBLE);
                        startAnim();
                        UserInfo userInfo = instance.queryUserinfo().get(0);
                        // Owning a Baowu from 1 to 15 through this branch unlocks the full rule
                        // set in getCangbaotu.
                        userInfo.setCurrentBaowu(2);
                        instance.updateUserinfo(userInfo);
                        isbowubotton = true;
                        if (!player.isPlaying()) player.start();
                    }

                }
            }
        } else if (currentBaowuId >= 101 && currentBaowuId <= 109) {
            // Same range as in getBaowu6Pic: id 100 + k checks pids 300 + 6k - 5 to 300 + 6k.
            cangbaotus = instance.queryCangbaotu((currentBaowuId - 100) * 6 + 300 - 5, (currentBaowuId - 100) * 6 + 300);
            boolean allget = isallGet(cangbaotus);
            if (allget) {
                SetAllGet(cangbaotus);
                // Ids above 100 are looked up by pid rather than by list position.
                List<Baowu> baowus1 = instance.queryBaowu(currentBaowuId);
                if (baowus1 != null && baowus1.size() > 0) {
                    Baowu baowu1 = baowus1.get(0);
                    int num = baowu1.getNum();
                    if (num > 0) {
                        getFanxianMoney(fanxianmoney);
                    } else {
                        baowu1.setNum(1);
                        Glide.with(getApplicationContext())
                                .load("file:///android_asset/" + baowu1.getPic())
                                .diskCacheStrategy(DiskCacheStrategy.DATA)
                                .into(iv_cangbaotu);
                        String name1 = baowu1.getName();
                        tvcangbaotuname.setText(name1);
                        tv_cangbaotu.setText("获得宝物");
                        instance.updateBaowu(baowu1);
                        isbowubotton = true;

                        startMedia("baowu");
                        rl_bg.setVisibility(View.VISIBLE);
                        startAnim();
                        player.start();
                    }
                }
            }
        } else if (currentBaowuId >= 201 && currentBaowuId <= 203) {
            // Same range as in getBaowu9Pic: id 200 + k checks pids 500 + 9k - 8 to 500 + 9k.
            cangbaotus = instance.queryCangbaotu((currentBaowuId - 200) * 9 - 8 + 500, (currentBaowuId - 200) * 9 + 500);
            boolean allget = isallGet(cangbaotus);
            if (allget) {
                SetAllGet(cangbaotus);
                List<Baowu> baowus1 = instance.queryBaowu(currentBaowuId);
                if (baowus1 != null && baowus1.size() > 0) {
                    Baowu baowu1 = baowus1.get(0);
                    int num = baowu1.getNum();
                    if (num > 0) {
                        getFanxianMoney(fanxianmoney);
                    } else {

                        startMedia("baowu");
                        rl_bg.setVisibility(View.VISIBLE);
                        startAnim();
                        baowu1.setNum(1);
                        String name1 = baowu1.getName();
                        tvcangbaotuname.setText(name1);
                        tv_cangbaotu.setText("获得宝物");
                        instance.updateBaowu(baowu1);
                        isbowubotton = true;
                        Glide.with(getApplicationContext())
                                .load("file:///android_asset/" + baowu1.getPic())
                                .diskCacheStrategy(DiskCacheStrategy.DATA)
                                .into(iv_cangbaotu);
                        player.start();
                    }
                }
            }
        }

    }

    /**
     * Flags every map of a completed set as collected and saves each one.
     */
    private void SetAllGet(List<Cangbaotu> cangbaotus) {
        for (Cangbaotu cangbaotu : cangbaotus) {
            cangbaotu.setIsCollectionEd(true);
            instance.updateCangbaotu(cangbaotu);
        }
    }

    private void testGailv() {
        int n1 = 0;
        int n2 = 0;
        int n3 = 0;
        int n4 = 0;
        int n5 = 0;
        int n6 = 0;
        int n7 = 0;
        int n8 = 0;
        int n9 = 0;
        int n10 = 0;
        int n11 = 0;
        int n12 = 0;
        int n13 = 0;
        int n14 = 0;
        int n15 = 0;
        int n16 = 0;
        Random random = new Random();
        for (int k = 0; k < 10; k++) {
            int i = random.nextInt(10);
            int[] chances = new int[]{1, 1, 1, 1, 2, 2, 2, 3, 3, 4};
            int baowu = chances[i];
            if (baowu == 1) {
                n1++;
            } else if (baowu == 2) {
                n2++;
            } else if (baowu == 3) {
                n3++;
            } else if (baowu == 4) {
                n4++;
            } else if (baowu == 5) {
                n5++;
            } else if (baowu == 6) {
                n6++;
            } else if (baowu == 7) {
                n7++;
            } else if (baowu == 8) {
                n8++;
            } else if (baowu == 9) {
                n9++;
            } else if (baowu == 10) {
                n10++;
            } else if (baowu == 11) {
                n11++;
            } else if (baowu == 12) {
                n12++;
            } else if (baowu == 13) {
                n13++;
            } else if (baowu == 14) {
                n14++;
            } else if (baowu == 15) {
                n15++;
            } else if (baowu == 16) {
                n16++;
            }
        }
        LogUtil.e("random", "n1=" + (n1 / 100.0) + "%");
        LogUtil.e("random", "n2=" + n2 / 100.0 + "%");
        LogUtil.e("random", "n3=" + n3 / 100.0 + "%");
        LogUtil.e("random", "n4=" + n4 / 100.0 + "%");
        LogUtil.e("random", "n5=" + n5 / 100.0 + "%");
        LogUtil.e("random", "n6=" + n6 / 100.0 + "%");
        LogUtil.e("random", "n7=" + n7 / 100.0 + "%");
        LogUtil.e("random", "n8=" + n8 / 100.0 + "%");
        LogUtil.e("random", "n9=" + n9 / 100.0 + "%");
        LogUtil.e("random", "n10=" + n10 / 100.0 + "%");
        LogUtil.e("random", "n11=" + n11 / 100.0 + "%");
        LogUtil.e("random", "n12=" + n12 / 100.0 + "%");
        LogUtil.e("random", "n13=" + n13 / 100.0 + "%");
        LogUtil.e("random", "n14=" + n14 / 100.0 + "%");
        LogUtil.e("random", "n15=" + n15 / 100.0 + "%");
        LogUtil.e("random", "n16=" + n16 / 100.0 + "%");

    }

    /**
     * Pending award held between a getBaowu call and the overlay's confirm tap: the refund, and
     * the Baowu whose set the new map belongs to.
     */
    private int mFanxianmoney;
    private int mCuurentbaowuid;

    private void startMedia(String cangbaotu) {
    }

    /**
     * Prepares the player once from an asset. The descriptor's offset and length are passed
     * because an asset descriptor can point inside the packaged app file. Preparing synchronously
     * here lets later start calls play at once; a failure is only logged.
     */
    private void initPlayer() {
        try {
            player = new MediaPlayer();
            AssetFileDescriptor Fd = getAssets().openFd("cangbaotu.mp3");
            player.setDataSource(Fd.getFileDescriptor(), Fd.getStartOffset(), Fd.getLength());

            player.prepare();
            player.setLooping(false);
            // The descriptor may be closed as soon as setDataSource has returned.
            Fd.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The drawable has to be an animation list for the cast to succeed; start plays it on the
     * overlay background.
     */
    private void startAnim() {
        iv_getCangbaotuBg.setImageResource(R.drawable.getcangbaotu_animation);
        AnimationDrawable drawableCangbaotu = (AnimationDrawable) iv_getCangbaotuBg.getDrawable();
        drawableCangbaotu.start();
    }

    /**
     * Tells the player that an exploration is still running. It shows a digging frame animation,
     * the given message and a confirm button that closes the dialog.
     */
    private void showdialogExploreing(String msg) {
        View notice = getLayoutInflater().inflate(R.layout.exploreing_notice, null);
        TextView tv_msg = (TextView) notice.findViewById(R.id.tv_2);
        ImageView ivren = notice.findViewById(R.id.tv_1);
        ivren.setImageResource(R.drawable.wakuang_animation);
        AnimationDrawable drawable = (AnimationDrawable) ivren.getDrawable();
        drawable.start();
        tv_msg.setText(msg);
        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(notice);
        dialog.show();
        notice.findViewById(R.id.tv_queren).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 2 && requestCode == 1) {//去探索得到的回传数据
            // Only a non-empty msg extra opens the result dialog.
            String msg = data.getStringExtra("msg");
            if (!TextUtils.isEmpty(msg)) {
                showdialogExplore(msg);
            }
        }
    }

    /**
     * Shows the message returned by the exploration screen with a loading-cart animation; outside
     * touches, iv_close and confirm all dismiss it.
     */
    private void showdialogExplore(String msg) {
        View notice = getLayoutInflater().inflate(R.layout.exploration_dialog, null);
        TextView tv_msg = (TextView) notice.findViewById(R.id.tv_2);
        TextView tvqueen = (TextView) notice.findViewById(R.id.tv_queren);
        tv_msg.setText(msg);
        ImageView iv_car = (ImageView) notice.findViewById(R.id.iv_car);
        iv_car.setImageResource(R.drawable.loadingcar_animation);
        AnimationDrawable drawable = (AnimationDrawable) iv_car.getDrawable();
        drawable.start();
        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(notice);
        dialog.show();
        notice.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        tvqueen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Multiplies dp by the density and adds 0.5 to round: 10 dp at density 2.75 gives 27.5 + 0.5,
     * truncated to 28 px.
     */
    public int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * From KitKat on, makes the status and navigation bars translucent, then grows bar_layout by
     * the status-bar height so that its content starts below the bar.
     */
    public void setStatus() {
        // 沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 透明导航栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            bar_layout = (ViewGroup) findViewById(R.id.bar_layout);
            if (bar_layout != null) {
                // 获取到状态栏的高度
                final int statusBarHeight = getStatusBarHeight();
                // Posted so the height is read after layout; read any earlier, it would still be
                // 0. Example: a 56 px bar plus a 24 px status bar gives 80.
                bar_layout.post(new Runnable() {
                    @Override
                    public void run() {
                        // 获取toolBar的高度
                        int barHeight = bar_layout.getHeight();
                        // 获取toolBar的布局参数
                        ViewGroup.LayoutParams layoutParams = bar_layout.getLayoutParams();
                        // 将状态栏的高度添加到toolBar的高度上面
                        layoutParams.height = statusBarHeight + barHeight;
                        // 将修改好的layoutparmas在塞回去
                        bar_layout.setLayoutParams(layoutParams);
                    }
                });
            }
        }
    }

    /**
     * From Lollipop on, draws transparent bars and lays content out under the status bar, and
     * under the navigation bar too when navi is true. On KitKat it uses the translucent flags
     * instead.
     */
    public void setStatusBar(boolean navi) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            if (navi) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.setNavigationBarColor(Color.TRANSPARENT);
            } else {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (navi) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    //动态的获取状态栏的高度
    protected int getStatusBarHeight() {
        // Reads the internal status_bar_height resource id by reflection and converts it to
        // pixels. Any exception returns 0, which leaves bar_layout at its own height.
        int barHeight = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            barHeight = getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return barHeight;
    }

    /**
     * The pivot sits at the bottom centre (pivotY 1.0), so the help icon grows upward to 1.4 times
     * its size and then shrinks back, taking 250 ms each way.
     */
    private void startMoGuAnim() {
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.4f, 1.0f, 1.4f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
        scaleAnimation.setDuration(250);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                ScaleAnimation scaleAnimation = new ScaleAnimation(1.4f, 1.0f, 1.4f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
                scaleAnimation.setDuration(250);
                iv_help.startAnimation(scaleAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        iv_help.startAnimation(scaleAnimation);
    }

    /**
     * Picks the found item by amount: below 300 uses yuanmu, 300 to 599 kuangshi, and 600 or more
     * yaocai; for example, 137 gives yuanmu. Either button credits the gold once, because the
     * isShowing check stops a second tap after dismissal from paying again.
     */
    private void showdialogFanxian(final int money) {
        final List<UserInfo> userInfos = instance.queryUserinfo();
        int state;
        if (money < 300) {
            state = 0;
        } else if (money < 600) {
            state = 1;
        } else {
            state = 2;
        }

        View notice = getLayoutInflater().inflate(R.layout.exploration_backhome_dialog, null);
        ImageView iv_1 = (ImageView) notice.findViewById(R.id.iv_1);
        TextView tv_1 = (TextView) notice.findViewById(R.id.tv_1);
        TextView tv_msg = (TextView) notice.findViewById(R.id.tv_2);
        if (state == 0) {
            iv_1.setImageResource(R.drawable.yuanmu);
            tv_1.setText("原木");
            tv_msg.setText("没有找到藏宝图，但发现了原木，卖掉以后获得" + money + "金币 。");
        } else if (state == 1) {
            iv_1.setImageResource(R.drawable.kuangshi);
            tv_msg.setText("没有找到藏宝图，但发现了矿石，卖掉以后获得" + money + "金币 。");
            tv_1.setText("矿石");
        } else {
            iv_1.setImageResource(R.drawable.yaocai);
            tv_1.setText("药材");
            tv_msg.setText("没有找到藏宝图，但发现了药材，卖掉以后获得" + money + "金币 。");
        }
        TextView tvqueen = (TextView) notice.findViewById(R.id.tv_queren);
        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(notice);
        dialog.show();
        notice.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    // userInfos was read when the dialog opened; its first row gets the gold added
                    // and is saved.
                    UserInfo userInfo = userInfos.get(0);
                    userInfo.setAllgold(userInfo.getAllgold() + money);
                    instance.updateUserinfo(userInfo);
                    num.setText(userInfo.getAllgold() + "");
                }
            }
        });
        tvqueen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    UserInfo userInfo = userInfos.get(0);
                    userInfo.setAllgold(userInfo.getAllgold() + money);
                    instance.updateUserinfo(userInfo);
                    num.setText(userInfo.getAllgold() + "");
                }
            }
        });
    }

    /**
     * Generic notice with the title blanked and the given message. Outside touches do not close
     * it; its confirm button does.
     */
    private void showdialog(String msg) {
        View notice = getLayoutInflater().inflate(R.layout.exploration_notice, null);
        TextView tv_msg = (TextView) notice.findViewById(R.id.tv_2);
        TextView tv_1 = (TextView) notice.findViewById(R.id.tv_1);
        tv_1.setText("");
        tv_msg.setText(msg);
        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(notice);
        dialog.show();
        notice.findViewById(R.id.tv_queren).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

  }
