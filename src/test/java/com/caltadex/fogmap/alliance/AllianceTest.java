package com.caltadex.fogmap.alliance;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.caltadex.fogmap.R;
import com.caltadex.fogmap.SignIn;
import com.caltadex.fogmap.Start;
import com.caltadex.fogmap.activity.AddAllianceActivity;
import com.caltadex.fogmap.activity.DiscussAllianceActivity;
import com.caltadex.fogmap.activity.EnterAllianceActivity;
import com.caltadex.fogmap.activity.FindAllianceActivity;
import com.caltadex.fogmap.activity.MemberAllianceActivity;
import com.caltadex.fogmap.activity.MyAllianceActivity;
import com.caltadex.fogmap.activity.OccupyAllianceActivity;
import com.caltadex.fogmap.entity.User;
import com.caltadex.fogmap.global.Config;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AllianceTest {

    private static int next = 0;

    /** A new account (signed in last, so Config holds it). */
    static User user(String name) {
        return SignIn.as(String.format("1701799%04d", next++ + (int) (System.nanoTime() % 500) * 10), name);
    }

    static void join(User u, int alliance) throws Exception {
        assertEquals(200, SignIn.post("api/JoinAliance", "uid", u.getUid(), "aliance", "" + alliance).getInt("resCode"));
    }

    /** Opens the user's alliance page as AddAllianceActivity does, and the screen it starts from there. */
    static Activity fromMyAlliance(int type, int viewId) {
        Activity my = Start.open(new Intent(RuntimeEnvironment.getApplication(), MyAllianceActivity.class).putExtra("type", type));
        Start.idle(500);
        my.findViewById(viewId).performClick();
        Activity next = Start.openNext();
        Start.idle(800);
        return next;
    }

    static View row(Activity a, int position) {
        RecyclerView rv = a.findViewById(R.id.duanziLv);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void joinAnAllianceShowsTheInvitationThenTheAlliancePage() {
        User me = user("入盟者" + next);
        Activity add = Start.open(new Intent(RuntimeEnvironment.getApplication(), AddAllianceActivity.class));
        add.findViewById(R.id.tv_setting).performClick();
        Activity invitation = Start.openNext();
        assertTrue(invitation instanceof EnterAllianceActivity);
        assertTrue(Start.texts(invitation).contains("入盟请帖"));

        row(add, 2).findViewById(R.id.item_layout).performClick();
        Ui.clickInDialog("确定");
        Start.idle(800);
        Activity my = Start.openNext();
        assertTrue(my instanceof MyAllianceActivity);
        assertTrue(add.isFinishing());
        Start.idle(800);
        List<String> texts = Start.texts(my);
        assertTrue(texts.contains("水相联盟"));
        assertTrue(texts.contains("人数"));
        assertTrue(texts.toString(), texts.contains(me.getName() + " 加入了水相联盟"));
    }

    @Test
    public void aJoinTheServerRefusesStaysOnThePicker() {
        User stranger = new User();
        stranger.setUid("999999"); // no such account on the server
        Config.saveUser(RuntimeEnvironment.getApplication(), stranger);
        Activity add = Start.open(new Intent(RuntimeEnvironment.getApplication(), AddAllianceActivity.class));
        row(add, 0).findViewById(R.id.item_layout).performClick();
        Ui.clickInDialog("确定");
        Start.idle(800);
        assertEquals("服务器异常", ShadowToast.getTextOfLatestToast());
        assertNull(Start.openNext());
        assertFalse(add.isFinishing());
    }
}
