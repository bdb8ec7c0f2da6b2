/*
 * Takes a user's patch through the whole listing cycle on the exchange screens. The patch is drawn
 * through the API, SellTreasureActivity is opened from ExchangeHomeActivity, and sell and then
 * trade are chosen in two pop-ups. The price pop-up refuses an empty price and then publishes at
 * 120, after which the server must show the patch moved from held (type 3) to listed (type 2).
 * Finally the "我的商品" tab takes the listing off the market, and the patch returns to held.
 */
package com.caltadex.fogmap.treasure;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.caltadex.fogmap.R;
import com.caltadex.fogmap.SignIn;
import com.caltadex.fogmap.Start;
import com.caltadex.fogmap.activity.ExchangeHomeActivity;
import com.caltadex.fogmap.activity.SellTreasureActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SellTreasureTest {

    @Test
    public void sellAPatchAtTheAuctionHouseThenSeeItInMyGoodsAndTakeItOff() throws Exception {
        String uid = SignIn.as("18100000002", "卖宝人").getUid();
        String subject = SignIn.post("api/GetOnePatch", "uid", uid, "type", "5", "lng", "1", "lat", "1")
                .getJSONObject("patch").getString("subject");
        Activity home = Start.open(new Intent(RuntimeEnvironment.getApplication(), ExchangeHomeActivity.class));
        home.findViewById(R.id.tv_setting).performClick();
        Activity sell = Start.openNext();
        assertTrue(sell instanceof SellTreasureActivity);
        RecyclerView list = sell.findViewById(R.id.duanziLv);
        // The list fills asynchronously, so rows exist only after the adapter has items.
        Start.until(() -> list.getAdapter().getItemCount() > 0);
        Pops.row(sell.findViewById(R.id.duanziLv), subject).findViewById(R.id.chushou).performClick();
        // The trade option of the sell pop-up opens a second pop-up, the price form, which
        // Pops.last then returns.
        Pops.last().getContentView().findViewById(R.id.jiaoyi_layout).performClick();
        PopupWindow fabu = Pops.last();
        fabu.getContentView().findViewById(R.id.fabu).performClick(); // no price yet
        assertEquals("请输入出售价格", ShadowToast.getTextOfLatestToast());
        ((EditText) fabu.getContentView().findViewById(R.id.et)).setText("120");
        // xianshi_3 picks a listing duration before publishing.
        fabu.getContentView().findViewById(R.id.xianshi_3).performClick();
        fabu.getContentView().findViewById(R.id.fabu).performClick();
        assertEquals("发布成功", Pops.toast("发布成功"));
        // the patch left the seller's hands and is listed for 120 diamonds
        JSONArray held = SignIn.post("api/AuctionHouse", "uid", uid, "type", "3", "page", "1").getJSONArray("data");
        // The held list is empty afterward because the single patch drawn is now listed.
        assertEquals(0, held.length());
        JSONObject listed = SignIn.post("api/AuctionHouse", "uid", uid, "type", "2", "page", "1")
                .getJSONArray("data").getJSONObject(0);
        assertEquals(120, listed.getInt("diamond"));
        assertEquals(subject, listed.getJSONObject("patch").getString("subject"));

        // "我的商品" lists it with a take-off button, which gives the patch back
        sell.finish();
        ((ViewPager) home.findViewById(R.id.third_viewPager)).setCurrentItem(1);
        RecyclerView mine = (RecyclerView) ((ViewPager) home.findViewById(R.id.third_viewPager)).getChildAt(1).findViewById(R.id.duanziLv);
        Start.until(() -> mine.getAdapter().getItemCount() > 0);
        android.view.View row = Pops.row(mine, "x120");
        assertNotNull(row);
        // On this tab the row's goumai button takes the listing off the market, and queding
        // confirms it.
        row.findViewById(R.id.goumai).performClick();
        Pops.last().getContentView().findViewById(R.id.queding).performClick();
        assertEquals("下架成功", Pops.toast("下架成功"));
        Start.until(() -> mine.getAdapter().getItemCount() == 0);
        assertEquals(subject, SignIn.post("api/AuctionHouse", "uid", uid, "type", "3", "page", "1")
                .getJSONArray("data").getJSONObject(0).getString("subject"));
    }
}
