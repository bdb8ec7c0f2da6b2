/*
 * Plays the game's home screen end to end: mail gold, the shop and its tabs, the goods screen, the
 * exploration checks, steps filling the cart, day changes, level, the sign-in card, treasure-map
 * reveals and area rewards. Tests prepare state through the UI or by editing the first UserInfo
 * row of DbMangaer, rows such as StepBean and Position, and the dailylogin preference. They then
 * open GameHomeActivity so that its startup reads that state. DbMangaer is reset before each test
 * so every run opens its own database. Dialog contents are read from ShadowDialog's latest dialog
 * through the text and collect helpers.
 */
package com.caltadex.fogmap.game;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.caltadex.fogmap.R;
import com.caltadex.fogmap.SignIn;
import com.caltadex.fogmap.Start;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.tablemanager.Connector;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import com.caltadex.fogmap.entity.Position;
import com.caltadex.fogmap.entity.StepBean;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.greendao.Cangbaotu;
import com.caltadex.fogmap.greendao.DbMangaer;
import com.caltadex.fogmap.greendao.UserInfo;
import com.caltadex.fogmap.utils.SPUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameHomeTest {

    /** The game's database helper is a process-wide singleton: let each test open its own fresh database. */
    @Before
    public void freshGameDatabase() throws Exception {
        Field f = DbMangaer.class.getDeclaredField("instance");
        f.setAccessible(true);
        // Clearing the static instance field makes the next getInstance build a new helper instead
        // of reusing the one opened in an earlier test.
        f.set(null, null);
    }

    /** The game home of a new player who has collected the welcome letter's gold. */
    private static Activity homeWithMailGold(String phone) {
        // The name takes the phone's digits from index 9 on, the last two of an 11-digit number.
        SignIn.as(phone, "矿工" + phone.substring(9));
        Activity home = Start.open(new Intent(RuntimeEnvironment.getApplication(), GameHomeActivity.class));
        TextView gold = home.findViewById(R.id.num);
        // A new player starts with 0 gold.
        assertEquals("0", gold.getText().toString());
        // the mailbox holds the server's welcome letter; collecting it adds its gold
        Start.until(() -> {
            home.findViewById(R.id.xinxiang).performClick();
            return ShadowDialog.getLatestDialog() != null;
        });
        Dialog mail = ShadowDialog.getLatestDialog();
        ListView letters = mail.findViewById(R.id.listview);
        assertEquals(1, letters.getAdapter().getCount());
        mail.findViewById(R.id.tv_quickget).performClick();
        // The one letter pays 100 gold, shown at once on the home screen.
        assertEquals("100", gold.getText().toString());
        return home;
    }

    @Test
    public void mailGoldThenShopBuysWhatIsAffordableAndGoodsShowIt() {
        Activity home = homeWithMailGold("18100000011");
        home.findViewById(R.id.shangdian).performClick();
        Activity shop = Start.openNext();
        assertTrue(shop instanceof ShopActivity);
        // The shop shows the same 100 gold.
        assertEquals("100", ((TextView) shop.findViewById(R.id.num)).getText().toString());
        GridView foods = shop.findViewById(R.id.gridview);
        foods.performItemClick(foods.getChildAt(0), 0, 0); // the selected food: buy it
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        assertEquals("购买压缩饼干成功", text(ShadowDialog.getLatestDialog(), R.id.tv_2));
        // 100 - 10: the first food costs 10.
        assertEquals("90", ((TextView) shop.findViewById(R.id.num)).getText().toString());
        foods.performItemClick(foods.getChildAt(4), 4, 4); // select, then buy: 100 > 90
        // The second tap on the already selected item opens the buy dialog.
        foods.performItemClick(foods.getChildAt(4), 4, 4);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        assertEquals("金币不足！", text(ShadowDialog.getLatestDialog(), R.id.tv_2));
        // A refused buy leaves the gold at 90.
        assertEquals("90", ((TextView) shop.findViewById(R.id.num)).getText().toString());
        // the shop's other two tabs: clothes and tools
        shop.findViewById(R.id.yifu).performClick();
        // Idling lets the tab switch finish before its texts are collected.
        Start.idle(100);
        List<String> tab = new ArrayList<>();
        collect(shop.findViewById(R.id.layFrame), tab);
        // The collected texts are the failure message, so a miss shows what the tab held.
        assertTrue(tab.toString(), tab.contains("冲锋衣"));
        shop.findViewById(R.id.gongju).performClick();
        Start.idle(100);
        tab.clear();
        collect(shop.findViewById(R.id.layFrame), tab);
        assertTrue(tab.toString(), tab.contains("指南针"));
        shop.finish();

        home.findViewById(R.id.wupin).performClick();
        Activity goods = Start.openNext();
        assertTrue(goods instanceof GoodsActivity);
        // The goods screen's food tab lists what was bought, together with its count.
        goods.findViewById(R.id.game_shiwu).performClick();
        Start.idle(200);
        List<String> shown = new ArrayList<>();
        collect(goods.findViewById(R.id.viewpager), shown);
        // The one food bought shows with count x1.
        assertTrue(shown.toString(), shown.contains("压缩饼干") && shown.contains("x1"));
    }

    @Test
    public void clothesBackOnTheFirstPageShowTheHeldCountOfTheTappedItem() {
        Activity home = homeWithMailGold("18100000041");
        DbMangaer db = DbMangaer.getInstance(home);
        UserInfo me = db.queryUserinfo().get(0);
        // 1000 gold makes the clothes affordable; the row counts only once written back with
        // updateUserinfo.
        me.setAllgold(1000);
        db.updateUserinfo(me);
        home.findViewById(R.id.shangdian).performClick();
        Activity shop = Start.openNext();
        shop.findViewById(R.id.yifu).performClick();
        Start.idle(100);
        GridView clothes = shop.findViewById(R.id.gridview);
        clothes.performItemClick(clothes.getChildAt(0), 0, 0); // the selected clothes: buy them
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        assertEquals("购买冲锋衣成功", text(ShadowDialog.getLatestDialog(), R.id.tv_2));
        // the second page, then the food tab and back to the clothes' first page
        shop.findViewById(R.id.rl_shopright).performClick();
        shop.findViewById(R.id.shiwu).performClick();
        Start.idle(100);
        shop.findViewById(R.id.yifu).performClick();
        Start.idle(100);
        // The grid is looked up again after the tab switches instead of reusing the earlier
        // reference.
        clothes = shop.findViewById(R.id.gridview);
        clothes.performItemClick(clothes.getChildAt(0), 0, 0);
        // Tapping the selected item shows its held count, 1 after the one buy.
        assertEquals("(持有1)", text(ShadowDialog.getLatestDialog(), R.id.tv_2));
    }

    @Test
    public void explorationAsksForFoodThenClothesOnceFoodIsPacked() {
        Activity home = homeWithMailGold("18100000015");
        home.findViewById(R.id.shangdian).performClick();
        Activity shop = Start.openNext();
        GridView foods = shop.findViewById(R.id.gridview);
        // Buys the first food so the bag has something to pack.
        foods.performItemClick(foods.getChildAt(0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        shop.finish();

        home.findViewById(R.id.tansuozhunbei).performClick();
        Activity explore = Start.openNext();
        assertTrue(explore instanceof ExplorationActivity);
        explore.findViewById(R.id.start_ts).performClick();
        // Starting with nothing packed is refused for lack of food first.
        assertEquals("必须带上食物才能探索！", text(ShadowDialog.getLatestDialog(), R.id.tv_2));
        explore.findViewById(R.id.food1).performClick();
        ListView bag = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        List<String> shown = new ArrayList<>();
        collect(bag, shown);
        assertTrue(shown.toString(), shown.contains("压缩饼干"));
        // Choosing the bag's first row packs the food.
        bag.performItemClick(bag.getAdapter().getView(0, null, bag), 0, 0);
        explore.findViewById(R.id.start_ts).performClick();
        // With food packed, the next refusal asks for clothes.
        assertEquals("必须带上衣服才能探索！", text(ShadowDialog.getLatestDialog(), R.id.tv_2));
    }

    @Test
    public void todaysStepsFillTheCartWhoseTapPaysGold() {
        SignIn.as("18100000019", "走路人");
        StepBean steps = new StepBean(); // as the step counter keeps them
        // Today's date in yyyy-MM-dd, the form in which the step counter keeps it.
        steps.setToday(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
        steps.setStep("4000");
        steps.save();
        Activity home = Start.open(new Intent(RuntimeEnvironment.getApplication(), GameHomeActivity.class));
        DbMangaer db = DbMangaer.getInstance(RuntimeEnvironment.getApplication());
        int pool = db.queryUserinfo().get(0).getPool();
        assertTrue("pool " + pool, pool >= 20); // 4000 steps give 20 coins
        assertEquals(4000, db.queryUserinfo().get(0).getCurrentdaySaveStep());
        home.findViewById(R.id.game_xiaokuangche).performClick();
        // The tap moves 5 coins from the pool to the gold shown, as the next line checks.
        assertEquals("5", ((TextView) home.findViewById(R.id.num)).getText().toString());
        assertEquals(pool - 5, db.queryUserinfo().get(0).getPool());
    }

    @Test
    public void aNewDayForgetsYesterdaysRewardedStepsAndGold() {
        SignIn.as("18100000047", "新一天");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameHomeActivity.class);
        // Opening and finishing once creates the player's UserInfo row that is edited below.
        Start.open(intent).finish();
        DbMangaer db = DbMangaer.getInstance(RuntimeEnvironment.getApplication());
        UserInfo me = db.queryUserinfo().get(0); // yesterday: 4000 steps and the midday gold collected
        // Both the row and the dailylogin preference carry an old date, so the next opening counts
        // as a new day.
        me.setDailylogin("2020-01-01");
        me.setCurrentdaySaveStep(4000);
        db.updateUserinfo(me);
        SPUtils.put(RuntimeEnvironment.getApplication(), "dailylogin", "2020-01-01");
        StepBean steps = new StepBean();
        steps.setToday(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
        steps.setStep("1000");
        steps.save();
        // Reopening should replace yesterday's 4000 saved steps with today's 1000.
        Start.open(intent).finish();
        assertEquals(1000, db.queryUserinfo().get(0).getCurrentdaySaveStep());

        me = db.queryUserinfo().get(0); // yesterday's 500 coins reached the cap; no midday stamp
        // An empty stamp with the daily money at its 500 cap: a new day must reset it to 0.
        me.setDailylogin("");
        me.setCurrentDayMoney(500);
        db.updateUserinfo(me);
        SPUtils.put(RuntimeEnvironment.getApplication(), "dailylogin", "2020-01-01");
        Start.open(intent);
        assertEquals(0, db.queryUserinfo().get(0).getCurrentDayMoney());
    }

    @Test
    public void levelComesFromTheCountOfFogPoints() {
        String uid = SignIn.as("18100000031", "迷雾行者").getUid();
        for (int i = 0; i < 100; i++) { // 100 points: level 10
            // Raw inserts into the position table; each row has its own hash, from h0 to h99.
            Connector.getDatabase().execSQL("insert into position(uid,latitude,longitude,flag,hash,timestamp) values(?,?,?,?,?,?)",
                    new Object[] {uid, "30", "120", "1", "h" + i, "1500000000"});
        }
        Activity home = Start.open(new Intent(RuntimeEnvironment.getApplication(), GameHomeActivity.class));
        // The level is read back as a string.
        assertEquals("10", Config.getLevel(home));
    }

    @Test
    public void signInCardPaysDayOneOnceAndKeepsItTicked() {
        Activity home = homeWithMailGold("18100000023");
        home.findViewById(R.id.signin).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_day1).performClick();
        // Day 1 adds 50 to the mail's 100.
        assertEquals("150", ((TextView) home.findViewById(R.id.num)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        home.findViewById(R.id.signin).performClick(); // reopened: day 1 ticked, a second tap pays nothing
        // The tick stays visible after reopening.
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.iv_day1).getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_day1).performClick();
        // No second payment: still 150.
        assertEquals("150", ((TextView) home.findViewById(R.id.num)).getText().toString());
    }

    @Test
    public void finishedTripRevealsATreasureMapWithItsSound() {
        SignIn.as("18100000027", "探险家");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameHomeActivity.class);
        Start.open(intent).finish();
        DbMangaer db = DbMangaer.getInstance(RuntimeEnvironment.getApplication());
        UserInfo me = db.queryUserinfo().get(0); // the first trip (10 min) as ExplorationActivity saves it, now over
        me.setIsStayHome(1);
        // 600000 ms is the 10-minute trip; a start 600001 ms ago puts its end one millisecond in
        // the past.
        me.setOutdoorTime(600000);
        me.setExploreStarttime(System.currentTimeMillis() - 600001);
        db.updateUserinfo(me);
        GameHomeActivity home = (GameHomeActivity) Start.open(intent);
        // The reveal layer shows and its sound plays.
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_bg).getVisibility());
        assertTrue(home.player.isPlaying());
        int maps = 0;
        // The map counts of the queried range are summed; exactly one map was added.
        for (Cangbaotu map : db.queryCangbaotu(1, 4)) {
            maps += map.getNum();
        }
        assertEquals(1, maps);
        // The trip flag is cleared, so the same trip does not reveal again.
        assertEquals(0, db.queryUserinfo().get(0).getIsStayHome());
    }

    @Test
    public void aSecondRevealAfterClosingThroughTheBackgroundPlaysItsSound() {
        SignIn.as("18100000043", "回声");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameHomeActivity.class);
        Start.open(intent).finish();
        DbMangaer db = DbMangaer.getInstance(RuntimeEnvironment.getApplication());
        tripOver(db);
        // A controller keeps hold of the same activity so its lifecycle can be driven below.
        ActivityController<GameHomeActivity> screen = Robolectric.buildActivity(GameHomeActivity.class, intent).setup();
        GameHomeActivity home = screen.get();
        shadowOf(home.player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE); // as on a phone
        assertTrue(home.player.isPlaying());
        // Closes the first reveal through its background.
        home.findViewById(R.id.rl_hidebg).performClick();
        tripOver(db); // the next trip ends while the player is away
        // A full stop and restart, as when the player returns, must show the second reveal and
        // play its sound again.
        screen.pause().stop().restart().start().resume();
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_bg).getVisibility());
        assertTrue(home.player.isPlaying());
    }

    @Test
    public void areaRewardRaisesTheExploredAreaByTheRewardedUnits() {
        String uid = SignIn.as("18100000035", "丈量者").getUid();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameHomeActivity.class);
        Start.open(intent).finish();
        DbMangaer db = DbMangaer.getInstance(RuntimeEnvironment.getApplication());
        UserInfo me = db.queryUserinfo().get(0); // area already counted on an earlier day: 0
        me.setDailylogin("2020-01-01");
        me.setExploredArea(0);
        // An explored area of 0 with an old date makes the next opening count the area again.
        db.updateUserinfo(me);
        for (int i = 0; i < 300; i++) { // 300 explored dots are 2.37 k㎡: 2 units, 60 coins
            Position p = new Position();
            p.setUid(uid);
            // Distinct hashes make 300 separate dots.
            p.setHash("wx4g1" + i);
            p.save();
        }
        Start.open(intent);
        // The result is read from the database row, not from the screen.
        assertEquals(2, db.queryUserinfo().get(0).getExploredArea());
    }

    /** Marks the first trip (10 min) as ExplorationActivity saves it, now over. */
    private static void tripOver(DbMangaer db) {
        UserInfo me = db.queryUserinfo().get(0);
        me.setIsStayHome(1);
        me.setOutdoorTime(600000);
        // Started 600001 ms ago, one millisecond past the 600000 ms outdoor time.
        me.setExploreStarttime(System.currentTimeMillis() - 600001);
        db.updateUserinfo(me);
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /**
     * Walks the view tree depth first, adding each TextView's text. An AdapterView with an adapter
     * is read through getView for every position, so rows that are not laid out are included.
     * Other groups are walked through their children.
     */
    private static void collect(View v, List<String> out) {
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) v;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                collect(list.getAdapter().getView(i, null, list), out);
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
