/*
 * Exercises the alliance screens against accounts made with SignIn.as, with membership set through
 * the api/JoinAliance post. Helpers build fresh accounts with phone numbers unique in the JVM and
 * open MyAllianceActivity for a given alliance number, clicking through to one of its screens.
 * Another fetches rows from the shared duanziLv RecyclerView, scrolling when a row is not bound
 * yet. Tests cover joining from the picker, a refused join, inviting unaligned users, following
 * members, paging the member list, the discussion hall relayed over a WebSocket, the occupation
 * overview and the notice list.
 */
package com.caltadex.fogmap.alliance;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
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

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AllianceTest {

    /** A number new in this JVM (kept in a system property, which every class loader shares). */
    static int next() {
        // Reads the last number handed out, starting from 0, and stores the incremented one back,
        // so the first call returns 1 and the next 2.
        int n = Integer.getInteger("test.1701799", 0) + 1;
        System.setProperty("test.1701799", "" + n);
        return n;
    }

    /** A new account (signed in last, so Config holds it). */
    static User user(String name) {
        // The phone is 1701799 followed by the counter padded to four digits: counter 12 gives
        // 17017990012.
        return SignIn.as("1701799" + String.format("%04d", next()), name);
    }

    static void join(User u, int alliance) throws Exception {
        // The alliance number here is the same value the tests pass as the type extra of
        // MyAllianceActivity.
        SignIn.post("api/JoinAliance", "uid", u.getUid(), "aliance", "" + alliance);
    }

    /** Opens the user's alliance page as AddAllianceActivity does, and the screen it starts from there. */
    static Activity fromMyAlliance(int type, int viewId) {
        Activity my = Start.open(new Intent(RuntimeEnvironment.getApplication(), MyAllianceActivity.class).putExtra("type", type));
        // The idles give the page and then the started screen a moment to settle, before the click
        // and before returning.
        Start.idle(500);
        my.findViewById(viewId).performClick();
        Activity next = Start.openNext();
        Start.idle(800);
        return next;
    }

    static View row(Activity a, int position) {
        RecyclerView rv = a.findViewById(R.id.duanziLv);
        // Only bound rows have a view holder; an off-screen row is scrolled to and the layout
        // given time before asking again.
        if (rv.findViewHolderForAdapterPosition(position) == null) {
            rv.scrollToPosition(position);
            Start.idle(100);
        }
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void joinAnAllianceShowsTheInvitationThenTheAlliancePage() {
        User me = user("入盟者" + next());
        Activity add = Start.open(new Intent(RuntimeEnvironment.getApplication(), AddAllianceActivity.class));
        add.findViewById(R.id.tv_setting).performClick();
        Activity invitation = Start.openNext();
        assertTrue(invitation instanceof EnterAllianceActivity);
        assertTrue(Start.texts(invitation).contains("入盟请帖"));

        // Position 2 is the alliance whose name and join notice the page must then show; the click
        // asks for confirmation in a dialog.
        row(add, 2).findViewById(R.id.item_layout).performClick();
        Start.clickInDialog("确定");
        assertTrue(Start.until(add::isFinishing));
        Activity my = Start.openNext();
        assertTrue(my instanceof MyAllianceActivity);
        // Waits for the member count label, so the alliance name and join notice are checked only
        // once the page has filled in.
        Start.until(() -> Start.texts(my).contains("人数"));
        List<String> texts = Start.texts(my);
        assertTrue(texts.contains("水相联盟"));
        assertTrue(texts.contains("人数"));
        // texts.toString() is the failure message, listing every text the page had.
        assertTrue(texts.toString(), texts.contains(me.getName() + " 加入了水相联盟"));
    }

    @Test
    public void aJoinTheServerRefusesStaysOnThePicker() {
        User stranger = new User();
        stranger.setUid("999999"); // no such account on the server
        // Saving the unknown user makes it the one the picker joins with, so the server refuses
        // the join.
        com.caltadex.fogmap.global.Config.saveUser(RuntimeEnvironment.getApplication(), stranger);
        Activity add = Start.open(new Intent(RuntimeEnvironment.getApplication(), AddAllianceActivity.class));
        row(add, 0).findViewById(R.id.item_layout).performClick();
        Start.clickInDialog("确定");
        assertTrue(Start.until(() -> "服务器异常".equals(ShadowToast.getTextOfLatestToast())));
        // openNext gives null when no screen was started, so the picker neither opened the
        // alliance page nor finished.
        assertNull(Start.openNext());
        assertFalse(add.isFinishing());
    }

    @Test
    public void findAlliesListsUsersInNoAllianceAndInvitesOne() throws Exception {
        User free = user("自由探员" + next());
        // me is made last so it is the signed-in user, and only me joins an alliance; free stays
        // in none.
        User me = user("找盟友" + next());
        join(me, 1);
        Activity find = fromMyAlliance(1, R.id.tv_setting);
        assertTrue(find instanceof FindAllianceActivity);
        RecyclerView rv = find.findViewById(R.id.duanziLv);
        assertTrue(Start.until(() -> rv.getAdapter().getItemCount() > 0));
        int at = -1;
        // Every row is checked: the free user must appear in one, and the signed-in member, who is
        // in an alliance, in none.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View item = row(find, i);
            if (Start.find(item, free.getName()) != null) {
                at = i;
            }
            assertNull(Start.find(item, me.getName()));
        }
        assertTrue(at >= 0);
        row(find, at).findViewById(R.id.find_invite).performClick();
        assertTrue(Start.until(() -> "邀请已发送成功".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void membersAreListedAndFollowingOneTogglesItsRelation() throws Exception {
        // other and me both join alliance 2, me last so me is signed in.
        User other = user("盟友乙" + next());
        join(other, 2);
        User me = user("盟友甲" + next());
        join(me, 2);
        Activity members = fromMyAlliance(2, R.id.chengyuan_layout);
        assertTrue(members instanceof MemberAllianceActivity);
        RecyclerView rv = members.findViewById(R.id.duanziLv);
        Start.until(() -> rv.getAdapter().getItemCount() > 0);
        List<String> texts = Start.texts(members);
        assertTrue(texts.contains(me.getName()));
        assertTrue(texts.contains("本月获得繁荣度：0"));
        int found = -1;
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            if (Start.find(row(members, i), other.getName()) != null) {
                found = i;
            }
        }
        assertTrue(found >= 0);
        // A final copy of found, since the lambdas below can only capture effectively final
        // locals.
        int at = found;
        ImageView status = row(members, at).findViewById(R.id.iv_status);
        // The row starts with the impress_guanzhu21 icon, and a click must turn it into
        // impress_guanzhu22.
        assertEquals(R.drawable.impress_guanzhu21, shadowOf(status.getDrawable()).getCreatedFromResId());
        status.performClick();
        Start.until(() -> shadowOf(((ImageView) row(members, at).findViewById(R.id.iv_status)).getDrawable())
                .getCreatedFromResId() == R.drawable.impress_guanzhu22);
        // The view is looked up again because the row may be rebound after the list refreshes.
        status = row(members, at).findViewById(R.id.iv_status);
        assertEquals(R.drawable.impress_guanzhu22, shadowOf(status.getDrawable()).getCreatedFromResId());

        // the other follows back: both ways
        assertEquals(3, SignIn.post("api/Follower", "uid", other.getUid(), "tid", me.getUid()).getInt("relation"));
        // following again asks first, then stops: the other still follows me
        status.performClick();
        // The dialog's 是 button confirms; the wait then expects the first icon again.
        Start.clickInDialog("是");
        Start.until(() -> shadowOf(((ImageView) row(members, at).findViewById(R.id.iv_status)).getDrawable())
                .getCreatedFromResId() == R.drawable.impress_guanzhu21);
        status = row(members, at).findViewById(R.id.iv_status);
        assertEquals(R.drawable.impress_guanzhu21, shadowOf(status.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void pullingUpAtTheEndOfTheMembersLoadsTheNextPage() throws Exception {
        List<String> names = new ArrayList<>();
        // Eleven others plus me make twelve members of alliance 3, more than the first page of 10
        // rows.
        for (int i = 0; i < 11; i++) {
            User other = user("盟友" + i + "号" + next());
            join(other, 3);
            names.add(other.getName());
        }
        User me = user("盟友翻页" + next());
        join(me, 3);
        Activity members = fromMyAlliance(3, R.id.chengyuan_layout);
        RecyclerView rv = members.findViewById(R.id.duanziLv);
        assertTrue(Start.until(() -> rv.getAdapter().getItemCount() == 10)); // the first page
        // Scrolling to position 9 puts the last row of the first page in view, so the pull happens
        // at the end of the list.
        rv.scrollToPosition(9);
        Start.idle(100);
        View pull = members.findViewById(R.id.news_fresh_view);
        float x = pull.getWidth() / 2f;
        float y = pull.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A synthetic drag from the view's centre: down, two moves 50 and 250 pixels up within 40
        // ms, then up at the final point.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y - 50, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x, y - 250, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y - 250, 0));
        assertTrue(Start.until(() -> rv.getAdapter().getItemCount() > 10));
        // Each of the eleven names must show on some row once both pages are loaded.
        for (String name : names) {
            boolean shown = false;
            for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
                shown |= Start.find(row(members, i), name) != null;
            }
            assertTrue(name, shown);
        }
    }

    @Test
    public void theDiscussionHallRelaysMessagesBetweenMembers() throws Exception {
        User other = user("议事乙" + next());
        User me = user("议事甲" + next());
        join(me, 4);
        BlockingQueue<String> got = new LinkedBlockingQueue<>();
        // A second WebSocket client acts as the other member, so the test can watch what the
        // server relays to the hall.
        WebSocketClient second = new WebSocketClient(URI.create("ws://" + StandInServer.WS_HOST + ":" + StandInServer.WS_PORT)) {
            public void onOpen(ServerHandshake h) { }
            public void onMessage(String m) { got.add(m); }
            public void onClose(int c, String r, boolean remote) { }
            public void onError(Exception e) { }
        };
        assertTrue(second.connectBlocking(5, TimeUnit.SECONDS));
        // Sends the other user's uid and alliance 4 in a getChatContent request; its reply is the
        // first frame received.
        second.send("{\"class\":\"AssemblyHall\",\"action\":\"getChatContent\",\"content\":{\"uid\":" + other.getUid() + ",\"alianceNum\":4}}");
        got.poll(5, TimeUnit.SECONDS); // the history

        Activity hall = fromMyAlliance(4, R.id.yishi_layout);
        assertTrue(hall instanceof DiscussAllianceActivity);
        assertTrue(Start.texts(hall).contains("只有火相联盟的人才能看到议事内容"));
        ((EditText) hall.findViewById(R.id.et_text)).setText("今晚集合");
        hall.findViewById(R.id.iv_commit).performClick();
        // The next frame the second client gets must carry the typed text and my uid, showing the
        // server relayed the app's message.
        String frame = got.poll(5, TimeUnit.SECONDS);
        assertTrue(frame, frame.contains("今晚集合") && frame.contains(me.getUid()));

        // A getClientMsg from the other user must appear in the app's list as the name, a colon
        // and the text.
        second.send("{\"class\":\"AssemblyHall\",\"action\":\"getClientMsg\",\"content\":{\"uid\":" + other.getUid() + ",\"alianceNum\":4,\"content\":\"收到\"}}");
        Start.until(() -> String.join("\n", Start.texts(hall)).contains(other.getName() + " : 收到"));
        String shown = String.join("\n", Start.texts(hall));
        // My own line carries the time text 刚刚 after the message.
        assertTrue(shown, shown.contains(me.getName() + " : 今晚集合 刚刚"));
        assertTrue(shown, shown.contains(other.getName() + " : 收到"));
        second.closeBlocking();

        // an empty message is not sent
        hall.findViewById(R.id.iv_commit).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertNull(got.poll(300, TimeUnit.MILLISECONDS));
        hall.finish();
    }

    @Test
    public void theOccupationOverviewShowsThreeTabsOfTheFourAlliances() {
        // Only a signed-in account is needed; it joins no alliance, yet the overview opens from
        // the type 3 page.
        user("占领者" + next());
        Activity occupy = fromMyAlliance(3, R.id.zhanling_layout);
        assertTrue(occupy instanceof OccupyAllianceActivity);
        Start.until(() -> Start.texts(occupy).contains("风相联盟"));
        List<String> texts = Start.texts(occupy);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("繁荣度", "格子数", "格子总价",
                "风相联盟", "土相联盟", "水相联盟")));
        RecyclerView rows = occupy.findViewById(R.id.duanziLv);
        // The list holds four rows, though the names checked above are three of them.
        assertEquals(4, rows.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, occupy.findViewById(R.id.chart1).getVisibility());
    }

    @Test
    public void theAlliancePageShowsAtMostFourNotices() throws Exception {
        User me = null;
        // Five users join alliance 1 in turn; me ends as the last and is the signed-in user.
        for (int i = 0; i < 5; i++) {
            me = user("公告" + i + "号" + next());
            join(me, 1);
        }
        Activity my = Start.open(new Intent(RuntimeEnvironment.getApplication(), MyAllianceActivity.class).putExtra("type", 1));
        android.widget.ListView notices = my.findViewById(R.id.lv_gonggao);
        Start.until(() -> notices.getAdapter() != null);
        // Five joins, yet the notice list holds four entries, and the latest joiner's notice is
        // among them.
        assertEquals(4, notices.getAdapter().getCount());
        assertTrue(Start.texts(my).contains(me.getName() + " 加入了风相联盟"));
    }
}
