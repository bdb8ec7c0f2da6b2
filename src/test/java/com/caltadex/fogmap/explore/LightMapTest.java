/*
 * Checks the lit-map pages for a user whose visited places are set up by Visits.as: the China
 * page's city count and grid, the probe city list, and the request behind the world map. The bind
 * and text helpers create and bind a RecyclerView holder for any position and read a TextView from
 * it, so cells are checked without layout or scrolling.
 */
package com.caltadex.fogmap.explore;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.caltadex.fogmap.R;
import com.caltadex.fogmap.Start;
import com.caltadex.fogmap.UserInfoNewActivity;
import com.caltadex.fogmap.WorldAct;
import com.caltadex.fogmap.activity.LightmapActivity;
import com.caltadex.fogmap.activity.ProbeCityActivity;
import com.caltadex.fogmap.fragment.lighten_map.Fragment_china;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LightMapTest {

    /** Job 3: the China page counts the visited cities, and the
     *  city list marks them under their province. */
    @Test
    public void chinaPageCountsCitiesAndProbeListMarksThem() {
        // Three cities, a country and a name that is not a city are visited, and only the three
        // cities count.
        Visits.as("1400000201", "北京", "杭州", "苏州", "日本", "不是城市");
        LightmapActivity map = Visits.lightmap("city");
        Fragment_china china = Visits.page(map, Fragment_china.class);
        assertEquals("3", ((TextView) china.getView().findViewById(R.id.tv_city_explored)).getText().toString());
        assertEquals("341", ((TextView) china.getView().findViewById(R.id.tv_allworld)).getText().toString());

        china.getView().findViewById(R.id.rl_lightencity_more_china).performClick();
        Activity probe = Start.openNext();
        assertTrue(probe instanceof ProbeCityActivity);
        assertTrue(Start.texts(probe).contains("已经探索过3个城市"));
        RecyclerView grid = probe.findViewById(R.id.recyclerview_address);
        // These three positions are a province header followed by two of its cities; the visited
        // city hides its iv_adress_hui view and the unvisited one shows it.
        assertEquals("浙江省", text(bind(grid, 96), R.id.tv_title));
        assertEquals("杭州", text(bind(grid, 97), R.id.tv_probe_address));
        assertEquals(View.INVISIBLE, bind(grid, 97).findViewById(R.id.iv_adress_hui).getVisibility());
        assertEquals("绍兴", text(bind(grid, 98), R.id.tv_probe_address));
        assertEquals(View.VISIBLE, bind(grid, 98).findViewById(R.id.iv_adress_hui).getVisibility());
    }

    /** The user page's country row opens the world page, whose map request (the world map and its
     *  share count it) carries the visited countries. */
    @Test
    public void countryRowOfTheUserPageSendsTheVisitedCountries() {
        // Two countries and a city are visited, and only the two countries go into the world
        // request.
        String uid = Visits.as("1400000203", "日本", "北京", "法国").getUid();
        Start.open(new Intent(RuntimeEnvironment.getApplication(), UserInfoNewActivity.class))
                .findViewById(R.id.rl_country_num).performClick();
        assertTrue(Start.openNext() instanceof LightmapActivity);
        // The world request goes out asynchronously, so the test waits until Visits has recorded
        // it.
        assertTrue(Start.until(() -> Visits.lit(uid, "world") != null));
        assertEquals(Arrays.asList("日本", "法国"), Visits.lit(uid, "world"));
    }

    @SuppressWarnings("unchecked")
    private static View bind(RecyclerView grid, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = grid.getAdapter();
        // Uses the adapter's own view type for the position, so headers and cells each get their
        // own layout.
        RecyclerView.ViewHolder holder = a.createViewHolder(grid, a.getItemViewType(position));
        a.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View cell, int id) {
        return ((TextView) cell.findViewById(id)).getText().toString();
    }

    /** The China page puts cities with a picture first, fills their last row with placeholders, and
     *  the map request adds Taipei for Taiwan, which the world record then counts. */
    @Test
    public void chinaPageOrdersPictureCitiesFirstAndTaiwanAddsTaipei() {
        Visits.as("1400000202", "宁波", "北京", "台湾");
        Fragment_china china = Visits.page(Visits.lightmap("city"), Fragment_china.class);
        assertEquals("3", ((TextView) china.getView().findViewById(R.id.tv_city_explored)).getText().toString());
        RecyclerView grid = china.getView().findViewById(R.id.recycleview);
        assertEquals(4, grid.getAdapter().getItemCount());
        // Cities with a picture come first, then a placeholder fills out their last row before the
        // plain cities start.
        String[] expected = {"北京", "台湾", "占位", "宁波"};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], text(bind(grid, i), R.id.tv_probe_address));
        }
        assertEquals(0, grid.getAdapter().getItemViewType(2)); // the placeholder takes a picture cell
        assertEquals(1, grid.getAdapter().getItemViewType(3));

        // The world tiles count China from the stored record, where the three visited places plus
        // the Taipei added for Taiwan make four.
        Activity tiles = Start.open(new Intent(RuntimeEnvironment.getApplication(), WorldAct.class));
        Start.until(() -> Start.texts(tiles).contains("中国"));
        List<String> texts = Start.texts(tiles);
        assertEquals("4/34", texts.get(texts.indexOf("中国") + 1));
    }
}
