/*
 * Checks a community user page: reaching it from an article, labelling its owner, following and
 * unfollowing, the follows and fans lists, and the labels the owner chooses to show. Tests switch
 * between two signed-in users with SignIn and read server state through Community, polling after
 * each action because the app sends its requests asynchronously. Two helpers support them:
 * labelsOffered tells when a new label dialog has filled its grid, and self builds the
 * CommDataBean a page needs to open for a given user.
 */
package com.caltadex.fogmap.community;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caltadex.fogmap.R;
import com.caltadex.fogmap.SignIn;
import com.caltadex.fogmap.Start;
import com.caltadex.fogmap.activity.FocusAndFansActivity;
import com.caltadex.fogmap.bean.shequ.CommDataBean;
import com.caltadex.fogmap.entity.User;
import com.caltadex.fogmap.shequ.ImpressionCommentActivity;
import com.caltadex.fogmap.shequ.MyImpressActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserPageTest {

    /** Job 4: a user's page with posts and labels; follow, the follows and fans lists, unfollow. */
    @Test
    public void userPageFollowAndLists() throws Exception {
        User author = SignIn.as("16200000401", "作者四");
        // The author posts one article under label 3, and then the fan signs in and becomes the
        // acting user.
        String aid = Community.post(author.getUid(), "格子D4", "雨后的街", "[3]");
        User fan = SignIn.as("16200000402", "粉丝四");
        Activity detail = Start.open(new Intent(RuntimeEnvironment.getApplication(), ImpressionCommentActivity.class)
                .putExtra("aid", aid));
        Community.shows(detail, "雨后的街");
        // Tapping the author's avatar on the article detail opens the author's page.
        detail.findViewById(R.id.iv_avator).performClick();
        Activity page = Start.openNext();
        assertTrue(page instanceof MyImpressActivity);
        Community.shows(page, "作者四", "雨后的街");
        assertEquals("作者四", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        // The page counts one article, the only one the author posted.
        assertEquals("1", ((TextView) page.findViewById(R.id.yinxiang_num)).getText().toString());
        assertTrue(Community.texts(page.getWindow().getDecorView()).contains("雨后的街"));

        // a label for the author, then follow
        page.findViewById(R.id.xie_yinxiang).performClick();
        // No dialog existed before, so any label dialog with a non-empty grid ends the wait.
        Start.until(() -> labelsOffered(null));
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.gv_biaoqian);
        // Grid position 1 is stored as label id 2, just as labelLimit maps positions 0 to 5 to ids
        // 1 to 6.
        grid.performItemClick(null, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        Community.until(() -> Community.state().getJSONObject("givenLabels").has(author.getUid()));
        page.findViewById(R.id.guanzhu).performClick();
        // Following records the author's uid in the fan's follows list, and the wait ends once
        // that list has one entry.
        Community.until(() -> Community.state().getJSONObject("follows").getJSONArray(fan.getUid()).length() == 1);
        assertEquals("[\"" + author.getUid() + "\"]", Community.state().getJSONObject("follows").getJSONArray(fan.getUid()).toString());
        assertEquals("[2]", Community.state().getJSONObject("givenLabels").getJSONArray(author.getUid()).toString());

        Activity mine = Start.open(new Intent(RuntimeEnvironment.getApplication(), MyImpressActivity.class)
                .putExtra("commData", self(fan)));
        mine.findViewById(R.id.focus_layout).performClick();
        Activity follows = Start.openNext();
        assertTrue(follows instanceof FocusAndFansActivity);
        Community.shows(follows, "作者四");
        assertTrue(Community.texts(follows.getWindow().getDecorView()).contains("作者四"));

        // the author shows the label on his own page and finds the fan among his fans
        SignIn.use(author);
        Activity own = Start.open(new Intent(RuntimeEnvironment.getApplication(), MyImpressActivity.class)
                .putExtra("commData", self(author)));
        Community.shows(own, "作者四");
        own.findViewById(R.id.iv_setting2_view).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Captured before the popup button is tapped so labelsOffered can skip this dialog and
        // wait for the one the button opens.
        android.app.Dialog given = ShadowDialog.getLatestDialog();
        pop.getContentView().findViewById(R.id.btn_select_impress).performClick();
        Start.until(() -> labelsOffered(given));
        ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_biaoqian)).performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        Start.until(() -> "幽默".equals(((TextView) own.findViewById(R.id.my_biaoqian1)).getText().toString()));
        assertEquals("幽默", ((TextView) own.findViewById(R.id.my_biaoqian1)).getText().toString());
        assertEquals("[2]", Community.state().getJSONObject("shownLabels").getJSONArray(author.getUid()).toString());
        own.findViewById(R.id.fans_layout).performClick();
        Activity fans = Start.openNext();
        Community.shows(fans, "粉丝四");
        assertTrue(Community.texts(fans.getWindow().getDecorView()).contains("粉丝四"));

        // the fan unfollows
        SignIn.use(fan);
        // The fan taps follow again on the page opened earlier, which asks for confirmation before
        // unfollowing.
        page.findViewById(R.id.guanzhu).performClick();
        Start.clickInDialog("是");
        // After unfollowing, the fan's follows entry is still present but empty.
        Community.until(() -> Community.state().getJSONObject("follows").getJSONArray(fan.getUid()).length() == 0);
        assertEquals("[]", Community.state().getJSONObject("follows").getJSONArray(fan.getUid()).toString());
    }

    /** At most six labels are given at once; a page nobody labelled shows none. */
    @Test
    public void labelLimit() throws Exception {
        User author = SignIn.as("16200000403", "作者七");
        SignIn.as("16200000404", "评价人");
        Activity page = Start.open(new Intent(RuntimeEnvironment.getApplication(), MyImpressActivity.class)
                .putExtra("commData", self(author)));
        Community.shows(page, "作者七");
        // A page that nobody labelled hides the first label view entirely.
        assertEquals(android.view.View.GONE, page.findViewById(R.id.my_biaoqian1).getVisibility());
        page.findViewById(R.id.xie_yinxiang).performClick();
        Start.until(() -> labelsOffered(null));
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.gv_biaoqian);
        // Seven picks against a limit of six: the seventh is refused with a toast and left out, so
        // ids 1 to 6 are sent.
        for (int i = 0; i < 7; i++) {
            grid.performItemClick(null, i, i);
        }
        assertEquals("最多能选择6个标签", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        Community.until(() -> Community.state().getJSONObject("givenLabels").has(author.getUid()));
        assertEquals("[1,2,3,4,5,6]", Community.state().getJSONObject("givenLabels").getJSONArray(author.getUid()).toString());
    }

    /** Whether a dialog other than the one before was shown last and offers the labels the server sent. */
    private static boolean labelsOffered(android.app.Dialog before) {
        // Returns false while there is no dialog, while the latest dialog is still before, or
        // while its grid is missing, has no adapter or has no items.
        android.app.Dialog last = ShadowDialog.getLatestDialog();
        GridView grid = last == null || last == before ? null : last.findViewById(R.id.gv_biaoqian);
        return grid != null && grid.getAdapter() != null && grid.getAdapter().getCount() > 0;
    }

    /** What the user's own page (UserInfoNewActivity) passes. */
    private static CommDataBean self(User u) {
        // The uid string is parsed to int, so a non-numeric uid throws NumberFormatException here.
        CommDataBean bean = new CommDataBean();
        bean.setUid(Integer.parseInt(u.getUid()));
        bean.setUName(u.getName());
        return bean;
    }
}
