/*
 * Checks two rules of the treasure game for users whose patches are drawn through SignIn.post.
 * Holding every patch makes the food category announce each combined treasure once, one after
 * another, and a second visit announces none. Recycling pays coins according to the patch's
 * quality. When five patches are already listed, a sixth listing is refused with a dialog.
 */
package com.caltadex.fogmap.treasure;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caltadex.fogmap.R;
import com.caltadex.fogmap.SignIn;
import com.caltadex.fogmap.Start;
import com.caltadex.fogmap.activity.SellTreasureActivity;
import com.caltadex.fogmap.activity.TreasureGridActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TreasureRulesTest {

    @Test
    public void fourPlacesMakeATreasureAnnouncedOnceAndShownAmongMine() throws Exception {
        String uid = SignIn.as("18100000017", "合成人").getUid();
        for (int i = 0; i < 80; i++) { // every patch of the catalogue once
            SignIn.post("api/GetOnePatch", "uid", uid, "type", "5", "lng", "1", "lat", "1");
        }
        Intent in = new Intent(RuntimeEnvironment.getApplication(), TreasureGridActivity.class).putExtra("type", "地方美食");
        Activity grid = Start.open(in);
        RecyclerView rv = grid.findViewById(R.id.duanziLv);
        Start.until(() -> Pops.last() != null);
        // one announcement per combined treasure, one after the other
        List<String> announced = new ArrayList<>();
        // Each sure click closes one announcement, and idle(100) gives the next one time to show,
        // so the loop reads five names in order.
        for (int i = 0; i < 5; i++) {
            PopupWindow p = Pops.last();
            announced.add(((TextView) p.getContentView().findViewById(R.id.baowu_name)).getText().toString());
            p.getContentView().findViewById(R.id.sure).performClick();
            Start.idle(100);
        }
        assertEquals("[烤鸭 (北京), 小笼包 (上海), 热干面 (湖北), 肉夹馍 (陕西), 煎饼果子 (天津)]", announced.toString());
        assertTrue(!Pops.last().isShowing());
        // The category grid lists 9 treasures, and the "only mine" filter keeps the 5 just
        // combined.
        assertEquals(9, rv.getAdapter().getItemCount());
        grid.findViewById(R.id.zhanshi_me_layout).performClick(); // only mine
        assertEquals(5, rv.getAdapter().getItemCount());

        // a second visit announces nothing
        Activity again = Start.open(in);
        PopupWindow before = Pops.last();
        // Waits for the grid to load, then idles 1000 so that any announcement would have shown;
        // the latest pop-up must still be the old one.
        Start.until(() -> ((RecyclerView) again.findViewById(R.id.duanziLv)).getAdapter().getItemCount() == 9);
        Start.idle(1000);
        assertEquals(before, Pops.last());
    }

    @Test
    public void recyclingPaysByQualityAndTheSixthListingIsRefused() throws Exception {
        String uid = SignIn.as("18100000018", "回收人").getUid();
        for (int i = 0; i < 7; i++) {
            SignIn.post("api/GetOnePatch", "uid", uid, "type", "5", "lng", "1", "lat", "1");
        }
        JSONArray held = SignIn.post("api/AuctionHouse", "uid", uid, "type", "3", "page", "1").getJSONArray("data");
        // Lists patches 1 to 5 at 10 diamonds each, leaving patches 0 and 6 held, which is why the
        // sell list settles at 2 rows.
        for (int i = 1; i < 6; i++) {
            SignIn.post("api/SaleUserPatch", "uid", uid, "patchName", held.getJSONObject(i).getString("subject"),
                    "type", "1", "num", "1", "diamond", "10", "expire", "1");
        }
        Activity sell = Start.open(new Intent(RuntimeEnvironment.getApplication(), SellTreasureActivity.class));
        RecyclerView list = sell.findViewById(R.id.duanziLv);
        Start.until(() -> list.getAdapter().getItemCount() == 2);
        String first = held.getJSONObject(0).getString("subject");
        String quality = held.getJSONObject(0).getString("quality");

        Pops.row(list, first).findViewById(R.id.chushou).performClick();
        Pops.last().getContentView().findViewById(R.id.jiaoyi_layout).performClick();
        PopupWindow fabu = Pops.last();
        ((android.widget.EditText) fabu.getContentView().findViewById(R.id.et)).setText("10");
        fabu.getContentView().findViewById(R.id.fabu).performClick();
        // The sixth listing is refused in a dialog rather than a toast.
        Start.until(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(Start.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("当前上架商品已达上限，请等待商品售出或下架其他商品"));

        Pops.row(list, first).findViewById(R.id.chushou).performClick();
        String coins = ((TextView) Pops.last().getContentView().findViewById(R.id.num)).getText().toString();
        // q and c are parallel arrays; for example, a patch of quality 紫 sits at index 2 and pays
        // +300.
        String[] q = {"绿", "蓝", "紫", "橙", "白"};
        String[] c = {"+100", "+200", "+300", "+500", "+50"};
        assertEquals(c[java.util.Arrays.asList(q).indexOf(quality)], coins);
        Pops.last().getContentView().findViewById(R.id.xitong_layout).performClick();
        assertTrue(Start.clickInDialog("确定"));
        assertEquals("回收成功", Pops.toast("回收成功"));
        // Money starts at 1000, so a +300 recycle leaves 1300.
        assertEquals(1000 + Integer.parseInt(coins.substring(1)), SignIn.post("api/GetPayPage", "uid", uid).getInt("money"));
    }
}
