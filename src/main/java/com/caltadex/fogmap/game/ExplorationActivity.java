/*
 * Screen where the player fills eight slots (two food, two yifu and four gongju) with owned Goods
 * and then starts an exploration. onCreate binds the views and restores the slot ids saved in the
 * first UserInfo row. Tapping a slot opens opendialog, whose picker list is the shared goodses
 * field drawn by Myadapter, and each pick goes through dealData, which updates both the id field
 * and the stored row. The start button checks that every category has at least one filled slot and
 * asks for confirmation. startexplore then marks the user as out, gets a duration from
 * getExplorerTime, spends the equipped items through dealconsume (both read the eight id fields,
 * which it leaves untouched while clearing the stored row), and closes with result code 2 and a
 * random message.
 */
package com.caltadex.fogmap.game;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.umeng.analytics.MobclickAgent;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.baseactivity.BaseActivity;
import com.caltadex.fogmap.greendao.Baowu;
import com.caltadex.fogmap.greendao.DbMangaer;
import com.caltadex.fogmap.greendao.Goods;
import com.caltadex.fogmap.greendao.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class ExplorationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * List currently shown in the picker dialog. opendialog replaces it each time it opens, and
     * both Myadapter and the item-click listeners index into it by position, so it must not change
     * while a picker is open.
     */
    private List<Goods> goodses;
    /**
     * Goods pid held in each slot, with 0 meaning the slot is empty. Food ids come from the
     * 101–105 range, yifu from 201–211 and gongju from 301–307, as queried in opendialog. dealData
     * keeps these fields and the matching UserInfo columns in step.
     */
    private int foodid1;
    private int foodid2;
    private int yifuid1;
    private int yifuid2;
    private int gongjuid1;
    private int gongjuid2;
    private int gongjuid3;
    private int gongjuid4;
    /**
     * SharedPreferences key, in the "GameExploreTime" file, for the count of early explorations
     * that getExplorerTime has granted a fixed duration.
     */
    private String TIME = "time3";
    /**
     * Messages returned to the caller when an exploration starts. startexplore picks an index with
     * nextInt(5), so the array must keep at least five entries.
     */
    private String [] StrNote = new String [] {"寻宝之路开启！待你将一路上的宝藏都收入囊中。",
            "这次路上会遇到怎样的故事呢~", "真理的大海，让未发现的一切事物躺卧在我的眼前，任我去探寻。",
    "背起行囊，一起去领略寻宝路上未知的精彩吧！", "带着寻宝的心，勇敢地迈出探索的第一步吧！"};
    /**
     * Database helper assigned in initView. initData, dealData, getExplorerTime and dealconsume
     * all use it, so initView must run before any of them.
     */
    private DbMangaer instance;
    /**
     * Application context used for analytics events, so the event calls do not hold on to the
     * activity.
     */
    private Context mContext;
    /**
     * Slot image views. A filled slot shows the item's asset picture, and an emptied slot gets a
     * null drawable from dealData.
     */
    private ImageView food1;
    private ImageView food2;
    private ImageView yifu1;
    private ImageView yifu2;
    private ImageView gongju1;
    private ImageView gongju2;
    private ImageView gongju3;
    private ImageView gongju4;
    private ImageView start_ts;

    /**
     * initView must come before initData, because initData reads the database helper and loads
     * images into the views that initView assigns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exploration_activity);
        mContext = getApplicationContext();
        initView();
        initData();
    }

    private void initData() {
        UserInfo userInfo = instance.queryUserinfo().get(0);
        foodid1 = userInfo.getFood1();
        foodid2 = userInfo.getFood2();
        yifuid1 = userInfo.getYifu1();
        yifuid2 = userInfo.getYifu2();
        gongjuid1 = userInfo.getGongju1();
        gongjuid2 = userInfo.getGongju2();
        gongjuid3 = userInfo.getGongju3();
        gongjuid4 = userInfo.getGongju4();

        // Zero marks an empty slot, so no query or image load is attempted. A non-zero id must
        // still match an existing Goods row, because get(0) on an empty result throws.
        if (foodid1 != 0) {
            List<Goods> goodses1 = instance.queryGoods(foodid1);
            String pic = goodses1.get(0).getPic();
            // DiskCacheStrategy.DATA keeps the source bytes in Glide's disk cache. The same
            // pattern is used for every asset image on this screen.
            Glide.with(getApplicationContext()).load("file:///android_asset/" + pic + ".png").diskCacheStrategy(DiskCacheStrategy.DATA).into(food1);
        }
        if (foodid2 != 0) {
            List<Goods> goodses1 = instance.queryGoods(foodid2);
            String pic = goodses1.get(0).getPic();
            Glide.with(getApplicationContext()).load("file:///android_asset/" + pic + ".png").diskCacheStrategy(DiskCacheStrategy.DATA).into(food2);
        }
        if (yifuid1 != 0) {
            List<Goods> goodses1 = instance.queryGoods(yifuid1);
            String pic = goodses1.get(0).getPic();
            Glide.with(getApplicationContext()).load("file:///android_asset/" + pic + ".png").diskCacheStrategy(DiskCacheStrategy.DATA).into(yifu1);
        }
        if (yifuid2 != 0) {
            List<Goods> goodses1 = instance.queryGoods(yifuid2);
            String pic = goodses1.get(0).getPic();
            Glide.with(getApplicationContext()).load("file:///android_asset/" + pic + ".png").diskCacheStrategy(DiskCacheStrategy.DATA).into(yifu2);
        }
        if (gongjuid1 != 0) {
            List<Goods> goodses1 = instance.queryGoods(gongjuid1);
            String pic = goodses1.get(0).getPic();
            Glide.with(getApplicationContext()).load("file:///android_asset/" + pic + ".png").diskCacheStrategy(DiskCacheStrategy.DATA).into(gongju1);
        }
        if (gongjuid2 != 0) {
            List<Goods> goodses1 = instance.queryGoods(gongjuid2);
            String pic = goodses1.get(0).getPic();
            Glide.with(getApplicationContext()).load("file:///android_asset/" + pic + ".png").diskCacheStrategy(DiskCacheStrategy.DATA).into(gongju2);
        }
        if (gongjuid3 != 0) {
            List<Goods> goodses1 = instance.queryGoods(gongjuid3);
            String pic = goodses1.get(0).getPic();
            Glide.with(getApplicationContext()).load("file:///android_asset/" + pic + ".png").diskCacheStrategy(DiskCacheStrategy.DATA).into(gongju3);
        }
        if (gongjuid4 != 0) {
            List<Goods> goodses1 = instance.queryGoods(gongjuid4);
            String pic = goodses1.get(0).getPic();
            Glide.with(getApplicationContext()).load("file:///android_asset/" + pic + ".png").diskCacheStrategy(DiskCacheStrategy.DATA).into(gongju4);
        }
    }

    /**
     * Looks up the views and registers this activity as the click listener for the close area, the
     * start button and all eight slots, so that onClick can dispatch on view id.
     */
    private void initView() {
        instance = DbMangaer.getInstance(this);
        start_ts = (ImageView) findViewById(R.id.start_ts);
        food1 = (ImageView) findViewById(R.id.food1);
        food2 = (ImageView) findViewById(R.id.food2);
        yifu1 = (ImageView) findViewById(R.id.yifu1);
        yifu2 = (ImageView) findViewById(R.id.yifu2);
        gongju1 = (ImageView) findViewById(R.id.gongju1);
        gongju2 = (ImageView) findViewById(R.id.gongju2);
        gongju3 = (ImageView) findViewById(R.id.gongju3);
        gongju4 = (ImageView) findViewById(R.id.gongju4);

        findViewById(R.id.rl_close).setOnClickListener(this);
        start_ts.setOnClickListener(this);
        food1.setOnClickListener(this);
        food2.setOnClickListener(this);
        yifu1.setOnClickListener(this);
        yifu2.setOnClickListener(this);
        gongju1.setOnClickListener(this);
        gongju2.setOnClickListener(this);
        gongju3.setOnClickListener(this);
        gongju4.setOnClickListener(this);
    }

    /**
     * The close area finishes the screen and start_ts runs the checks before an exploration. Each
     * slot tap maps to a code from 1 to 8 (food1, food2, yifu1, yifu2, gongju1 to gongju4), which
     * opendialog and dealData switch on.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_close:
                finish();
                MobclickAgent.onEvent(mContext, "exitExplora");
                break;
            case R.id.start_ts:
                MobclickAgent.onEvent(mContext, "startExplora");
                // The checks run in a fixed order (food, then yifu, then gongju), and only the
                // first category with no filled slot produces a notice. For example, with no food
                // and no gongju, only the food notice appears.
                if (foodid1 ==0 && foodid2 ==0) {
                    View notice = getLayoutInflater().inflate(R.layout.exploration_notice, null);
                    ((TextView) (notice.findViewById(R.id.tv_2))).setText("必须带上食物才能探索！");
                    // Touches outside do not close the notice, so the player must tap tv_queren to
                    // dismiss it.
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
                } else if (yifuid1 ==0 && yifuid2 ==0) {
                    View notice = getLayoutInflater().inflate(R.layout.exploration_notice, null);
                    ((TextView) (notice.findViewById(R.id.tv_2))).setText("必须带上衣服才能探索！");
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
                } else if (gongjuid1 ==0 && gongjuid2 ==0 && gongjuid3 ==0 && gongjuid4 ==0) {
                    View notice = getLayoutInflater().inflate(R.layout.exploration_notice, null);
                    ((TextView) (notice.findViewById(R.id.tv_2))).setText("必须带上工具才能探索！");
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
                } else {
                    // All three categories have at least one item, so a confirmation popup is
                    // shown. tv_queren starts the exploration, and tv_xiugai only closes the popup
                    // so the player can keep changing slots.
                    View popu = getLayoutInflater().inflate(R.layout.exploration_popu, null);
                    final Dialog jiluDialog = new Dialog(this, R.style.dialog);
                    jiluDialog.setCanceledOnTouchOutside(false);
                    jiluDialog.setContentView(popu);
                    jiluDialog.show();
                    popu.findViewById(R.id.tv_queren).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MobclickAgent.onEvent(mContext, "startExploraTrue");
                            // startexplore finishes the activity when a UserInfo row exists, and
                            // the popup is dismissed right after it.
                            startexplore();
                            jiluDialog.dismiss();
                        }
                    });
                    popu.findViewById(R.id.tv_xiugai).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MobclickAgent.onEvent(mContext, "startExploraFalse");
                            jiluDialog.dismiss();
                        }
                    });
                }
                break;
            // Each slot tap logs its own analytics event before opening the picker for that slot
            // code.
            case R.id.food1:
                MobclickAgent.onEvent(mContext, "selectfood1");
                opendialog(1);
                break;
            case R.id.food2:
                MobclickAgent.onEvent(mContext, "selectfood2");
                opendialog(2);
                break;
            case R.id.yifu1:
                MobclickAgent.onEvent(mContext, "selectyifu1");
                opendialog(3);
                break;
            case R.id.yifu2:
                MobclickAgent.onEvent(mContext, "selectyifu2");
                opendialog(4);
                break;
            case R.id.gongju1:
                MobclickAgent.onEvent(mContext, "selectgongju1");
                opendialog(5);
                break;
            case R.id.gongju2:
                MobclickAgent.onEvent(mContext, "selectgongju2");
                opendialog(6);
                break;
            case R.id.gongju3:
                MobclickAgent.onEvent(mContext, "selectgongju3");
                opendialog(7);
                break;
            case R.id.gongju4:
                MobclickAgent.onEvent(mContext, "selectgongju4");
                opendialog(8);
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing unless a UserInfo row exists. It sets isStayHome to 1 and the start time to the
     * current clock, stores the duration from getExplorerTime, empties the eight slot columns and
     * saves the row. It then spends the items and returns a message. The local instance shadows
     * the field but comes from the same getInstance call.
     */
    private void startexplore(){
        DbMangaer instance = DbMangaer.getInstance(this);
        List<UserInfo> userInfos = instance.queryUserinfo();
        if (userInfos != null && userInfos.size() > 0) {
            UserInfo userInfo = userInfos.get(0);
            userInfo.setIsStayHome(1); // 1为在外；0为在家
            userInfo.setExploreStarttime(System.currentTimeMillis());
            int currentBaowu = userInfo.getCurrentBaowu();
            // getExplorerTime reads the slot fields and may advance the stored run counter, so it
            // must be called exactly once per started exploration.
            long explorerTime = getExplorerTime(currentBaowu);
            userInfo.setOutdoorTime(explorerTime); // 探索时长。

            // Only the stored columns are cleared here. The id fields still hold the equipped
            // items, which lets getExplorerTime above and dealconsume below see the loadout.
            userInfo.setFood1(0);
            userInfo.setFood2(0);
            userInfo.setYifu1(0);
            userInfo.setYifu2(0);
            userInfo.setGongju1(0);
            userInfo.setGongju2(0);
            userInfo.setGongju3(0);
            userInfo.setGongju4(0);

            instance.updateUserinfo(userInfo);

            // The field values are passed as arguments, so dealconsume works on the loadout as it
            // was when the start was confirmed.
            dealconsume(foodid1, foodid2, yifuid1, yifuid2, gongjuid1, gongjuid2, gongjuid3, gongjuid4);
            //产出提示语

            Random random = new Random();
            // nextInt(5) yields 0 to 4, one index for each entry of StrNote.
            int i = random.nextInt(5);
            String msg = StrNote[i];

            Intent intent = new Intent();
            intent.putExtra("msg", msg);
            // Result code 2 with the extra "msg" tells the launching screen that an exploration
            // began and which message to show.
            setResult(2, intent);
            finish();
        }
    }

    /**
     * Chooses the exploration length in milliseconds. The first four explorations get fixed
     * lengths (10, 30, 60 and 90 minutes) tracked by the counter under TIME. The counter is
     * written only in those four branches, so from the fifth run on it stays at 4 and the loadout
     * rules below decide. For example, on a fresh install the counter reads 0, so the result is
     * 600000 ms and 1 is stored.
     */
    private long getExplorerTime(int currentBaowu) {

        SharedPreferences sharedata = getSharedPreferences("GameExploreTime", Context.MODE_PRIVATE);
        int time = sharedata.getInt(TIME, 0);
        SharedPreferences.Editor edit = sharedata.edit();

        long l ;

        // 10 * 60 * 1000 = 600000 ms. The later steps give 1800000, 3600000 and 5400000 ms.
        if (time == 0) {
            edit.putInt(TIME,time+1);
            // apply writes asynchronously, and the in-memory value updates at once, so the next
            // call sees the new count.
            edit.apply();
            l = 10 * 60 * 1000;
        } else if (time == 1) {
            edit.putInt(TIME,time+1);
            edit.apply();
            l = 30 * 60 * 1000;
        } else if (time == 2) {
            edit.putInt(TIME,time+1);
            edit.apply();
            l = 60 * 60 * 1000;
        } else if (time == 3) {
            edit.putInt(TIME,time+1);
            edit.apply();
            l = 90 * 60 * 1000;
        } else {
            // Collects the non-empty slot ids per category. The list sizes then count filled
            // slots: 0 to 2 for food and yifu, 0 to 4 for gongju.
            ArrayList<Integer> food = new ArrayList<>();
            ArrayList<Integer> yifu = new ArrayList<>();
            ArrayList<Integer> gongju = new ArrayList<>();
            if (foodid1 != 0) {
                food.add(foodid1);
            }
            if (foodid2 != 0) {
                food.add(foodid2);
            }
            if (yifuid1 != 0) {
                yifu.add(yifuid1);
            }
            if (yifuid2 != 0) {
                yifu.add(yifuid2);
            }
            if (gongjuid1 != 0) {
                gongju.add(gongjuid1);
            }
            if (gongjuid2 != 0) {
                gongju.add(gongjuid2);
            }
            if (gongjuid3 != 0) {
                gongju.add(gongjuid3);
            }
            if (gongjuid4 != 0) {
                gongju.add(gongjuid4);
            }
            // The Baowu list is indexed by position (1 to 26 below), and a rule mostly applies
            // only while the Baowu at its position has num 0. The list must hold at least 27
            // entries for get(26) to succeed. Thanks to && short-circuiting, a lookup only runs
            // once the earlier parts of its condition have passed.
            List<Baowu> baowus = instance.queryBaowu();
            // The first matching branch wins, and the branches run from the strictest loadouts
            // down. For example, food {105, 101}, yifu {210, 201}, four gongju including 307, and
            // position 26 at num 0 give 4 * 60 * 60 * 1000 = 14400000 ms. gongju.size() >= 4 means
            // all four gongju slots are filled.
            if (food.size() == 2 && food.contains(105) && (yifu.contains(210) || yifu.contains(211)) &&
                    yifu.size() == 2 && gongju.contains(307) && gongju.size() >= 4 &&
                    baowus.get(26).getNum() == 0) {
                l = 4 * 60 * 60 * 1000;
            } else if (food.size() == 2 && food.contains(105) && (yifu.contains(210) || yifu.contains(211)) &&
                    yifu.size() == 2 && gongju.contains(306) && gongju.size() >= 4 &&
                    baowus.get(25).getNum() == 0) {
                l = 4 * 60 * 60 * 1000;
            } else if (food.size() == 2 && food.contains(105) &&
                    yifu.contains(209) && yifu.size() == 2 && gongju.contains(306) && gongju.size() >= 4 &&
                    baowus.get(24).getNum() == 0) {
                l = 4 * 60 * 60 * 1000;
            } else if (food.size() == 2 && food.contains(104) && (yifu.contains(206) && yifu.contains(208)) &&
                    gongju.contains(303) && gongju.size() >= 2 && baowus.get(23).getNum() == 0) {
                // Three hours is 10800000 ms. The 3-hour rules need fewer gongju (two or more)
                // than the 4-hour ones.
                l = 3 * 60 * 60 * 1000;
            } else if (food.size() >= 2 && food.contains(103) && yifu.contains(205) && yifu.contains(207) &&
                    (gongju.contains(304) || gongju.contains(305)) && gongju.size() >= 2 &&
                    baowus.get(22).getNum() == 0) {
                l = 3 * 60 * 60 * 1000;
            } else if (food.size() >= 2 && food.contains(104) && yifu.contains(208) &&
                    yifu.size() == 2 && gongju.contains(303) && gongju.size() >= 2 &&
                    (baowus.get(21).getNum() == 0 || baowus.get(20).getNum() == 0)) {
                l = 3 * 60 * 60 * 1000;
            } else if (food.size() == 2 && food.contains(103) && yifu.contains(205) &&
                    yifu.size() == 2 && (gongju.contains(304) || gongju.contains(305)) && gongju.size() >= 2 &&
                    (baowus.get(19).getNum() == 0 || baowus.get(18).getNum() == 0)) {
                l = 3 * 60 * 60 * 1000;
            } else if (food.size() == 2 && (yifu.contains(206) || yifu.contains(208)) &&
                    gongju.contains(303) && (baowus.get(17).getNum() == 0 || baowus.get(16).getNum() == 0)) {
                l = 3 * 60 * 60 * 1000;
            } else if (food.size() == 2 && yifu.contains(205) && yifu.contains(207) && (gongju.contains(304) || gongju.contains(305)) &&
                    baowus.get(15).getNum() == 0) {
                l = 3 * 60 * 60 * 1000;
            } else if (food.size() == 2 && (gongju.contains(303) || gongju.contains(304)) && yifu.size() == 2 &&
                    gongju.contains(302) && gongju.size() >= 2 &&
                    (baowus.get(14).getNum() == 0 || baowus.get(13).getNum() == 0 || baowus.get(12).getNum() == 0)) {
                // From here down, every branch including the final else yields 2 * 60 * 60 * 1000
                // = 7200000 ms. The conditions only decide which branch is taken, not the length.
                l = 2 * 60 * 60 * 1000;
            } else if (food.size() == 2 && (yifu.contains(203) || yifu.contains(204)) && yifu.size() == 2 && gongju.size() >= 1 &&
                    baowus.get(11).getNum() == 0 || baowus.get(10).getNum() == 0 || baowus.get(9).getNum() == 0) {
                l = 2 * 60 * 60 * 1000;
            } else if (food.size() == 2 && yifu.size() == 2 && gongju.size() >= 1 &&
                    (baowus.get(8).getNum() == 0 || baowus.get(7).getNum() == 0)) {
                l = 2 * 60 * 60 * 1000;
            } else if (food.size() >= 1 && yifu.size() == 2 && gongju.size() >= 1 &&
                    (baowus.get(6).getNum() == 0 || baowus.get(5).getNum() == 0)) {
                l = 2 * 60 * 60 * 1000;
            } else if (food.size() == 2 && yifu.size() >= 1 && gongju.size() >= 1 &&
                    (baowus.get(4).getNum() == 0 || baowus.get(3).getNum() == 1)) {
                l = 2 * 60 * 60 * 1000;
            } else if (food.size() >= 1 && yifu.size() >= 1 && gongju.size() >= 1 &&
                    (baowus.get(2).getNum() == 0 || baowus.get(1).getNum() == 0)) {
                l = 2 * 60 * 60 * 1000;
            } else {
                l = 2 * 60 * 60 * 1000;
            }
        }
        return l;
    }

    /**
     * Builds the picker for slot code i. It sets the title text, queries the category's pid range
     * into goodses, and leaves out items already held by the other slots of the same category, so
     * one item cannot occupy two of them. It then attaches Myadapter and a click listener. The
     * dialog can be closed by tapping outside it or the close icon.
     */
    private void opendialog(final int i) {
        final Dialog dialog = new Dialog(this, R.style.dialog);
        View view = View.inflate(getApplicationContext(), R.layout.dialog_beginexplore, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        ListView listView = ((ListView) view.findViewById(R.id.listview));
        TextView tvname = (TextView) view.findViewById(R.id.name);

        ImageView close = ((ImageView) view.findViewById(R.id.iv_close));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // One adapter is created per dialog. It reads goodses at draw time, so goodses must be
        // reassigned in the switch before setAdapter is called.
        Myadapter myadapter = new Myadapter();

        switch (i) {
            case 1:
                tvname.setText("食物");
                goodses = DbMangaer.getInstance(getApplicationContext()).queryGoods(101, 105);
                // The food1 picker drops the item currently in food2. An empty food2 holds 0,
                // which is compared against the listed pids.
                for (int j = 0; j < goodses.size(); j++) {
                    if (goodses.get(j).getPid() == foodid2) {
                        goodses.remove(goodses.get(j));
                    }
                }
                listView.setAdapter(myadapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int ii, long l) {
                        // The picked picture is loaded right away. dealData then sets the final
                        // slot state, and picking the item that already fills this slot empties
                        // the slot and clears its image.
                        Glide.with(getApplicationContext()).load("file:///android_asset/" + goodses.get(ii).getPic() + ".png").diskCacheStrategy(DiskCacheStrategy.DATA).into(food1);
                        dealData(i, goodses.get(ii).getPid(), goodses.get(ii).getPic());
                        HashMap<String, String> map = new HashMap<>();
                        map.put("name", goodses.get(ii).getName());
                        map.put("bagId", "foodid1");
                        // The analytics event carries the item name and which slot it went into,
                        // under the keys "name" and "bagId".
                        MobclickAgent.onEvent(mContext, "explorbag", map);
                        dialog.dismiss();
                    }
                });
                break;
            case 2:
                tvname.setText("食物");
                goodses = DbMangaer.getInstance(getApplicationContext()).queryGoods(101, 105);
                for (int j = 0; j < goodses.size(); j++) {
                    if (goodses.get(j).getPid() == foodid1) {
                        goodses.remove(goodses.get(j));
                    }
                }
                listView.setAdapter(myadapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int ii, long l) {
                        Glide.with(getApplicationContext()).load("file:///android_asset/" + goodses.get(ii).getPic() + ".png").diskCacheStrategy(DiskCacheStrategy.DATA).into(food2);
                        dealData(i, goodses.get(ii).getPid(), goodses.get(ii).getPic());
                        HashMap<String, String> map = new HashMap<>();
                        map.put("name", goodses.get(ii).getName());
                        map.put("bagId", "foodid2");
                        MobclickAgent.onEvent(mContext, "explorbag", map);
                        dialog.dismiss();
                    }
                });
                break;
            case 3:
                tvname.setText("衣服");
                // The yifu list covers pids 201 to 211, and the yifu1 picker leaves out the item
                // in yifu2.
                goodses = DbMangaer.getInstance(getApplicationContext()).queryGoods(201, 211);
                for (int j = 0; j < goodses.size(); j++) {
                    if (goodses.get(j).getPid() == yifuid2) {
                        goodses.remove(goodses.get(j));
                    }
                }
                listView.setAdapter(myadapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int ii, long l) {
                        Glide.with(getApplicationContext()).load("file:///android_asset/" + goodses.get(ii).getPic() + ".png").diskCacheStrategy(DiskCacheStrategy.DATA).into(yifu1);
                        dealData(i, goodses.get(ii).getPid(), goodses.get(ii).getPic());
                        HashMap<String, String> map = new HashMap<>();
                        map.put("name", goodses.get(ii).getName());
                        map.put("bagId", "yifuid1");
                        MobclickAgent.onEvent(mContext, "explorbag", map);
                        dialog.dismiss();
                    }
                });
                break;
            case 4:
                tvname.setText("衣服");
                goodses = DbMangaer.getInstance(getApplicationContext()).queryGoods(201, 211);
                for (int j = 0; j < goodses.size(); j++) {
                    if (goodses.get(j).getPid() == yifuid1) {
                        goodses.remove(goodses.get(j));
                    }
                }
                listView.setAdapter(myadapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int ii, long l) {
                        Glide.with(getApplicationContext()).load("file:///android_asset/" + goodses.get(ii).getPic() + ".png").diskCacheStrategy(DiskCacheStrategy.DATA).into(yifu2);
                        dealData(i, goodses.get(ii).getPid(), goodses.get(ii).getPic());
                        HashMap<String, String> map = new HashMap<>();
                        map.put("name", goodses.get(ii).getName());
                        map.put("bagId", "yifuid2");
                        MobclickAgent.onEvent(mContext, "explorbag", map);
                        dialog.dismiss();
                    }
                });
                break;
            case 5:
                tvname.setText("工具");
                // The gongju pickers build a new filtered list that keeps only items not held by
                // any of the other three gongju slots, then swap it into goodses.
                goodses = DbMangaer.getInstance(getApplicationContext()).queryGoods(301, 307);
                List<Goods> temp  = new ArrayList<>();
                for (int j = 0; j < goodses.size(); j++) {
                    int id = goodses.get(j).getPid();
                    // For the gongju1 picker, the items in gongju2, gongju3 and gongju4 are
                    // excluded.
                    if (id != gongjuid2 && id != gongjuid3 && id != gongjuid4) {
                        temp.add(goodses.get(j));
                    }
                }
                goodses = temp;
                listView.setAdapter(myadapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int ii, long l) {
                        Glide.with(getApplicationContext()).load("file:///android_asset/" + goodses.get(ii).getPic() + ".png").diskCacheStrategy(DiskCacheStrategy.DATA).into(gongju1);
                        dealData(i, goodses.get(ii).getPid(), goodses.get(ii).getPic());
                        HashMap<String, String> map = new HashMap<>();
                        map.put("name", goodses.get(ii).getName());
                        map.put("bagId", "gongjuid1");
                        MobclickAgent.onEvent(mContext, "explorbag", map);
                        dialog.dismiss();
                    }
                });
                break;
            case 6:
                tvname.setText("工具");
                goodses = DbMangaer.getInstance(getApplicationContext()).queryGoods(301, 307);
                List<Goods> temp1  = new ArrayList<>();
                for (int j = 0; j < goodses.size(); j++) {
                    int id = goodses.get(j).getPid();
                    // Same filter for gongju2, which excludes the items in gongju1, gongju3 and
                    // gongju4.
                    if (id != gongjuid1 && id != gongjuid3 && id != gongjuid4) {
                        temp1.add(goodses.get(j));
                    }
                }
                goodses = temp1;
                listView.setAdapter(myadapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int ii, long l) {
                        Glide.with(getApplicationContext()).load("file:///android_asset/" + goodses.get(ii).getPic() + ".png").diskCacheStrategy(DiskCacheStrategy.DATA).into(gongju2);
                        dealData(i, goodses.get(ii).getPid(), goodses.get(ii).getPic());
                        HashMap<String, String> map = new HashMap<>();
                        map.put("name", goodses.get(ii).getName());
                        map.put("bagId", "gongjuid2");
                        MobclickAgent.onEvent(mContext, "explorbag", map);
                        dialog.dismiss();
                    }
                });
                break;
            case 7:
                tvname.setText("工具");
                goodses = DbMangaer.getInstance(getApplicationContext()).queryGoods(301, 307);
                List<Goods> temp2  = new ArrayList<>();
                for (int j = 0; j < goodses.size(); j++) {
                    int id = goodses.get(j).getPid();
                    // Same filter for gongju3, which excludes the items in gongju1, gongju2 and
                    // gongju4.
                    if (id != gongjuid1 && id != gongjuid2 && id != gongjuid4) {
                        temp2.add(goodses.get(j));
                    }
                }
                goodses = temp2;
                listView.setAdapter(myadapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int ii, long l) {
                        Glide.with(getApplicationContext()).load("file:///android_asset/" + goodses.get(ii).getPic() + ".png").diskCacheStrategy(DiskCacheStrategy.DATA).into(gongju3);
                        dealData(i, goodses.get(ii).getPid(), goodses.get(ii).getPic());
                        HashMap<String, String> map = new HashMap<>();
                        map.put("name", goodses.get(ii).getName());
                        map.put("bagId", "gongjuid3");
                        MobclickAgent.onEvent(mContext, "explorbag", map);
                        dialog.dismiss();
                    }
                });
                break;
            case 8:
                tvname.setText("工具");
                goodses = DbMangaer.getInstance(getApplicationContext()).queryGoods(301, 307);
                List<Goods> temp3  = new ArrayList<>();
                for (int j = 0; j < goodses.size(); j++) {
                    int id = goodses.get(j).getPid();
                    // Same filter for gongju4, which excludes the items in gongju1, gongju2 and
                    // gongju3.
                    if (id != gongjuid1 && id != gongjuid2 && id != gongjuid3) {
                        temp3.add(goodses.get(j));
                    }
                }
                goodses = temp3;
                listView.setAdapter(myadapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int ii, long l) {
                        Glide.with(getApplicationContext()).load("file:///android_asset/" + goodses.get(ii).getPic() + ".png").diskCacheStrategy(DiskCacheStrategy.DATA).into(gongju4);
                        dealData(i, goodses.get(ii).getPid(), goodses.get(ii).getPic());
                        HashMap<String, String> map = new HashMap<>();
                        map.put("name", goodses.get(ii).getName());
                        map.put("bagId", "gongjuid4");
                        MobclickAgent.onEvent(mContext, "explorbag", map);
                        dialog.dismiss();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Applies a pick to slot code i and saves it at once through updateUserinfo, so the loadout
     * persists even if the player leaves without starting. An empty slot takes the id, picking the
     * item already in the slot empties it, and any other item replaces the current one. For
     * example, with foodid1 = 103, picking 103 sets it to 0 and clears the picture, while picking
     * 104 sets it to 104.
     */
    private void dealData(int i, int id, String pic) {
        // A fresh copy of the first UserInfo row is read on every pick, so only the changed slot
        // column differs from what is stored.
        UserInfo userInfo = instance.queryUserinfo().get(0);
        switch (i) {
            case 1:
                // No image load is needed in the empty-slot branch because the picker's click
                // listener has already loaded the picture.
                if (foodid1 == 0) {
                    foodid1 = id;
                    userInfo.setFood1(id);
                } else if (foodid1 == id) {
                    foodid1 = 0;
                    userInfo.setFood1(0);
                    food1.setImageDrawable(null);
                } else {
                    foodid1 = id;
                    userInfo.setFood1(id);
                    Glide.with(getApplicationContext()).load("file:///android_asset/" + pic + ".png").diskCacheStrategy(DiskCacheStrategy.DATA).into(food1);
                }
                instance.updateUserinfo(userInfo);
                break;
            case 2:
                if (foodid2 == 0) {
                    foodid2 = id;
                    userInfo.setFood2(id);
                } else if (foodid2 == id) {
                    foodid2 = 0;
                    userInfo.setFood2(0);
                    food2.setImageDrawable(null);
                } else {
                    foodid2 = id;
                    userInfo.setFood2(id);
                    Glide.with(getApplicationContext()).load("file:///android_asset/" + pic + ".png").diskCacheStrategy(DiskCacheStrategy.DATA).into(food2);
                }
                instance.updateUserinfo(userInfo);
                break;
            case 3:
                if (yifuid1 == 0) {
                    yifuid1 = id;
                    userInfo.setYifu1(id);
                } else if (yifuid1 == id) {
                    yifuid1 = 0;
                    userInfo.setYifu1(0);
                    yifu1.setImageDrawable(null);
                } else {
                    yifuid1 = id;
                    userInfo.setYifu1(id);
                    Glide.with(getApplicationContext()).load("file:///android_asset/" + pic + ".png").diskCacheStrategy(DiskCacheStrategy.DATA).into(yifu1);
                }
                instance.updateUserinfo(userInfo);
                break;
            case 4:
                if (yifuid2 == 0) {
                    yifuid2 = id;
                    userInfo.setYifu2(id);
                } else if (yifuid2 == id) {
                    yifuid2 = 0;
                    userInfo.setYifu2(0);
                    yifu2.setImageDrawable(null);
                } else {
                    yifuid2 = id;
                    userInfo.setYifu2(id);
                    Glide.with(getApplicationContext()).load("file:///android_asset/" + pic + ".png").diskCacheStrategy(DiskCacheStrategy.DATA).into(yifu2);
                }
                instance.updateUserinfo(userInfo);
                break;
            // The gongju slots follow the same three-way rule as the food and yifu slots.
            case 5:
                if (gongjuid1 == 0) {
                    gongjuid1 = id;
                    userInfo.setGongju1(id);
                    gongjuid1 = id;
                } else if (gongjuid1 == id) {
                    gongjuid1 = 0;
                    userInfo.setGongju1(0);
                    gongju1.setImageDrawable(null);
                } else {
                    gongjuid1 = id;
                    userInfo.setGongju1(id);
                    Glide.with(getApplicationContext()).load("file:///android_asset/" + pic + ".png").diskCacheStrategy(DiskCacheStrategy.DATA).into(gongju1);
                }
                instance.updateUserinfo(userInfo);
                break;
            case 6:
                if (gongjuid2 == 0) {
                    gongjuid2 = id;
                    userInfo.setGongju2(id);
                } else if (gongjuid2 == id) {
                    gongjuid2 = 0;
                    userInfo.setGongju2(0);
                    gongju2.setImageDrawable(null);
                } else {
                    gongjuid2 = id;
                    userInfo.setGongju2(id);
                    Glide.with(getApplicationContext()).load("file:///android_asset/" + pic + ".png").diskCacheStrategy(DiskCacheStrategy.DATA).into(gongju2);
                }
                instance.updateUserinfo(userInfo);
                break;
            case 7:
                if (gongjuid3 == 0) {
                    gongjuid3 = id;
                    userInfo.setGongju3(id);
                } else if (gongjuid3 == id) {
                    gongjuid3 = 0;
                    userInfo.setGongju3(0);
                    gongju3.setImageDrawable(null);
                } else {
                    gongjuid3 = id;
                    userInfo.setGongju3(id);
                    Glide.with(getApplicationContext()).load("file:///android_asset/" + pic + ".png").diskCacheStrategy(DiskCacheStrategy.DATA).into(gongju3);
                }
                instance.updateUserinfo(userInfo);
                break;
            case 8:
                if (gongjuid4 == 0) {
                    gongjuid4 = id;
                    userInfo.setGongju4(id);
                } else if (gongjuid4 == id) {
                    gongjuid4 = 0;
                    userInfo.setGongju4(0);
                    gongju4.setImageDrawable(null);
                } else {
                    gongjuid4 = id;
                    userInfo.setGongju4(id);
                    Glide.with(getApplicationContext()).load("file:///android_asset/" + pic + ".png").diskCacheStrategy(DiskCacheStrategy.DATA).into(gongju4);
                }
                instance.updateUserinfo(userInfo);
                break;
            default:
                break;
        }
    }

    /**
     * Spends the loadout. It writes the eight ids as "goodid" and their prices as "goodprice",
     * comma-joined in slot order with 0 for empty slots. A food item loses one unit of num. A yifu
     * or gongju item first counts down consume (the uses left on its current unit), and when that
     * reaches 0 it uses up one unit and resets consume to 3 for yifu or 5 for gongju. A row whose
     * last unit is used is deleted.
     */
    private void dealconsume(int food1, int food2, int yifu1, int yifu2, int gongju1, int gongju2, int gongju3, int gongju4) {
        SharedPreferences sharedata = getSharedPreferences("GameExploreTime", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedata.edit();
        // For example, food1 = 103, yifu1 = 205, gongju1 = 301 and all other slots empty give
        // "103,0,205,0,301,0,0,0".
        edit.putString("goodid", food1 + "," + food2 + "," + yifu1 + "," + yifu2 + "," + gongju1 + "," + gongju2 + "," + gongju3 + "," + gongju4);
        int foodprice1 = 0;
        int foodprice2 = 0;
        int yifuprice1 = 0;
        int yifuprice2 = 0;
        int gongjuprice1 = 0;
        int gongjuprice2 = 0;
        int gongjuprice3 = 0;
        int gongjuprice4 = 0;

        // Food has no per-unit uses. For example, num 2 becomes 1 and is saved, while num 1
        // deletes the row.
        if (food1 != 0) {
            List<Goods> goodses = instance.queryGoods(food1);
            if (goodses != null && goodses.size() > 0) {
                Goods good = goodses.get(0);
                // The price is taken before any change, and stays 0 when the item is missing or
                // the slot is empty.
                foodprice1 = good.getPrice();
                int num = good.getNum();
                if (num > 1) {
                    good.setNum(good.getNum() - 1);
                    instance.updateGood(good);
                } else {
                    instance.deleteGood(good);
                }
            }
        }
        if (food2 != 0) {
            List<Goods> goodses = instance.queryGoods(food2);
            if (goodses != null && goodses.size() > 0) {
                Goods good = goodses.get(0);
                foodprice2 = good.getPrice();
                int num = good.getNum();
                if (num > 1) {
                    good.setNum(good.getNum() - 1);
                    instance.updateGood(good);
                } else {
                    instance.deleteGood(good);
                }
            }
        }
        if (yifu1 != 0) {
            List<Goods> goodses = instance.queryGoods(yifu1);
            if (goodses != null && goodses.size() > 0) {
                Goods good = goodses.get(0);
                yifuprice1 = good.getPrice();
                // For example, consume 2 becomes 1 and is saved. consume 1 becomes 0, so with num
                // 2 the row is saved with num 1 and consume 3, and with num 1 the row is deleted.
                int consume = good.getConsume() - 1;
                if (consume != 0) {
                    good.setConsume(consume);
                    instance.updateGood(good);
                } else {
                    int num = good.getNum() - 1;
                    if (num != 0) {
                        // The reset value of 3 matches the per-unit multiplier Myadapter uses for
                        // yifu durability.
                        good.setConsume(3);
                        good.setNum(num);
                        instance.updateGood(good);
                    } else {
                        instance.deleteGood(good);
                    }
                }
            }
        }
        if (yifu2 != 0) {
            List<Goods> goodses = instance.queryGoods(yifu2);
            if (goodses != null && goodses.size() > 0) {
                Goods good = goodses.get(0);
                yifuprice2 = good.getPrice();
                int consume = good.getConsume() - 1;
                if (consume != 0) {
                    good.setConsume(consume);
                    instance.updateGood(good);
                } else {
                    int num = good.getNum() - 1;
                    if (num != 0) {
                        good.setConsume(3);
                        good.setNum(num);
                        instance.updateGood(good);
                    } else {
                        instance.deleteGood(good);
                    }
                }
            }
        }
        // Gongju items use the same countdown as yifu, but each fresh unit gets 5 uses.
        if (gongju1 != 0) {
            List<Goods> goodses = instance.queryGoods(gongju1);
            if (goodses != null && goodses.size() > 0) {
                Goods good = goodses.get(0);
                gongjuprice1 = good.getPrice();
                int consume = good.getConsume() - 1;
                if (consume != 0) {
                    good.setConsume(consume);
                    instance.updateGood(good);
                } else {
                    int num = good.getNum() - 1;
                    if (num != 0) {
                        // The reset value of 5 matches the per-unit multiplier Myadapter uses for
                        // gongju durability.
                        good.setConsume(5);
                        good.setNum(num);
                        instance.updateGood(good);
                    } else {
                        instance.deleteGood(good);
                    }
                }
            }
        }
        if (gongju2 != 0) {
            List<Goods> goodses = instance.queryGoods(gongju2);
            if (goodses != null && goodses.size() > 0) {
                Goods good = goodses.get(0);
                gongjuprice2 = good.getPrice();
                int consume = good.getConsume() - 1;
                if (consume != 0) {
                    good.setConsume(consume);
                    instance.updateGood(good);
                } else {
                    int num = good.getNum() - 1;
                    if (num != 0) {
                        good.setConsume(5);
                        good.setNum(num);
                        instance.updateGood(good);
                    } else {
                        instance.deleteGood(good);
                    }
                }
            }
        }
        if (gongju3 != 0) {
            List<Goods> goodses = instance.queryGoods(gongju3);
            if (goodses != null && goodses.size() > 0) {
                Goods good = goodses.get(0);
                gongjuprice3 = good.getPrice();
                int consume = good.getConsume() - 1;
                if (consume != 0) {
                    good.setConsume(consume);
                    instance.updateGood(good);
                } else {
                    int num = good.getNum() - 1;
                    if (num != 0) {
                        good.setConsume(5);
                        good.setNum(num);
                        instance.updateGood(good);
                    } else {
                        instance.deleteGood(good);
                    }
                }
            }
        }
        if (gongju4 != 0) {
            List<Goods> goodses = instance.queryGoods(gongju4);
            if (goodses != null && goodses.size() > 0) {
                Goods good = goodses.get(0);
                gongjuprice4 = good.getPrice();
                int consume = good.getConsume() - 1;
                if (consume != 0) {
                    good.setConsume(consume);
                    instance.updateGood(good);
                } else {
                    int num = good.getNum() - 1;
                    if (num != 0) {
                        good.setConsume(5);
                        good.setNum(num);
                        instance.updateGood(good);
                    } else {
                        instance.deleteGood(good);
                    }
                }
            }
        }
        // The price string uses the same slot order as "goodid", so entry n of one lines up with
        // entry n of the other.
        edit.putString("goodprice", foodprice1 + "," + foodprice2 + "," + yifuprice1 + "," + yifuprice2 + "," + gongjuprice1 + "," + gongjuprice2 + "," + gongjuprice3 + "," + gongjuprice4);
        // commit writes synchronously, so both strings are stored before the activity finishes.
        edit.commit();

        // A fresh UserInfo row is read after startexplore's update and its slot columns are
        // cleared again before saving.
        UserInfo userInfoEx = instance.queryUserinfo().get(0);
        userInfoEx.setFood1(0);
        userInfoEx.setFood2(0);
        userInfoEx.setYifu1(0);
        userInfoEx.setYifu2(0);
        userInfoEx.setGongju1(0);
        userInfoEx.setGongju2(0);
        userInfoEx.setGongju3(0);
        userInfoEx.setGongju4(0);
        instance.updateUserinfo(userInfoEx);
    }

    /**
     * Caches one list row's child views in that row's tag, so recycled rows skip the findViewById
     * lookups.
     */
    class MyHolder {
        ImageView pic;
        TextView name;
        TextView num;
        TextView summary;
        ImageView duihao;
        ImageView mengban;
    }

    /**
     * Draws the picker rows from the outer goodses list. getItem and getItemId carry no data, and
     * the click listeners read goodses by position instead.
     */
    public class Myadapter extends BaseAdapter {
        /**
         * Holds whichever holder getView last bound. It is reassigned on every call and never read
         * between calls.
         */
        MyHolder myHolder;

        @Override
        public int getCount() {
            return goodses.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int index, View contentview, ViewGroup viewGroup) {
            // A null contentview means a new row, so it is inflated and its holder is stored as
            // the tag. Recycled rows get their holder back from the tag.
            if (contentview == null) {
                contentview = View.inflate(viewGroup.getContext(), R.layout.game_wupin_item_xiao, null);
                myHolder = new MyHolder();
                myHolder.pic = (ImageView) contentview.findViewById(R.id.iv_pic);
                myHolder.name = (TextView) contentview.findViewById(R.id.tv_name);
                myHolder.num = (TextView) contentview.findViewById(R.id.tv_num);
                myHolder.summary = (TextView) contentview.findViewById(R.id.tv_summary);
                myHolder.duihao = (ImageView) contentview.findViewById(R.id.iv_duihao);
                myHolder.mengban = (ImageView) contentview.findViewById(R.id.iv_mengban);
                contentview.setTag(myHolder);
            } else {
                myHolder = (MyHolder) contentview.getTag();
            }

            Glide.with(viewGroup.getContext()).load("file:///android_asset/" + goodses.get(index).getPic() + ".png").diskCacheStrategy(DiskCacheStrategy.DATA).into(myHolder.pic);
            myHolder.summary.setText(goodses.get(index).getSummary());

            Goods goods = goodses.get(index);
            int pid = goods.getPid();
            // The check mark and overlay appear for an item held in any of the eight slots. Every
            // recycled row sets both visibilities explicitly, so no stale state carries over.
            if (pid == foodid1 || pid == foodid2 || pid == yifuid1 || pid == yifuid2 || pid == gongjuid1 || pid == gongjuid2 || pid == gongjuid3 || pid == gongjuid4) {
                myHolder.duihao.setVisibility(View.VISIBLE);
                myHolder.mengban.setVisibility(View.VISIBLE);
            } else {
                myHolder.duihao.setVisibility(View.INVISIBLE);
                myHolder.mengban.setVisibility(View.INVISIBLE);
            }
            // Total durability is the remaining uses on the current unit plus full uses for each
            // spare unit: 1 per food unit, 3 per yifu and 5 per gongju. For example, a yifu with
            // consume 2 and num 3 shows 2 + 2 * 3 = 8. A pid outside the three ranges shows 0.
            int consume = 0;
            if (pid >= 101 &&  pid <= 105 ) {
                int consumeTemp = goods.getConsume();
                int num = goods.getNum();
                consume = consumeTemp + (num - 1) * 1;
            } else if (pid >= 201 &&  pid <= 211 ) {
                int consumeTemp = goods.getConsume();
                int num = goods.getNum();
                consume = consumeTemp + (num - 1) * 3;
            } else if (pid >= 301 &&  pid <= 307 ) {
                int consumeTemp = goods.getConsume();
                int num = goods.getNum();
                consume = consumeTemp + (num - 1) * 5;
            }
            myHolder.num.setText("耐久度：" + consume );
            myHolder.name.setText(goods.getName());
            return contentview;
        }
    }

    /**
     * Makes the system bars transparent so the layout can draw behind them. On Lollipop and later
     * it sets transparent bar colors and layout flags, and navi also extends the layout under the
     * navigation bar. On KitKat it uses translucent window flags instead. Below KitKat it changes
     * nothing.
     */
    public void setStatusBar(boolean navi) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // This flag lets the window paint the bar backgrounds, which setStatusBarColor and
            // setNavigationBarColor require to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 0x00000000 is fully transparent in ARGB.
            window.setStatusBarColor(0x00000000);
            if (navi) {
                // LAYOUT_STABLE keeps the content insets fixed as bars show and hide, while the
                // other two flags let content extend under the status and navigation bars.
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.setNavigationBarColor(0x00000000);
            } else {
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            // On KitKat, bar colors cannot be set, so translucency is requested through window
            // flags. The navigation flag is added only when navi is true.
            if (navi) {
                getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
