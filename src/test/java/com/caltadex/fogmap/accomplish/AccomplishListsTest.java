package com.caltadex.fogmap.accomplish;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.caltadex.fogmap.Accomplish;
import com.caltadex.fogmap.Accomplish_jiangzhuang;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.SignIn;
import com.caltadex.fogmap.Start;
import com.caltadex.fogmap.entity.User;
import com.caltadex.fogmap.fragment.BaseViewPagerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccomplishListsTest {

    @Test
    public void tabsShowAllEarnedAndGridMedals() throws Exception {
        User user = SignIn.as("15000000201", "列表");
        Medals.visited(user, "北京", "上海", "广州", "深圳", "内蒙古");
        // The first total, 6000, shows up as 买入金额Ⅱ: the 5000 step is reached and 14000 are left,
        // so the next step is at 20000.
        Medals.gridTotals(user.getUid(), 6000, 0, 3, 1, 1000);
        FragmentActivity screen = (FragmentActivity) Start.open(Medals.listsIntent());
        // The grid page fills from a network reply, so this waits until its first row's title
        // shows.
        Start.until(() -> Start.texts(screen).contains("买入金额Ⅱ"));
        List<Fragment> pages = new java.util.ArrayList<>();
        // Only the pager's pages are kept, because the fragment manager may hold other fragments.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof BaseViewPagerFragment) {
                pages.add(f);
            }
        }
        assertEquals(3, pages.size());

        ListView all = Medals.lists(pages.get(0).getView()).get(0);
        assertEquals(30, all.getAdapter().getCount());
        List<String> first = Start.texts(screen);
        assertEquals("商务精英", first.get(2));
        assertEquals("100%", first.get(4));

        // Tapping the achieved tab moves the pager to item 2, so the pages run all, grid,
        // achieved.
        screen.findViewById(R.id.achieved_achievement).performClick();
        Start.idle(500);
        assertEquals(2, ((ViewPager) screen.findViewById(R.id.vp_tansuo)).getCurrentItem());
        assertTrue(screen.findViewById(R.id.achieved_achievement).isSelected());
        List<ListView> achieved = Medals.lists(pages.get(2).getView());
        // The achieved page holds two lists: earned place medals (2 here, from the five places)
        // and earned grid medals (5).
        assertEquals(2, achieved.get(0).getAdapter().getCount());
        assertEquals(5, achieved.get(1).getAdapter().getCount());
        List<ListView> grid = Medals.lists(pages.get(1).getView());
        assertEquals(0, grid.get(0).getAdapter().getCount());
        // A row's texts come from its visible text views only, so hidden views add nothing to
        // these strings.
        assertEquals("[买入金额Ⅱ, 累计买入金额达到5000地球币, 下级剩余14000]", rowTexts(grid.get(1), 0));
        assertEquals("[卖出金额, 累计卖出金额达到1000地球币]", rowTexts(grid.get(1), 1));
        assertEquals("[卖出次数Ⅴ, 累计卖出格子次数达到1000次]", rowTexts(grid.get(1), 4));

        all.performItemClick(all.getChildAt(0), 0, 0);
        Intent certificate = shadowOf(screen).getNextStartedActivity();
        assertEquals(Accomplish_jiangzhuang.class.getName(), certificate.getComponent().getClassName());
        assertEquals("商务精英", certificate.getStringExtra("title"));
        assertEquals("file:///android_asset/achievement/cj7.png", certificate.getStringExtra("picUrl"));
        // Neither this row nor the grid row below starts a screen; the null check after both shows
        // that, since each getNextStartedActivity call takes the intent off the list.
        all.performItemClick(all.getChildAt(2), 2, 2);
        grid.get(1).performItemClick(grid.get(1).getChildAt(1), 1, 1);
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        grid.get(1).performItemClick(grid.get(1).getChildAt(0), 0, 0);
        assertEquals("file:///android_asset/achievement/dcdh2_img.png",
                shadowOf(screen).getNextStartedActivity().getStringExtra("picUrl"));
    }

    @Test
    public void olderListFiltersEarnedMedalsAndOpensTheirCertificate() {
        User user = SignIn.as("15000000202", "旧表");
        Medals.visited(user, "四川", "重庆");
        // Only the target class is swapped, so the older screen gets the same achievement_list
        // extra.
        Intent intent = Medals.listsIntent().setClass(Medals.context(), Accomplish.class);
        Accomplish screen = (Accomplish) Start.open(intent);
        ListView list = screen.findViewById(R.id.accomplish_listview);
        assertEquals(30, list.getAdapter().getCount());

        screen.findViewById(R.id.achieved_achievement).performClick();
        Start.idle(200);
        // With 四川 and 重庆 visited, 麻辣诱惑 is the only earned medal, so the achieved filter leaves one
        // row.
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(Start.texts(screen).contains("麻辣诱惑"));
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent certificate = shadowOf(screen).getNextStartedActivity();
        assertEquals("麻辣诱惑", certificate.getStringExtra("title"));
        assertEquals("你已经走过了四川和重庆，尝过火锅，看过美女，授予你麻辣诱惑勋章。", certificate.getStringExtra("desc"));

        screen.findViewById(R.id.all_achievement).performClick();
        Start.idle(200);
        assertEquals(30, list.getAdapter().getCount());
        // earned: the medal; begun (长江之滨, 1 of 6): the progress ring; untouched: the cover
        assertEquals(android.view.View.VISIBLE, list.getChildAt(0).findViewById(R.id.iv_medal_icon).getVisibility());
        // One of six places is 16.7%, shown rounded as 17%.
        assertEquals("[长江之滨, 去过重庆、湖北、湖南、安徽、江苏、上海, 17%]", rowTexts(list, 1));
        assertEquals(android.view.View.VISIBLE, list.getChildAt(1).findViewById(R.id.fl_medal_progress).getVisibility());
        // Row 29 is bound directly through the adapter, because it need not be a laid-out child of
        // the list.
        android.view.View last = list.getAdapter().getView(29, null, list);
        assertEquals(android.view.View.GONE, last.findViewById(R.id.fl_medal_progress).getVisibility());
        assertEquals("0%", ((TextView) last.findViewById(R.id.tv_progress_num)).getText().toString());
    }

    /**
     * Tapping the tab that is already shown must keep the full 30-row list and leave the tab
     * selected.
     */
    @Test
    public void tappingTheShownTabKeepsItsList() {
        User user = SignIn.as("15000000203", "再点");
        Medals.visited(user, "四川", "重庆");
        Accomplish screen = (Accomplish) Start.open(Medals.listsIntent().setClass(Medals.context(), Accomplish.class));
        screen.findViewById(R.id.all_achievement).performClick();
        Start.idle(200);
        assertEquals(30, ((ListView) screen.findViewById(R.id.accomplish_listview)).getAdapter().getCount());
        assertTrue(screen.findViewById(R.id.all_achievement).isSelected());
    }

    /**
     * getChildAt counts laid-out children, so the row index matches the adapter position only
     * while the list is scrolled to its top.
     */
    private static String rowTexts(ListView list, int row) {
        return Start.texts(list.getChildAt(row)).toString();
    }
}
