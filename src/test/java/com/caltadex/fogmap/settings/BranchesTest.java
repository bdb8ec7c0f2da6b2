/*
 * Tests the less common branches of settings, private letters, feedback and web pages. These
 * include a third-party user with no phone, empty or self-addressed letters, feedback sent with an
 * expired token, and web pages opened without privacy consent or without signing in. Each test
 * first calls Server.launch, so the activities started after it are the test's own. Results are
 * read from toasts, started intents and server lists.
 */
package com.caltadex.fogmap.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;
import android.app.AlertDialog;

import com.caltadex.fogmap.FogMapActy;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.SettingActivity2;
import com.caltadex.fogmap.SignIn;
import com.caltadex.fogmap.Start;
import com.caltadex.fogmap.activity.FeedBackNewActivity;
import com.caltadex.fogmap.activity.FeedbackActivity;
import com.caltadex.fogmap.activity.LetterChatActivity;
import com.caltadex.fogmap.activity.PersionLetterActivity;
import com.caltadex.fogmap.bean.RespGetPrivateMailList;
import com.caltadex.fogmap.entity.User;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.me_setting;
import com.caltadex.fogmap.WebActivity;
import com.caltadex.fogmap.wxapi.Share_zuji_webview;
import com.caltadex.fogmap.wxapi.PhoneBind;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.caltadex.fogmap.settings.SettingsTest.click;
import static com.caltadex.fogmap.settings.SettingsTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BranchesTest {

    @Test
    public void settingsForAThirdPartyUserWithoutPhone() {
        Server.launch();
        Context c = RuntimeEnvironment.getApplication();
        User u = SignIn.as("13013000071", "三方甲");
        // The phone is blanked and SignIn.use stores the changed user, so settings sees an account
        // with no bound phone.
        u.setPhone("");
        SignIn.use(u);
        Config.setThirdLogin(c, true);
        Activity s = open(SettingActivity2.class);
        // click returns the intent the click started; null means the option only showed a toast
        // and opened nothing.
        assertNull(click(s, R.id.rl_change_login_pwd));
        assertEquals("第三方登陆无法修改密码", ShadowToast.getTextOfLatestToast());
        assertNull(click(s, R.id.rl_nickname));
        assertEquals("第三方登陆无法修改昵称", ShadowToast.getTextOfLatestToast());
        assertNull(click(s, R.id.rl_binding_sanfang));
        assertEquals("未绑定手机", ShadowToast.getTextOfLatestToast());
        Intent bind = click(s, R.id.rl_binding);
        assertEquals(PhoneBind.class.getName(), bind.getComponent().getClassName());
        assertEquals("UserInfoActivity", bind.getStringExtra("flag"));

        Activity m = open(me_setting.class);
        m.findViewById(R.id.fogupdata).performClick();
        // Answering the upload dialog with btn_notuploaddata should end in the "no new data to
        // upload" toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_notuploaddata).performClick();
        assertTrue(Start.until(() -> "没有新数据可上传".equals(ShadowToast.getTextOfLatestToast())));

        // the newer settings screen quits too
        s.findViewById(R.id.rl_outline).performClick();
        // Signing out resets the uid to "-1" and the token to "", then starts the map.
        assertTrue(Start.until(() -> "-1".equals(Config.getInstance().getUid(c))));
        assertEquals("", Config.getUser(c).getToken());
        assertEquals(FogMapActy.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lettersNeedTextAnotherUserAndHandTheLastBack() throws Exception {
        Server.launch();
        User b = SignIn.as("13013000082", "乙方");
        User a = SignIn.as("13013000081", "甲方");
        // a is signed in last, so the list shows b's letter to a.
        SignIn.post("api/SetPrivateMail", "uid", b.getUid(), "tid", a.getUid(), "contents", "在吗");
        Activity list = open(PersionLetterActivity.class);
        assertTrue(Server.shows(list, "在吗"));
        ((RecyclerView) list.findViewById(R.id.duanziLv)).getChildAt(0).findViewById(R.id.letter_layout).performClick();
        Activity chat = Start.openNext();
        assertTrue(Server.shows(chat, "乙方 : 在吗"));
        chat.findViewById(R.id.iv_commit).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) chat.findViewById(R.id.et_text)).setText("在的");
        chat.findViewById(R.id.iv_commit).performClick();
        assertTrue(Server.shows(chat, "甲方 : 在的"));
        chat.findViewById(R.id.tv_back).performClick();
        // Going back sets result code 2. receiveResult hands that result to the list the way the
        // framework would, so the list reloads with the new last letter.
        assertEquals(2, shadowOf(chat).getResultCode());
        shadowOf(list).receiveResult(chat.getIntent(), 2, shadowOf(chat).getResultIntent());
        assertTrue(Server.shows(list, "在的"));

        // a letter to oneself (from one's own page) is refused
        RespGetPrivateMailList.PrivateMailList self = new RespGetPrivateMailList().new PrivateMailList();
        self.setTid(a.getUid());
        self.settName(a.getName());
        Activity own = Start.open(new Intent(RuntimeEnvironment.getApplication(), LetterChatActivity.class).putExtra("PrivateMailList", self));
        ((EditText) own.findViewById(R.id.et_text)).setText("自言自语");
        own.findViewById(R.id.iv_commit).performClick();
        assertTrue(Start.until(() -> "发送失败,请重新发送".equals(ShadowToast.getTextOfLatestToast())));
        // A failed send leaves the text in the field so it can be sent again.
        assertEquals("自言自语", ((EditText) own.findViewById(R.id.et_text)).getText().toString());
    }

    @Test
    public void feedbackNeedsTextAndAValidSession() throws Exception {
        Server.launch();
        User u = SignIn.as("13013000091", "反馈乙");
        Activity write = open(FeedBackNewActivity.class);
        // With an empty text the screen shows a toast and stays open.
        write.findViewById(R.id.tv_feedback_commit).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(write.isFinishing());

        // The token is replaced with one the server rejects, so the older feedback screen's submit
        // fails.
        u.setToken("expired");
        SignIn.use(u);
        Activity old = open(FeedbackActivity.class);
        ((EditText) old.findViewById(R.id.et_feedback)).setText("旧页面的反馈");
        old.findViewById(R.id.btn_feedback_commit).performClick();
        assertTrue(Start.until(() -> "提交失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(old.isFinishing());
        JSONObject list = SignIn.post("api/GetFeedBackList", "uid", u.getUid());
        // The server list is still empty, which shows that the rejected submission stored nothing.
        assertEquals(0, list.getJSONArray("data").length());
    }

    @Test
    public void webPagesWithoutConsentOrSignIn() {
        Server.launch();
        Context c = RuntimeEnvironment.getApplication();
        SignIn.as("13013000101", "网页乙");
        // With consent off, WebActivity asks first; the negative button closes it and leaves the
        // setting off.
        Config.setTrackPrivacyData(c, false);
        Activity report = open(WebActivity.class);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Start.idle(100);
        assertTrue(report.isFinishing());
        assertFalse(Config.getTrackPrivacyData(c));

        // uid "-1" makes the user signed out. The share page still loads its local asset, but its
        // right button refuses with a sign-in toast.
        Config.getInstance().setUid(c, "-1");
        Activity share = open(Share_zuji_webview.class);
        WebView web = share.findViewById(R.id.share_zuji_webview);
        assertEquals("file:///android_asset/share/miwu.html", shadowOf(web).getLastLoadedUrl().trim());
        share.findViewById(R.id.right).performClick();
        assertEquals("您还未登录，请先登录", ShadowToast.getTextOfLatestToast());
    }
}
