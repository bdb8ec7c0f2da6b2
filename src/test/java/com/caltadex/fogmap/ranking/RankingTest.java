/*
 * Tests the ranking screens against the server that SignIn.post talks to. Each test signs in fresh
 * users whose phone numbers and names come from one counter kept for the whole JVM. It seeds
 * server data for them, opens RankingNewActivity on one tab, and waits until the expected text
 * appears, because replies arrive asynchronously. The tests cover the exploration, treasure and
 * game rankings, the history grades reached from an alliance's members, and the error toasts shown
 * when sharing fails.
 */
package com.caltadex.fogmap.ranking;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.caltadex.fogmap.R;
import com.caltadex.fogmap.SignIn;
import com.caltadex.fogmap.Start;
import com.caltadex.fogmap.activity.HistoryGradeActivity;
import com.caltadex.fogmap.activity.MemberAllianceActivity;
import com.caltadex.fogmap.activity.RankingActivity;
import com.caltadex.fogmap.entity.Position;
import com.caltadex.fogmap.entity.User;
import com.caltadex.fogmap.quanmin.RankGameActivity;
import com.caltadex.fogmap.quanmin.RankingNewActivity;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RankingTest {

    /** A number new in this JVM (kept in a system property, which every class loader shares). */
    static int next() {
        // If the property is unset the value is 0, so the first call returns 1; each later call
        // returns one more than the last.
        int n = Integer.getInteger("test.1701788", 0) + 1;
        System.setProperty("test.1701788", "" + n);
        return n;
    }

    static User user(String name) {
        // %04d pads the counter to four digits; for example, 7 becomes "0007", so every phone
        // number has the same length. The names also take numbers from next(), so no two users
        // share either.
        return SignIn.as("1701788" + String.format("%04d", next()), name);
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Opens the rankings as the home menu does, then the section of this tab. */
    static Activity rankings(int tab) {
        Activity a = Start.open(new Intent(app(), RankingNewActivity.class));
        // The first pause lets the screen's initial load finish before the tab is clicked; the
        // second lets the tab's own list load.
        Start.idle(500);
        a.findViewById(tab).performClick();
        Start.idle(1000);
        return a;
    }

    @Test
    public void theExplorationRankingPlacesTheUserByExploredArea() throws Exception {
        User far = user("远行者" + next());
        // The far user gets 500.00 and the near user 0.01, so the signed-in user's 0.79 must rank
        // between them.
        SignIn.post("api/GetRankList", "uid", far.getUid(), "type", "6", "fogArea", "500.00");
        User near = user("近邻" + next());
        SignIn.post("api/GetRankList", "uid", near.getUid(), "type", "6", "fogArea", "0.01");
        User me = user("我" + next());
        for (int i = 0; i < 100; i++) { // 100 explored dots are 0.79 k㎡
            Position p = new Position();
            p.setUid(me.getUid());
            // The hashes are all different strings, so each row counts as its own dot in the local
            // total.
            p.setHash("wx4g0" + i);
            p.save();
        }
        Activity rankings = rankings(R.id.tv_rank_explorer);
        rankings.findViewById(R.id.all_rank).performClick();
        // The local total is computed and shown asynchronously, so the test waits for it before
        // reading the texts.
        Start.until(() -> Start.texts(rankings).contains("0.79k㎡"));
        List<String> texts = Start.texts(rankings);
        assertTrue(texts.toString(), texts.contains("总探索面积"));
        assertTrue(texts.contains("0.79k㎡"));
        assertTrue(texts.contains(far.getName()));

        // the ranking page, from where the user is
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity ranking = Start.open(new Intent(app(), RankingActivity.class));
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2);
        here.setLongitude(121.5);
        // The ranking page is built from the user's position, so it needs both the fine-location
        // permission and a simulated fix.
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        WebView web = ranking.findViewById(R.id.webview);
        assertTrue(Start.until(() -> web.getUrl() != null));
        String url = web.getUrl();
        String page = SignIn.page(url);
        // Ranks run from largest area to smallest, 500 > 0.79 > 0.01, so the far user comes first,
        // then the user's own bold entry, then the near user.
        int a = page.indexOf(far.getName()), b = page.indexOf("<b>" + me.getName() + " 0.79"), c = page.indexOf(near.getName());
        assertTrue(page, a >= 0 && a < b && b < c);
    }

    @Test
    public void theTreasureRankingCountsWhatEachUserHolds() throws Exception {
        User few = user("一片" + next());
        SignIn.post("api/WishPool", "uid", few.getUid(), "num", "1");
        User me = user("寻宝" + next());
        for (String n : new String[]{"1", "5", "1"}) { // 7 patches in a row: all four places of one treasure
            SignIn.post("api/WishPool", "uid", me.getUid(), "num", n);
        }
        Activity rankings = rankings(R.id.tv_rank_xunbao);
        ViewGroup pages = rankings.findViewById(R.id.vp_xunbao);
        String[][] shown = {{"宝物数量 ", "1", "0"}, {"碎片数量", "7", "1"}}; // label, my number, the other's
        for (int i = 0; i < 2; i++) {
            View page = pages.getChildAt(i);
            // Each page loads on its own, so the test waits until that page lists the other user
            // before reading it.
            Start.until(() -> Start.texts(page).contains(few.getName()));
            List<String> texts = Start.texts(page); // a list row: place, name, number
            assertTrue(texts.toString(), texts.contains(shown[i][0]));
            // In a row's texts the number comes right after the name. The user posted 1 + 5 + 1 =
            // 7 patches, making one treasure; the other user has 1 patch and no treasure.
            assertEquals(shown[i][1], texts.get(texts.indexOf(me.getName()) + 1));
            assertEquals(shown[i][2], texts.get(texts.indexOf(few.getName()) + 1));
        }
    }

    @Test
    public void theGameRankingsShowEachListAndTheGridPictures() throws Exception {
        User me = user("玩家" + next());
        Activity rankings = rankings(R.id.tv_rank_game);
        // the grid price ranking (the first page) shows the user's place
        int row = SignIn.post("api/GetRankList", "uid", me.getUid(), "type", "3").getJSONObject("usr").getInt("row");
        Start.until(() -> Start.texts(rankings).contains("" + row));
        List<String> texts = Start.texts(rankings);
        assertTrue(texts.toString(), texts.contains("" + row));

        // Four bytes that begin as a PNG file does, Base64-encoded as the upload route expects.
        String png = java.util.Base64.getEncoder().encodeToString(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        SignIn.post("api/UploadPic/pic2", "pic2", png, "uid", me.getUid(), "gName", "n2e1");
        Activity game = Start.open(new Intent(app(), RankGameActivity.class));
        // The picture's gName is shown as a coordinate label, so its appearance shows that the
        // uploaded entry was loaded.
        Start.until(() -> Start.texts(game).contains("坐标：n2e1"));
        texts = Start.texts(game);
        assertTrue(texts.toString(), texts.contains(me.getName()));
        assertTrue(texts.contains("坐标：n2e1"));
    }

    @Test
    public void historyGradesOpenFromTheAllianceMembers() throws Exception {
        User me = user("战绩" + next());
        // The user joins alliance "2", so the member list opened with type 2 includes them.
        SignIn.post("api/JoinAliance", "uid", me.getUid(), "aliance", "2");
        Activity members = Start.open(new Intent(app(), MemberAllianceActivity.class).putExtra("type", 2));
        members.findViewById(R.id.zhanji).performClick();
        Activity history = Start.openNext();
        assertTrue(history instanceof HistoryGradeActivity);
        assertTrue(Start.texts(history).contains("历史战绩"));
    }

    @Test
    public void sharingTheRankingPictureEndsInTheShareError() throws Exception {
        user("分享" + next());
        Activity rankings = rankings(R.id.tv_rank_game);
        rankings.findViewById(R.id.iv_setting).performClick();
        assertTrue(Start.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null));
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        // The qq_share option fails here: the popup closes and the 分享失败 toast appears.
        window.getContentView().findViewById(R.id.qq_share).performClick();
        Start.until(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        assertTrue(!window.isShowing());

        // the exploration ranking shares its page: WeChat is not installed
        rankings.findViewById(R.id.tv_rank_explorer).performClick();
        rankings.findViewById(R.id.iv_setting).performClick();
        // The first window is copied to an effectively final local for the lambda, which waits for
        // a newer popup than that one.
        PopupWindow first = window;
        assertTrue(Start.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != first));
        window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        window.getContentView().findViewById(R.id.wechat_share).performClick();
        assertEquals("微信客户端未安装", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharingWithoutAKnownAccountShowsTheServerError() {
        User stranger = new User();
        // A uid the server does not know makes the settings button's request fail. The
        // server-error toast is shown and no popup opens.
        stranger.setUid("999999"); // no such account on the server
        com.caltadex.fogmap.global.Config.saveUser(app(), stranger);
        Activity rankings = Start.open(new Intent(app(), RankingNewActivity.class));
        rankings.findViewById(R.id.iv_setting).performClick();
        assertTrue(Start.until(() -> "服务器错误".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        // The activity is finished so it does not stay alive after the test.
        rankings.finish();
    }
}
