/*
 * Checks the social screens (system messages, likes, invitations and private letters) against the
 * server started by Server.launch. Each test signs users in with SignIn.as and seeds server state
 * through SignIn.post API calls or by adding to Server.state lists. It then opens a screen with
 * SettingsTest.open and waits with Server.shows until the expected text appears. The user signed
 * in last decides whose view a screen shows, so the order of SignIn.as and SignIn.use calls
 * matters.
 */
package com.caltadex.fogmap.settings;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.caltadex.fogmap.R;
import com.caltadex.fogmap.SignIn;
import com.caltadex.fogmap.Start;
import com.caltadex.fogmap.activity.InviteUserActivity;
import com.caltadex.fogmap.activity.LetterChatActivity;
import com.caltadex.fogmap.activity.PersionLetterActivity;
import com.caltadex.fogmap.entity.User;
import com.caltadex.fogmap.me_invite;
import com.caltadex.fogmap.me_system_info;
import com.caltadex.fogmap.me_zan;
import com.caltadex.fogmap.system_info;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.StandInServer;

import static com.caltadex.fogmap.settings.SettingsTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SocialTest {

    @Test
    public void systemMessagesListAndOneMessage() throws Exception {
        Server.launch();
        SignIn.as("13013000011", "消息甲");
        Activity list = open(me_system_info.class);
        assertTrue(Server.shows(list, "欢迎来到探索世界"));
        ListView lv = list.findViewById(R.id.system_info_list);
        // Clicks the first row by position; if the list has no rows, getChildAt(0) returns null.
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        Activity one = Start.openNext();
        assertTrue(one instanceof system_info);
        WebView web = one.findViewById(R.id.wv_system_info);
        // The message page's URL is set after the screen opens, so the test polls until one is
        // recorded. It then fetches the page through SignIn.page and looks for the message title
        // as a heading.
        assertTrue(Start.until(() -> shadowOf(web).getLastLoadedUrl() != null));
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(SignIn.page(url).contains("<h1>欢迎来到探索世界</h1>"));
    }

    @Test
    public void likesAndInvitedFriendsWithAddingAndAgreeing() throws Exception {
        Server.launch();
        User a = SignIn.as("13013000021", "邀请人");
        // User a creates an invite code and b redeems it. Because b is signed in second, b is the
        // current user, and a appears as the inviter in b's list.
        String code = StandInServer.createInviteCode(a.getUid());
        User b = SignIn.as("13013000022", "受邀人");
        SignIn.post("api/UseInviteCode", "uid", b.getUid(), "inviteCode", code);
        // The praises list is edited in place, with fields in the order liker, liked, time. This
        // row says a liked b, as the texts checked below confirm.
        List<String[]> praises = Server.state("praises");
        praises.add(new String[]{a.getUid(), b.getUid(), "1700000000"});

        Activity zan = open(me_zan.class);
        assertTrue(Server.shows(zan, "邀请人 赞了 你"));

        Activity inv = open(me_invite.class);
        assertTrue(Server.shows(inv, "邀请人"));
        View row = ((ListView) inv.findViewById(R.id.invite_list)).getChildAt(0);
        assertTrue(Start.texts(inv).contains("添加"));
        // From b's side the button reads 添加, and clicking it sends a friend request recorded as
        // "b>a". From a's side the same row reads 接受, and clicking it accepts, recorded in friends
        // as "a>b".
        row.findViewById(R.id.invite_button).performClick();
        assertTrue(Server.shows(inv, "已添加"));
        assertTrue(Start.until(() -> Server.holds("requests", b.getUid() + ">" + a.getUid())));

        SignIn.use(a);
        zan = open(me_zan.class);
        assertTrue(Server.shows(zan, "你 赞了 受邀人"));
        inv = open(me_invite.class);
        assertTrue(Server.shows(inv, "接受"));
        ((ListView) inv.findViewById(R.id.invite_list)).getChildAt(0).findViewById(R.id.invite_button).performClick();
        assertTrue(Start.until(() -> Server.holds("friends", a.getUid() + ">" + b.getUid())));
        inv = open(me_invite.class);
        assertTrue(Server.shows(inv, "已添加"));
    }

    @Test
    public void inviteUserShowsTheUsersCode() {
        Server.launch();
        User u = SignIn.as("13013000031", "邀请码");
        Activity a = open(InviteUserActivity.class);
        // Calling createInviteCode again must yield the code the screen shows for this uid, so the
        // assertion passes only if the code stays the same for each user.
        assertTrue(Server.shows(a, StandInServer.createInviteCode(u.getUid())));
    }

    @Test
    public void letterListAndChatReadBackASentLetter() throws Exception {
        Server.launch();
        // b writes the letter, and a is signed in last so that the letter list and chat open as
        // the receiver.
        User b = SignIn.as("13013000042", "写信人");
        User a = SignIn.as("13013000041", "收信人");
        SignIn.post("api/SetPrivateMail", "uid", b.getUid(), "tid", a.getUid(), "contents", "你好");
        Activity list = open(PersionLetterActivity.class);
        assertTrue(Server.shows(list, "写信人"));
        assertTrue(Start.texts(list).contains("你好"));
        RecyclerView rv = list.findViewById(R.id.duanziLv);
        rv.getChildAt(0).findViewById(R.id.letter_layout).performClick();
        Activity chat = Start.openNext();
        assertTrue(chat instanceof LetterChatActivity);
        assertTrue(Server.shows(chat, "写信人 : 你好"));
        ((EditText) chat.findViewById(R.id.et_text)).setText("收到了");
        chat.findViewById(R.id.iv_commit).performClick();
        assertTrue(Server.shows(chat, "收信人 : 收到了"));
        // After sending, the input must be cleared. The reply is then read back from b's mail
        // list, whose first entry must hold it.
        assertEquals("", ((EditText) chat.findViewById(R.id.et_text)).getText().toString());
        JSONObject back = SignIn.post("api/GetPrivateMailList", "uid", b.getUid(), "page", "1");
        assertEquals("收到了", back.getJSONArray("data").getJSONObject(0).getString("content"));
    }
}
