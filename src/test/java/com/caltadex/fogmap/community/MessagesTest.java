/*
 * Checks the message screens for received activity. Another user comments on and likes the
 * signed-in user's post through the API. The plaza's red dot then counts both, the message screen
 * shows per-kind counts, and the comment and like screens each list the visitor's activity.
 */
package com.caltadex.fogmap.community;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.caltadex.fogmap.R;
import com.caltadex.fogmap.SignIn;
import com.caltadex.fogmap.Start;
import com.caltadex.fogmap.activity.CommentMessageActivity;
import com.caltadex.fogmap.activity.LikeMessageActivity;
import com.caltadex.fogmap.activity.PlazaActivity;
import com.caltadex.fogmap.activity.PlazaMessageActivity;
import com.caltadex.fogmap.entity.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /** Job 6: the plaza's red dot, then the comments and likes received on one's posts. */
    @Test
    public void commentsAndLikesReceived() throws Exception {
        User other = SignIn.as("16200000601", "来访者");
        User me = SignIn.as("16200000602", "收消息的人");
        String aid = Community.post(me.getUid(), "格子F6", "老街的灯", "[1]");
        // One comment and one like from "来访者" give the signed-in user two messages.
        SignIn.post("api/CreateComment", "aid", aid, "uid", other.getUid(), "tid", "0", "comment", "灯很暖");
        SignIn.post("api/LikeAndDontLike", "aid", aid, "uid", other.getUid(), "tid", me.getUid());

        Activity plaza = Start.open(new Intent(RuntimeEnvironment.getApplication(), PlazaActivity.class));
        TextView dot = plaza.findViewById(R.id.message_tv);
        // The dot reads "2", one comment plus one like.
        Start.until(() -> "2".equals(dot.getText().toString()));
        assertEquals("2", dot.getText().toString());
        dot.performClick();
        Activity messages = Start.openNext();
        assertTrue(messages instanceof PlazaMessageActivity);
        String shown = Community.shows(messages, "来访者", "灯很暖", "(1)");
        // mypinglun and mylike each count one message of their kind.
        assertEquals("(1)", ((TextView) messages.findViewById(R.id.mypinglun)).getText().toString());
        assertEquals("(1)", ((TextView) messages.findViewById(R.id.mylike)).getText().toString());
        assertTrue(shown, shown.contains("来访者") && shown.contains("灯很暖"));

        // Each sub-screen is started from the message screen and taken with Start.openNext.
        messages.findViewById(R.id.pinglun_layout).performClick();
        Activity comments = Start.openNext();
        assertTrue(comments instanceof CommentMessageActivity);
        shown = Community.shows(comments, "灯很暖", "来访者");
        assertTrue(shown, shown.contains("灯很暖") && shown.contains("来访者"));

        messages.findViewById(R.id.like_layout).performClick();
        Activity likes = Start.openNext();
        assertTrue(likes instanceof LikeMessageActivity);
        shown = Community.shows(likes, "老街的灯", "来访者");
        assertTrue(shown, shown.contains("老街的灯") && shown.contains("来访者"));
    }
}
