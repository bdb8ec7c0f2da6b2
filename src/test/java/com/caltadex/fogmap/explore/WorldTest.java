/*
 * Checks the light map's world counts and the screens they lead to: the world fragment, the
 * continent grid, a continent's country list and the world tiles. Each test stores visits for a
 * fresh user with Visits.as and opens the light map with Visits.lightmap, so the server already
 * has its China request. It then follows taps through Start.openNext and reads the texts shown.
 * The worldTile helper chains these steps to read the last tile's count, and flag reads the flag
 * image beside a country name.
 */
package com.caltadex.fogmap.explore;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltadex.fogmap.R;
import com.caltadex.fogmap.Start;
import com.caltadex.fogmap.WorldAct;
import com.caltadex.fogmap.ZhoucontentAct;
import com.caltadex.fogmap.ZhoucontentAct_new1;
import com.caltadex.fogmap.activity.ExprorationWorld;
import com.caltadex.fogmap.activity.LightmapActivity;
import com.caltadex.fogmap.fragment.lighten_map.Fragment_world;
import com.caltadex.fogmap.utils.CountryCount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WorldTest {

    /** Job 1: the world page counts the visited countries out of 222; its row opens the continents. */
    @Test
    public void worldPageCountsVisitedCountriesAndOpensTheContinents() {
        // Four places, of which the fragment should count three as visited countries.
        Visits.as("1400000101", "日本", "法国", "北京", "埃及");
        LightmapActivity map = Visits.lightmap("country");
        Fragment_world world = Visits.page(map, Fragment_world.class);
        assertEquals("3", ((TextView) world.getView().findViewById(R.id.tv_city_explored)).getText().toString());
        // The total of 222 is shown as its own text beside the visited count.
        assertEquals("222", ((TextView) world.getView().findViewById(R.id.tv_allworld)).getText().toString());

        world.getView().findViewById(R.id.rl_lightencity_more_china).performClick();
        Activity continents = Start.openNext();
        assertTrue(continents instanceof ExprorationWorld);
        GridView grid = continents.findViewById(R.id.huanyouworld_gridview);
        // The grid holds nine tiles; worldTile below reads the ninth, index 8, as the whole world.
        assertEquals(9, grid.getAdapter().getCount());
        assertTrue(Start.texts(continents).contains("环游世界"));
    }

    /** Job 2: a continent of the grid opens its detail with the visited and unvisited countries. */
    @Test
    public void continentDetailShowsVisitedOutOfAll() {
        Visits.as("1400000102", "日本", "韩国", "法国");
        Fragment_world world = Visits.page(Visits.lightmap("country"), Fragment_world.class);
        world.getView().findViewById(R.id.rl_lightencity_more_china).performClick();
        Activity continents = Start.openNext();
        GridView grid = continents.findViewById(R.id.huanyouworld_gridview);
        // Passing a view built for position 1 gives the click listener the tile it would get on
        // screen; that tile is the continent holding 日本 and 韩国.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Activity asia = Start.openNext();
        assertTrue(asia instanceof ZhoucontentAct);
        List<String> texts = Start.texts(asia);
        // Two of the three visits fall in this continent, so the count reads (2 / 48); it is the
        // second text after the continent's name.
        assertEquals("(2 / 48)", texts.get(texts.indexOf("亚洲") + 2));
        // A visited country is listed before an unvisited one.
        assertTrue(texts.indexOf("日本") < texts.indexOf("蒙古"));
        assertTrue(flag(asia.getWindow().getDecorView(), "日本") != null && flag(asia.getWindow().getDecorView(), "蒙古") != null);
    }

    /** Job 1/2: the world tiles read the server's record of the light map; China's tile opens its cities. */
    @Test
    public void worldTilesShowTheLitCitiesAndOpenChina() {
        Visits.as("1400000103", "北京", "上海", "杭州");
        // Opening the city map makes the server record the lit cities that WorldAct then reads.
        Visits.lightmap("city");
        Activity tiles = Start.open(new Intent(RuntimeEnvironment.getApplication(), WorldAct.class));
        Start.until(() -> Start.texts(tiles).contains("3/34"));
        List<String> texts = Start.texts(tiles);
        // The count text comes right after the tile's name: 3 of 34.
        assertEquals("3/34", texts.get(texts.indexOf("中国") + 1));
        GridView grid = tiles.findViewById(R.id.huanyouworld_gridview);
        // Position 0 is the China tile.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Activity china = Start.openNext();
        assertTrue(china instanceof ZhoucontentAct_new1);
        assertTrue(Start.texts(china).contains("(3/34)"));
    }

    /** Antarctica is outside the world list: it joins the world's visited or unvisited places by
     *  whether it was visited. */
    @Test
    public void antarcticaJoinsTheWorldTileByWhetherItWasVisited() {
        // The +1 adds Antarctica to the world list's count, so the expected denominator follows
        // the array's length.
        int total = CountryCount.countiesArr.length + 1;
        // Antarctica plus one country gives 2; without it, the one country gives 1.
        assertEquals("2/" + total, worldTile("1400000104", "南极洲", "日本"));
        assertEquals("1/" + total, worldTile("1400000105", "日本"));
    }

    /** The flag picture shown with the country's name. */
    private static Bitmap flag(View root, String country) {
        // The cell is the parent of the view showing the name; its flag icon must hold a
        // BitmapDrawable or the cast fails.
        View cell = (View) Start.find(root, country).getParent();
        return ((BitmapDrawable) ((ImageView) cell.findViewById(R.id.flagIcon)).getDrawable()).getBitmap();
    }

    private static String worldTile(String phone, String... places) {
        Visits.as(phone, places);
        Visits.page(Visits.lightmap("country"), Fragment_world.class).getView()
                .findViewById(R.id.rl_lightencity_more_china).performClick();
        GridView grid = Start.openNext().findViewById(R.id.huanyouworld_gridview);
        // Index 8 is the last of the nine tiles; its name is checked before its count is returned.
        View tile = grid.getAdapter().getView(8, null, grid);
        assertEquals("全世界", ((TextView) tile.findViewById(R.id.zhou_name)).getText().toString());
        return ((TextView) tile.findViewById(R.id.zhou_num)).getText().toString();
    }
}
