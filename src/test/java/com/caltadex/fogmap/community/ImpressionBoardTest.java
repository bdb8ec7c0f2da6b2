/*
 * Checks that a grid's impression board lists only that grid's posts, that tapping a post opens
 * its detail screen, and that a comment sent there is shown and kept by the server under the
 * signed-in reader's uid.
 */
package com.caltadex.fogmap.community;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.caltadex.fogmap.R;
import com.caltadex.fogmap.SignIn;
import com.caltadex.fogmap.Start;
import com.caltadex.fogmap.entity.User;
import com.caltadex.fogmap.shequ.ImpressionActivity;
import com.caltadex.fogmap.shequ.ImpressionCommentActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ImpressionBoardTest {

    /** Job 2: the grid's board lists its posts; a post opens with its comments; a sent comment is listed. */
    @Test
    public void boardListsPostsAndCommentIsListed() throws Exception {
        User author = SignIn.as("16200000201", "作者二");
        post(author.getUid(), "格子B2", "湖边的早晨", "[1]");
        // A post in another grid gives the board something it must leave out.
        post(author.getUid(), "别的格子", "不在这里", "[1]");
        User me = SignIn.as("16200000202", "读者二");

        Activity board = Start.open(new Intent(RuntimeEnvironment.getApplication(), ImpressionActivity.class)
                .putExtra("gname", "格子B2"));
        String shown = Community.shows(board, "湖边的早晨", "作者二");
        // "格子B2的印象版" is the board heading built from the gname extra.
        assertTrue(shown, shown.contains("格子B2的印象版") && shown.contains("湖边的早晨") && shown.contains("作者二"));
        assertTrue(shown, !shown.contains("不在这里"));

        // Taps the shequ_layout of the row that shows the post; the detail screen it starts is
        // taken with Start.openNext.
        Community.find(board.getWindow().getDecorView(), R.id.shequ_layout, "湖边的早晨").performClick();
        Activity detail = Start.openNext();
        assertTrue(detail instanceof ImpressionCommentActivity);
        Community.shows(detail, "湖边的早晨");
        ((EditText) detail.findViewById(R.id.et_text)).setText("真美");
        detail.findViewById(R.id.iv_commit).performClick();
        shown = Community.shows(detail, "真美", "读者二");
        assertTrue(shown, shown.contains("湖边的早晨") && shown.contains("真美") && shown.contains("读者二"));
        // The comment sent here is the post's only comment, so index 0 holds it, under the
        // reader's uid.
        JSONObject kept = Community.article("湖边的早晨").getJSONArray("comments").getJSONObject(0);
        assertEquals(me.getUid(), kept.getString("uid"));
    }

    /**
     * Posts for setup and drops the aid that Community.post returns.
     */
    private static void post(String uid, String grid, String text, String labels) throws Exception {
        Community.post(uid, grid, text, labels);
    }
}
