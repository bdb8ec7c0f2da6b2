/*
 * Tests the like and report actions on an impression's detail screen. The first test likes a post,
 * checks the counter and the server's likes list, opens the liker list, and reports the post
 * through a dialog. The second opens an aid the server does not have and checks that the like view
 * stays blank.
 */
package com.caltadex.fogmap.community;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.caltadex.fogmap.R;
import com.caltadex.fogmap.SignIn;
import com.caltadex.fogmap.Start;
import com.caltadex.fogmap.entity.User;
import com.caltadex.fogmap.shequ.ImpressionCommentActivity;
import com.caltadex.fogmap.shequ.ImpressionZanAtivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LikeAndReportTest {

    /** Job 3: a post is liked, its likes are listed, and it is reported. */
    @Test
    public void likeListLikesAndReport() throws Exception {
        User author = SignIn.as("16200000301", "作者三");
        String aid = Community.post(author.getUid(), "格子C3", "山顶日出", "[2]");
        User me = SignIn.as("16200000302", "点赞人");
        Activity detail = Start.open(new Intent(RuntimeEnvironment.getApplication(), ImpressionCommentActivity.class)
                .putExtra("aid", aid));
        Community.shows(detail, "山顶日出");
        TextView zan = detail.findViewById(R.id.tv_zan);
        // A fresh post's counter starts at "0".
        assertEquals("0", zan.getText().toString());
        detail.findViewById(R.id.v_zan).performClick();
        Community.until(() -> Community.article("山顶日出").getJSONArray("likes").length() == 1);
        assertEquals("1", zan.getText().toString());
        // The server's likes array must hold exactly one entry, the liker's uid, so one tap adds
        // one like.
        assertEquals("[\"" + me.getUid() + "\"]", Community.article("山顶日出").getJSONArray("likes").toString());

        // more_zan opens the liker list, whose heading counts likers as "1人点赞".
        detail.findViewById(R.id.more_zan).performClick();
        Activity likes = Start.openNext();
        assertTrue(likes instanceof ImpressionZanAtivity);
        String shown = Community.shows(likes, "1人点赞", "点赞人");
        assertTrue(shown, shown.contains("1人点赞") && shown.contains("点赞人"));

        // The report button opens a dialog; Start.clickInDialog picks its "举报" option.
        detail.findViewById(R.id.btn_jubao).performClick();
        Start.clickInDialog("举报");
        Start.until(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        // The first stored report names the post, its author as tid, and type "1".
        JSONObject report = Community.state().getJSONArray("reports").getJSONObject(0);
        assertEquals(aid, report.getString("aid"));
        assertEquals(author.getUid(), report.getString("tid"));
        assertEquals("1", report.getString("type"));
    }

    /** Job 3: a post that is gone shows the server's error, and a tap on its like does nothing. */
    @Test
    public void goneImpressionIgnoresLike() throws Exception {
        SignIn.as("16200000303", "晚到的人");
        // No article has aid "a999999", so the detail load fails with the server-error toast.
        Activity detail = Start.open(new Intent(RuntimeEnvironment.getApplication(), ImpressionCommentActivity.class)
                .putExtra("aid", "a999999"));
        Start.until(() -> "服务器异常".equals(ShadowToast.getTextOfLatestToast()));
        detail.findViewById(R.id.v_zan).performClick();
        // tv_zan is still the empty string: with no post loaded, a tap on the like sets no count.
        assertEquals("", ((TextView) detail.findViewById(R.id.tv_zan)).getText().toString());
    }
}
