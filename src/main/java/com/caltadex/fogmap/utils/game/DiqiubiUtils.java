/*
 * Computes an in-app coin pool from three sources and keeps it, capped at 200, in the single
 * UserInfo row. The sources are whole units of newly explored area, a daily bonus paid from noon
 * on, and full hours elapsed since a stored time marker. getGold credits the pool and advances the
 * area, day and hour markers so each earning is counted once. getPool reads the pool, and
 * LingquGold posts it to a remote service and then zeroes it. Redeem results reach the listener
 * given to setIsSuccess, which must be set before LingquGold's callbacks run.
 */
package com.caltadex.fogmap.utils.game;

import android.content.Context;
import android.text.TextUtils;

import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.greendao.DbMangaer;
import com.caltadex.fogmap.greendao.UserInfo;
import com.caltadex.fogmap.utils.DBUtils;
import com.caltadex.fogmap.utils.LocationUtils;
import com.caltadex.fogmap.utils.LogUtil;
import com.caltadex.fogmap.utils.SPUtils;
import com.caltadex.fogmap.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class DiqiubiUtils {
    /**
     * Receives the outcome of LingquGold; both network callbacks call it directly, so it must be
     * set through setIsSuccess beforehand.
     */
    private IsSuccess isSuccess;

    /**
     * @return 返回值为那三部分赚取的地球币，0：距离1：每日2：st
     */
    public int[] getGold(Context context) {

        //是够是第一次
        DbMangaer dbMangaer = DbMangaer.getInstance(context);
        // The uid selects whose deduplicated fog dots are counted when the explored area is
        // measured below.
        String uid = Config.getUser(context).getUid();


        // Only the first UserInfo row is used; if none exists one is inserted with pool 0 and an
        // empty daily login, then read back so later updates act on the stored row.
        List<UserInfo> userInfos = dbMangaer.queryUserinfo();
        UserInfo userInfo = null;
        if (userInfos == null || userInfos.size() == 0) {
            userInfo = new UserInfo();
            userInfo.setPool(0);
            userInfo.setDailylogin("");
            dbMangaer.saveUserInfo(userInfo);
            userInfos = dbMangaer.queryUserinfo();
            userInfo = userInfos.get(0);
        } else {
            userInfo = userInfos.get(0);
        }
        //判断日期是都是同一天，否则清楚userinfo中有关当天的步数、里程、地球币等等
        String dailylogin = (String) SPUtils.get(context, "dailylogin", "");
        // The SharedPreferences key dailylogin holds the last yyyy-MM-dd day on which coins were
        // credited; any other value, including the empty default, zeroes today's step, money and
        // distance counters and reloads the row.
        if (dailylogin != null && !dailylogin.equals(getTodayDate())) {
            userInfo.setCurrentdaySaveStep(0);
            userInfo.setCurrentDayMoney(0);
            userInfo.setCurrentdaySavedDistanceMoney(0);
            dbMangaer.updateUserinfo(userInfo);
            userInfos = dbMangaer.queryUserinfo();
            userInfo = userInfos.get(0);
        }

        //距离计算 0
        //保存的值
        int areaf = userInfo.getExploredArea();//整数
        // Area coins come from the whole-unit gain of the freshly measured area over the stored
        // exploredArea, at 25 coins per unit. Example: stored 10, measured 12.7, sub 2.7, cast to
        // 2, so 50 coins; a drop or a gain under 1 yields 0.
        double area = Double.parseDouble(LocationUtils.getArea(DBUtils.fogDotsCountQuchong(uid)));
        double sub = area - areaf;
        int areaMoney = (int) sub;
        if (areaMoney > 0) {
            areaMoney = areaMoney * 25;
        } else {
            areaMoney = 0;
        }

        //每日登录 1
        int dailyMoney = 0;
        // The row's own dailylogin decides the daily bonus of 10: an empty value or a day before
        // today pays it, but only when the current hour of day is 12 or later.
        String dailylogin2 = userInfo.getDailylogin();
        if (TextUtils.isEmpty(dailylogin2)) {
            if (Calendar.getInstance(Locale.CHINA).get(Calendar.HOUR_OF_DAY) >= 12) {
                dailyMoney = 10;
            }
        } else {
            SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd");
            Date d1 = null;
            Date d2 = null;
            // Both days are parsed with the same pattern so the comparison ignores time of day; on
            // a parse error both become now, which is not earlier, so no bonus is paid.
            try {
                d1 = sdformat.parse(dailylogin2);
                d2 = sdformat.parse(getTodayDate());
            } catch (ParseException e) {
                d1 = new Date(System.currentTimeMillis());
                d2 = new Date(System.currentTimeMillis());
                e.printStackTrace();
            }
            // A stored day earlier than today starts a new day: besides the bonus, today's login
            // count, money, steps and distance coins are zeroed and persisted.
            if (d1.getTime() < d2.getTime()) {
                if (Calendar.getInstance(Locale.CHINA).get(Calendar.HOUR_OF_DAY) >= 12) {
                    dailyMoney = 10;
                }
                //过去保存登录的时候距离和步数清零
                userInfo.setCurrentDayDailyLogin(0);
                userInfo.setCurrentDayMoney(0);
                userInfo.setCurrentdaySaveStep(0);
                userInfo.setCurrentdaySavedDistanceMoney(0);
                dbMangaer.updateUserinfo(userInfo);
                userInfos = dbMangaer.queryUserinfo();
                userInfo = userInfos.get(0);
            } else {
                //不是第一次的判断日期和
                dailyMoney = 0;
            }
        }

        //st 2
        int timemoney = 0;
        //金钱
        long meturetime = (long) SPUtils.get(context, "meturetime_zl", 0L);
        // meturetime_zl holds the hour marker in epoch milliseconds; on first use it is set to the
        // start of the current hour counted from the epoch, e.g. a call at 10:40 UTC stores 10:00,
        // so that call earns nothing for time.
        if (meturetime == 0L) {
            long currentHour = System.currentTimeMillis() / (3600 * 1000);
            //保存的时间
            meturetime = currentHour * 3600 * 1000;
            SPUtils.put(context, "meturetime_zl", meturetime);
        }
        //当前时间
        long nowTime = System.currentTimeMillis();
        nowTime = nowTime - meturetime;
        //每3600000 ms 5地球币
        if (nowTime >= (3600 * 1000)) {
            timemoney = (int) (nowTime / (3600 * 1000)) * 5;
        } else {
            timemoney = 0;
        }

        if (timemoney < 0) {
            timemoney = 0;
        }

        //防止出现负数
        if (areaMoney < 0) {
            areaMoney = 0;
        }

        // Sum before the cap; the pool grows by this unless the area branch below rewrites the
        // pool.
        int finalPool = dailyMoney + timemoney + areaMoney;
        //保存地球币
        if (userInfo.getPool() < 0) {
            userInfo.setPool(0);
            dbMangaer.updateUserinfo(userInfo);
            userInfos = dbMangaer.queryUserinfo();
            userInfo = userInfos.get(0);
        }
        // With nothing earned the call returns early, leaving the day key, area and hour markers
        // untouched.
        if (finalPool == 0) {
            return new int[]{0, 0, 0, 0, 0};
        } else {
            // The pool never exceeds 200: if the sum reaches or passes the room left, the pool is
            // set to exactly 200. Example: pool 180 plus 30 gives 200; pool 100 plus 30 gives 130.
            if (finalPool >= 200 - userInfo.getPool()) {
                userInfo.setPool(200);
            } else {
                userInfo.setPool(userInfo.getPool() + finalPool);
            }
        }

        // From noon on, today's date goes to both SharedPreferences and the row, so a second call
        // the same day finds d1 equal to d2 and pays no daily bonus again.
        if (Calendar.getInstance(Locale.CHINA).get(Calendar.HOUR_OF_DAY) >= 12) {
            //每日登录更新数据
            SPUtils.put(context, "dailylogin", getTodayDate());
            userInfo.setDailylogin(getTodayDate());
        }
        // When area coins were earned the day key is stamped even before noon. On the first
        // measurement, while exploredArea is still 0, the pool is rewritten to just the daily and
        // time coins (capped at 200), so the existing area adds nothing to the pool though it is
        // still reported in moneys[0]. exploredArea then advances by the credited units, areaMoney
        // / 25.
        if (areaMoney > 0) {
            //构建距离
            LogUtil.e("diqiubi", "areaMoney>0");
            //第一次尽力计数第一次的时候去除 每日登陆的部分
            SPUtils.put(context, "dailylogin", getTodayDate());
            //第一次
            if (userInfo.getExploredArea() == 0) {
                if ((dailyMoney + timemoney) >= 200) {
                    userInfo.setPool(200);
                } else {
                    userInfo.setPool(dailyMoney + timemoney);
                }
            }
            userInfo.setExploredArea(userInfo.getExploredArea() + (areaMoney / 25));
        }
        // One write persists the pool, dailylogin and exploredArea changes made above.
        dbMangaer.updateUserinfo(userInfo);

        //构建ST
        if (timemoney > 0) {
            SPUtils.put(context, "dailylogin", getTodayDate());
            SPUtils.put(context, "meturetime_zl", (long) SPUtils.get(context, "meturetime_zl", 0L) + (((timemoney / 5) * (3600 * 1000L))));
        }

        // Result order is area, daily, time; these are earned amounts before the 200 cap, not what
        // the pool actually gained.
        int[] moneys = new int[3];
        moneys[0] = areaMoney;
        moneys[1] = dailyMoney;
        moneys[2] = timemoney;

        LogUtil.e("diqiubi", areaMoney + "   " + dailyMoney + "    " + timemoney);
        return moneys;
    }


    /**
     * Reads the pool of the first UserInfo row, or 0 when there is none; unlike getGold it never
     * creates a row.
     */
    public int getPool(Context context) {
        int jinbi = 0;
        DbMangaer dbMangaer = DbMangaer.getInstance(context);
        List<UserInfo> userInfos = dbMangaer.queryUserinfo();
        if (userInfos != null && userInfos.size() > 0) {
            UserInfo userInfo = userInfos.get(0);
            return userInfo.getPool();
        }
        return jinbi;
    }

    /**
     * Today in the default time zone, in the same yyyy-MM-dd form that getGold parses and
     * compares.
     */
    private String getTodayDate() {
        Date d1 = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(d1);
    }

    /**
     * 领取工资
     */
    public void LingquGold(final Context context, String url) {
        // Redeeming stops with a toast once today's redeemed total reaches 1000; with no UserInfo
        // row the method does nothing, since the request below also needs a row.
        final DbMangaer dbMangaer = DbMangaer.getInstance(context);
        List<UserInfo> userInfos = dbMangaer.queryUserinfo();
        if (userInfos == null || userInfos.size() == 0) {

        } else {
            if (userInfos.get(0).getCurrentDayMoney() >= 1000) {
                ToastUtil.creatToast(context, "已达到当日地球币领取上限").show();
                return;
            }
        }

        if (userInfos != null && userInfos.size() != 0) {
            final UserInfo userInfo = userInfos.get(0);
            int pool = userInfo.getPool();
            // At most 200 is sent; finalPool keeps the sent amount for the callback, which adds it
            // to today's total.
            if (pool > 200) {
                pool = 200;
            }
            final int finalPool = pool;
            // The uid and amount go as form parameters; the result arrives later in one of the two
            // callbacks, so the pool only changes there.
            OkHttpUtils.post().url("http://service.example//api/SetUserMoney")
                    .addParams("uid", Config.getUid2(context))
                    .addParams("money", pool + "")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A transport failure leaves the pool and today's total unchanged.
                            isSuccess.fails(e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                int resCode = jsonObject.getInt("resCode");
                                // Only resCode 200 counts as success: the whole pool is zeroed,
                                // the sent amount is added to currentDayMoney, and the listener
                                // gets the server's money field; other codes leave the row as it
                                // was and report the code.
                                if (resCode == 200) {
                                    userInfo.setPool(0);
                                    if (Calendar.getInstance(Locale.CHINA).get(Calendar.HOUR_OF_DAY) >= 12) {
                                        userInfo.setDailylogin(getTodayDate());
                                    }
                                    userInfo.setCurrentDayMoney((userInfo.getCurrentDayMoney() + finalPool));
                                    dbMangaer.updateUserinfo(userInfo);
                                    isSuccess.success(jsonObject.getInt("money"));
                                } else {
                                    isSuccess.fails("错误码：" + resCode);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                isSuccess.fails(e.getMessage());
                            }

                        }
                    });

        }
    }

    /**
     * 设置领取状态的监听
     */

    public interface IsSuccess {
        /**
         * Receives the money value returned by the server after a successful redeem.
         */
        void success(int money);

        /**
         * Receives an exception message or the failing result code.
         */
        void fails(String error);
    }

    public void setIsSuccess(IsSuccess isSuccess) {
        this.isSuccess = isSuccess;
    }
}
