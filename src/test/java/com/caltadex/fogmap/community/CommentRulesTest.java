/*
 * Drives the impression detail and board screens under Robolectric against the server whose state
 * Community reads back as JSON. Each test signs users in and posts through SignIn and Community,
 * opens a screen with Start.open, and taps its views. Replies arrive on the looper, so every check
 * waits with Start.until or Community.until before asserting. Assertions cover what the screen
 * shows and what the server kept. The reply is shown under the name of the user signed in last,
 * which is why "回复者" signs in after the author has posted.
 */
package com.caltadex.fogmap.community;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.caltadex.fogmap.R;
import com.caltadex.fogmap.SignIn;
import com.caltadex.fogmap.Start;
import com.caltadex.fogmap.entity.User;
import com.caltadex.fogmap.shequ.ImpressionActivity;
import com.caltadex.fogmap.shequ.ImpressionCommentActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CommentRulesTest {

    /** An empty comment is refused, a tapped comment is answered as a reply, a second like takes the like back, a post that is gone is reported. */
    @Test
    public void emptyCommentReplyAndUnlike() throws Exception {
        // The author posts and adds the first comment directly through the API, so the detail
        // screen opens with a comment row that can be tapped.
        User author = SignIn.as("16200000901", "楼主");
        String aid = Community.post(author.getUid(), "格子I9", "桥下的船", "[4]");
        // The first comment carries tid "0"; the reply sent below is expected to carry the tapped
        // commenter's uid instead.
        SignIn.post("api/CreateComment", "aid", aid, "uid", author.getUid(), "tid", "0", "comment", "欢迎来看");
        User me = SignIn.as("16200000902", "回复者");
        Activity detail = Start.open(new Intent(RuntimeEnvironment.getApplication(), ImpressionCommentActivity.class)
                .putExtra("aid", aid));
        Community.shows(detail, "桥下的船", "欢迎来看");
        // With et_text still empty, commit must be refused with the toast checked next.
        detail.findViewById(R.id.iv_commit).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());

        // Community.find returns the comment_layout in the innermost group that shows "欢迎来看",
        // which is that comment's row; tapping it makes the next sent text a reply to 楼主.
        Community.find(detail.getWindow().getDecorView(), R.id.comment_layout, "欢迎来看").performClick();
        ((EditText) detail.findViewById(R.id.et_text)).setText("谢谢");
        detail.findViewById(R.id.iv_commit).performClick();
        Community.shows(detail, "回复者 回复 楼主 :");
        // Index 0 is the author's comment from the setup, so index 1 is the reply, and its tid
        // must be the author's uid.
        JSONArray comments = Community.article("桥下的船").getJSONArray("comments");
        assertEquals(author.getUid(), comments.getJSONObject(1).getString("tid"));
        // Lays the screen out again so the list rebinds and the reply line is checked on fresh
        // rows.
        Community.layout(detail);
        assertTrue(Community.texts(detail.getWindow().getDecorView()).contains("回复者 回复 楼主 :"));

        // The same user taps twice: the first wait needs one like and the second needs zero, so a
        // repeat tap removes the like rather than adding a duplicate.
        detail.findViewById(R.id.v_zan).performClick();
        Community.until(() -> Community.article("桥下的船").getJSONArray("likes").length() == 1);
        detail.findViewById(R.id.v_zan).performClick();
        Community.until(() -> Community.article("桥下的船").getJSONArray("likes").length() == 0);
        assertEquals("0", ((TextView) detail.findViewById(R.id.tv_zan)).getText().toString());
        assertEquals(0, Community.article("桥下的船").getJSONArray("likes").length());

        // No article has aid "gone", so loading it must end in the server-error toast.
        Start.open(new Intent(RuntimeEnvironment.getApplication(), ImpressionCommentActivity.class).putExtra("aid", "gone"));
        Start.until(() -> "服务器异常".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("服务器异常", ShadowToast.getTextOfLatestToast());
    }

    /** The board keeps to the chosen hot label, and an empty board shows its tip. */
    @Test
    public void boardFiltersByLabelAndShowsTipWhenEmpty() throws Exception {
        User author = SignIn.as("16200000903", "筛选人");
        org.json.JSONObject top = SignIn.post("api/GetHotLabelsLimit40").getJSONArray("labels").getJSONObject(0);
        // Picks label 6 when the top hot label is 4 and label 4 otherwise, so "上班" always carries
        // a label different from the hottest one.
        int other = top.getInt("labelId") == 4 ? 6 : 4;
        Community.post(author.getUid(), "格子J9", "吃面", "[" + top.getInt("labelId") + "]");
        Community.post(author.getUid(), "格子J9", "喝汤", "[" + top.getInt("labelId") + "]");
        Community.post(author.getUid(), "格子J9", "上班", "[" + other + "]");
        Activity board = Start.open(new Intent(RuntimeEnvironment.getApplication(), ImpressionActivity.class)
                .putExtra("gname", "格子J9"));
        TextView label = board.findViewById(R.id.tv_hot1);
        String hottest = top.getString("labelContent");
        // tv_hot1 showing the top label from GetHotLabelsLimit40 marks the labels as loaded.
        Start.until(() -> hottest.equals(label.getText().toString()));
        // Before any filter, the board shows all three posts, "上班" included.
        Community.shows(board, "上班");
        assertEquals(top.getString("labelContent"), label.getText().toString());
        label.performClick();
        // Tapping the label filters the board; the wait ends once "上班" has gone.
        Start.until(() -> !Community.shows(board).contains("上班"));
        String shown = Community.shows(board, "吃面", "喝汤");
        assertTrue(shown, shown.contains("吃面") && shown.contains("喝汤") && !shown.contains("上班"));
        // The tip stays hidden while the filtered board still has posts.
        assertEquals(View.GONE, board.findViewById(R.id.no_impress_tip).getVisibility());

        // "空格子" has no posts, so once its labels load the board must show no_impress_tip.
        Activity empty = Start.open(new Intent(RuntimeEnvironment.getApplication(), ImpressionActivity.class)
                .putExtra("gname", "空格子"));
        Start.until(() -> hottest.equals(((TextView) empty.findViewById(R.id.tv_hot1)).getText().toString()));
        assertEquals(View.VISIBLE, empty.findViewById(R.id.no_impress_tip).getVisibility());
    }
}
