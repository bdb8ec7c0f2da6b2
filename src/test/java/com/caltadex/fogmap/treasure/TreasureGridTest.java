/*
 * Finds a patch by opening TreasureActivity with a position, then follows it into
 * TreasureGridActivity. Stripping the last character of the patch name gives the treasure name,
 * which is looked up in the four TreasureCreateBean lists to pick the category index k. That index
 * chooses the category row, the expected "type" extra and the grid cell to open. The four lists
 * must therefore follow the order of the category list on screen.
 */
package com.caltadex.fogmap.treasure;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caltadex.fogmap.R;
import com.caltadex.fogmap.SignIn;
import com.caltadex.fogmap.Start;
import com.caltadex.fogmap.activity.TreasureActivity;
import com.caltadex.fogmap.activity.TreasureGridActivity;
import com.caltadex.fogmap.bean.TreasureBean;
import com.caltadex.fogmap.bean.TreasureCreateBean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TreasureGridTest {

    /**
     * Collects the beans' names in order, so indexOf gives a bean's position in the grid.
     */
    private static List<String> names(List<TreasureBean> l) {
        List<String> out = new java.util.ArrayList<>();
        for (TreasureBean b : l) {
            out.add(b.getName());
        }
        return out;
    }

    @Test
    public void categoriesThenGridWithFoundPatchDetailAndNoPatchHint() throws Exception {
        String uid = SignIn.as("18100000001", "寻宝人").getUid();
        // As DailyTaskActivity opens it: with the current position, which finds one patch there.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), TreasureActivity.class)
                .putExtra("currLat", 39.9).putExtra("currLng", 116.4);
        Activity home = Start.open(in);
        // The found patch is announced in a pop-up, and its name is compared with the first held
        // patch on the server.
        Start.until(() -> Pops.last() != null);
        String found = ((TextView) Pops.last().getContentView().findViewById(R.id.name)).getText().toString();
        JSONObject mine = SignIn.post("api/AuctionHouse", "uid", uid, "type", "3", "page", "1");
        assertEquals(found, mine.getJSONArray("data").getJSONObject(0).getString("subject"));

        ListView types = home.findViewById(R.id.type_lv);
        Start.until(() -> types.getAdapter().getCount() > 0);
        assertEquals(4, types.getAdapter().getCount());
        // the category of the found patch's treasure, in the app's own catalogue
        String name = found.substring(0, found.length() - 1);
        TreasureCreateBean c = new TreasureCreateBean();
        List<List<TreasureBean>> kinds = Arrays.asList(c.createTreateList1(), c.createTreateList2(), c.createTreateList3(), c.createTreateList4());
        int k = 0;
        // Stops at the first list that holds the name; if none does, get(4) throws.
        while (!names(kinds.get(k)).contains(name)) {
            k++;
        }
        types.performItemClick(types.getChildAt(k), k, k);
        // peek leaves the intent queued, so Start.openNext can still open it.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(Arrays.asList("地方美食", "地方电影", "地方景点", "地方品牌").get(k), next.getStringExtra("type"));
        Activity grid = Start.openNext();
        assertTrue(grid instanceof TreasureGridActivity);
        RecyclerView rv = grid.findViewById(R.id.duanziLv);
        Start.until(() -> rv.getAdapter().getItemCount() > 0);
        // the found patch (treasure name + its place) is merged into its treasure of the catalogue
        Pops.row(rv, "");
        rv.findViewHolderForAdapterPosition(names(kinds.get(k)).indexOf(name)).itemView.findViewById(R.id.home_grid_layout).performClick();
        List<String> detail = Start.texts(Pops.last().getContentView());
        assertTrue(detail.toString(), detail.contains(name + "碎片" + found.charAt(found.length() - 1)));
        assertTrue(detail.toString(), detail.contains("X1"));
        // a treasure with no patch only tells where it was seen
        int o = kinds.get(k).get(0).getName().equals(name) ? 1 : 0;
        TreasureBean other = kinds.get(k).get(o);
        rv.findViewHolderForAdapterPosition(o).itemView.findViewById(R.id.home_grid_layout).performClick();
        assertTrue(Start.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("据说此宝物曾在" + other.getProvince() + "一带出现！"));
    }
}
