/*
 * Signs a new user in and drives the screens by clicks, opening each started activity with
 * Start.openNext right after the click that starts it. The first test goes from the user info
 * screen to the grid list, whose adapter appears once the server replies. It then goes to the
 * career screen, whose trade and current grid totals read 0 for a user with no grids. The second
 * test picks a share target in the popup that the share screen shows, expects the error toast, and
 * then opens the mailbox screen.
 */
package com.caltadex.fogmap.game;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.caltadex.fogmap.R;
import com.caltadex.fogmap.SignIn;
import com.caltadex.fogmap.Start;
import com.caltadex.fogmap.UserInfoNewActivity;
import com.caltadex.fogmap.quanmin.GameGridHistoryActivity;
import com.caltadex.fogmap.quanmin.GameMyGridActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GridsAndShareTest {

    @Test
    public void myGridsAndCareerOfAPlayerWithoutGrids() {
        SignIn.as("18100000013", "格子新人");
        Activity me = Start.open(new Intent(RuntimeEnvironment.getApplication(), UserInfoNewActivity.class));
        me.findViewById(R.id.rl_myplace).performClick();
        Activity grids = Start.openNext();
        RecyclerView list = grids.findViewById(R.id.recyclerView);
        // The adapter is set only after the server's reply, so the test waits for it before
        // asserting.
        Start.until(() -> list.getAdapter() != null);
        assertTrue(grids instanceof GameMyGridActivity);
        assertNotNull(list.getAdapter()); // the server answered 200: an adapter over the user's grids
        me.findViewById(R.id.rl_mybag).performClick();
        Activity career = Start.openNext();
        TextView trades = career.findViewById(R.id.tv_tradeTotle);
        // The wait ends only once the trade total reads "0"; the current grid total below is read
        // after it with no wait of its own.
        Start.until(() -> trades.getText().toString().equals("0"));
        assertTrue(career instanceof GameGridHistoryActivity);
        assertEquals("0", trades.getText().toString());
        assertEquals("0", ((TextView) career.findViewById(R.id.tv_currentGridTotle)).getText().toString());
    }

    @Test
    public void sharingEndsInTheShareStandInsError() {
        SignIn.as("18100000014", "分享人");
        Activity share = Start.open(new Intent(RuntimeEnvironment.getApplication(), FenxiangActivity.class));
        share.findViewById(R.id.qq).performClick();
        // The qq button shows a popup, taken from the application's shadow as the latest popup
        // window, and the share target is clicked inside its content view.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.sina_share).performClick();
        // Waits for any toast to appear, then checks its text.
        Start.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("授权错误", ShadowToast.getTextOfLatestToast());
        Activity mailbox = Start.open(new Intent(RuntimeEnvironment.getApplication(), MailboxActivity.class));
        assertEquals(false, mailbox.isFinishing());
    }
}
