/*
 * Checks the plaza's three tabs and its hot label row. Setup gives one post a like and makes the
 * signed-in user follow its author. The hot tab must order the liked post first, the followed tab
 * must hold only the followed user's posts, and the latest tab must put the newest post first. A
 * label chosen in HotLabelActivity is then delivered back to the hot fragment by hand, and the row
 * must keep eight items with the chosen label first.
 */
package com.caltadex.fogmap.community;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.caltadex.fogmap.R;
import com.caltadex.fogmap.SignIn;
import com.caltadex.fogmap.Start;
import com.caltadex.fogmap.activity.HotLabelActivity;
import com.caltadex.fogmap.activity.PlazaActivity;
import com.caltadex.fogmap.entity.User;
import com.caltadex.fogmap.fragment.FocuPlazaFragment;
import com.caltadex.fogmap.fragment.HotPlazaFragment;
import com.caltadex.fogmap.fragment.LastPlazaFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlazaTest {

    /** Job 5: hot, followed and latest posts in the plaza, and a hot label chosen from HotLabelActivity. */
    @Test
    public void plazaTabsAndHotLabels() throws Exception {
        User followed = SignIn.as("16200000501", "被关注者");
        User other = SignIn.as("16200000502", "路人五");
        // The followed user posts two items and a passer-by one; only "热门的桥" gets a like, from the
        // passer-by.
        Community.post(followed.getUid(), "格子E5", "冷门的树", "[5]");
        String hot = Community.post(followed.getUid(), "格子E5", "热门的桥", "[5]");
        Community.post(other.getUid(), "格子E6", "路人的猫", "[7]");
        User me = SignIn.as("16200000503", "广场人");
        SignIn.post("api/LikeAndDontLike", "aid", hot, "uid", other.getUid(), "tid", followed.getUid());
        // The signed-in user follows "被关注者", so the followed tab should show only that user's two
        // posts.
        SignIn.post("api/FollowerAndUnfollower", "uid", me.getUid(), "tid", followed.getUid());

        FragmentActivity plaza = (FragmentActivity) Start.open(new Intent(RuntimeEnvironment.getApplication(), PlazaActivity.class));
        Community.shows(plaza, "热门的桥", "冷门的树");
        String hotTab = Community.texts(fragment(plaza, HotPlazaFragment.class).getView());
        // The liked post has to appear before the unliked one in the hot tab's text.
        assertTrue(hotTab, hotTab.indexOf("热门的桥") >= 0 && hotTab.indexOf("热门的桥") < hotTab.indexOf("冷门的树"));

        ((ViewPager) plaza.findViewById(R.id.third_viewPager)).setCurrentItem(1);
        // Page 1 is the followed tab; the wait re-lays out the plaza until its fragment has bound
        // both posts.
        Start.until(() -> {
            Community.layout(plaza);
            String shown = Community.texts(fragment(plaza, FocuPlazaFragment.class).getView());
            return shown.contains("热门的桥") && shown.contains("冷门的树");
        });
        String focus = Community.texts(fragment(plaza, FocuPlazaFragment.class).getView());
        assertTrue(focus, focus.contains("热门的桥") && focus.contains("冷门的树") && !focus.contains("路人的猫"));
        ((ViewPager) plaza.findViewById(R.id.third_viewPager)).setCurrentItem(2);
        // Page 2 is the latest tab; "路人的猫" was posted last, so it must come before "热门的桥".
        Start.until(() -> {
            Community.layout(plaza);
            String shown = Community.texts(fragment(plaza, LastPlazaFragment.class).getView());
            return shown.contains("路人的猫") && shown.contains("热门的桥");
        });
        String latest = Community.texts(fragment(plaza, LastPlazaFragment.class).getView());
        assertTrue(latest, latest.indexOf("路人的猫") >= 0 && latest.indexOf("路人的猫") < latest.indexOf("热门的桥"));

        // labels: the row holds the seven hottest and "全部"; the others are in HotLabelActivity
        Fragment hotFragment = fragment(plaza, HotPlazaFragment.class);
        GridView row = hotFragment.getView().findViewById(R.id.gv_biaoqian);
        assertEquals(8, row.getAdapter().getCount());
        hotFragment.getView().findViewById(R.id.more_biaoqian).performClick();
        // The next-started list is cleared after the intent is taken, so later lookups do not see
        // it again.
        Intent more = shadowOf(plaza).getNextStartedActivityForResult().intent;
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        HotLabelActivity labels = (HotLabelActivity) Start.open(more);
        String offered = Community.texts(labels.getWindow().getDecorView());
        // The offered labels must not include "风景".
        assertTrue(offered, !offered.contains("风景"));
        GridView grid = labels.findViewById(R.id.gv_biaoqian);
        // Tapping the first label sets HotLabelActivity's result, which is passed on to the
        // fragment with request code 2.
        grid.performItemClick(null, 0, 0);
        hotFragment.onActivityResult(2, shadowOf(labels).getResultCode(), shadowOf(labels).getResultIntent());
        // Gives the row time to reload after the result.
        Start.idle(1500);
        assertEquals(8, row.getAdapter().getCount());
        // The chosen label now heads the row and must be one of the labels offered.
        String chosen = ((com.caltadex.fogmap.bean.MyLabelContent) row.getAdapter().getItem(0)).getLabelContent();
        assertTrue(offered, offered.contains(chosen));
    }

    /**
     * Returns the first fragment of the given type in the support fragment manager, or fails the
     * test with the type's name.
     */
    private static Fragment fragment(FragmentActivity a, Class<?> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError(type.getSimpleName());
    }
}
