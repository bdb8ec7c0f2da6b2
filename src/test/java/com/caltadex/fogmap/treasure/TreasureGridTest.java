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

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TreasureGridTest {

    @Test
    public void categoriesThenGridWithFoundPatchDetailAndNoPatchHint() throws Exception {
        String uid = SignIn.as("18100000001", "寻宝人").getUid();
        // As DailyTaskActivity opens it: with the current position, which finds one patch there.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), TreasureActivity.class)
                .putExtra("currLat", 39.9).putExtra("currLng", 116.4);
        Activity home = Start.open(in);
        Pops.until(() -> Pops.last() != null);
        String found = ((TextView) Pops.last().getContentView().findViewById(R.id.name)).getText().toString();
        JSONObject mine = SignIn.post("api/AuctionHouse", "uid", uid, "type", "3", "page", "1");
        assertEquals(found, mine.getJSONArray("data").getJSONObject(0).getString("subject"));

        ListView types = home.findViewById(R.id.type_lv);
        Pops.until(() -> types.getAdapter().getCount() > 0);
        assertEquals(4, types.getAdapter().getCount());
        types.performItemClick(types.getChildAt(0), 0, 0);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals("地方美食", next.getStringExtra("type"));
        Activity grid = Start.openNext();
        assertTrue(grid instanceof TreasureGridActivity);
        RecyclerView rv = grid.findViewById(R.id.duanziLv);
        Pops.until(() -> rv.getAdapter().getItemCount() > 0);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 4000);
        // the found patch (烤鸭 + its place) is merged into the first treasure of the catalogue
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.home_grid_layout).performClick();
        List<String> detail = Pops.texts(Pops.last().getContentView());
        assertTrue(detail.toString(), detail.contains(found.substring(0, 2) + "碎片" + found.charAt(2)));
        assertTrue(detail.toString(), detail.contains("X1"));
        // a treasure with no patch only tells where it was seen
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.home_grid_layout).performClick();
        assertTrue(Pops.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("据说此宝物曾在上海一带出现！"));
    }
}
