/*
 * Robolectric tests of the share screens against the server that the tests talk to. Each test
 * signs in its own account and drives a share screen (the accomplishment list, the world view, the
 * map, or the mood picture through TrailShareAct) until a picture is uploaded or saved. It checks
 * what the server serves back and what was written on the device. It then presses a share button
 * and waits for the platform's authorisation failure toast. The last test uploads fog points for
 * two users and checks the area, distance, time and ranking the map share shows for each.
 */
package com.caltadex.fogmap.accomplish;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.caltadex.fogmap.AccAndWorldShareActivity;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.ShareActy;
import com.caltadex.fogmap.SignIn;
import com.caltadex.fogmap.Start;
import com.caltadex.fogmap.TrailShareAct;
import com.caltadex.fogmap.entity.User;
import com.caltadex.fogmap.utils.ScreenUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import server.StandInServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void accomplishmentShareShowsTheUsersPageThenTheSharePlatformFails() throws Exception {
        User user = SignIn.as("15000000401", "分享");
        // Saving cities first gives the generated share page some content to check below.
        SignIn.post("achievement/save", "token", user.getToken(), "cityname", "北京,上海");
        Activity lists = Start.open(Medals.listsIntent());
        lists.findViewById(R.id.right).performClick();
        // The next activity starts after background work, so the test polls
        // peekNextStartedActivity, which leaves the intent in place for Start.openNext.
        Start.until(() -> shadowOf(lists).peekNextStartedActivity() != null);
        Intent next = shadowOf(lists).peekNextStartedActivity();
        assertEquals(AccAndWorldShareActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("成就", next.getStringExtra("info"));
        // A first byte of 0x89 begins the PNG signature, so the served path returns a PNG image.
        assertTrue(SignIn.fetch(next.getStringExtra("path"))[0] == (byte) 0x89);
        String page = SignIn.page(next.getStringExtra("htmlurl"));
        // The page is passed as the failure message so a mismatch shows what the server produced.
        // The cities saved as 北京,上海 are expected joined with 、.
        assertTrue(page, page.contains("分享的成就") && page.contains("北京、上海"));

        Activity preview = Start.openNext();
        assertEquals(next.getStringExtra("htmlurl"), shadowOf((WebView) preview.findViewById(R.id.wv)).getLastLoadedUrl());
        preview.findViewById(R.id.bottom1).findViewById(R.id.qq_share).performClick();
        Start.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("授权错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void worldViewShareSavesThePictureItShows() throws Exception {
        User user = SignIn.as("15000000404", "世界");
        String picurl = SignIn.post("share/achievement", "userid", user.getUid()).getJSONObject("data").getString("picurl");
        Activity world = Start.open(new Intent(Medals.context(), AccAndWorldShareActivity.class)
                .putExtra("info", "环游世界").putExtra("path", picurl));
        java.io.File saved = new java.io.File(Medals.context().getFilesDir(), "wrold.jpg");
        Start.until(saved::exists);
        // When a picture path is given, the web view is expected to be hidden.
        assertEquals(android.view.View.GONE, world.findViewById(R.id.wv).getVisibility());
        // A width of 16 ties the saved file to the picture that share/achievement returned.
        assertEquals(16, android.graphics.BitmapFactory.decodeFile(saved.getPath()).getWidth());
        world.findViewById(R.id.bottom1).findViewById(R.id.sina_share).performClick();
        Start.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("授权错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mapShareUploadsTheMapPictureThenTheSharePlatformFails() throws Exception {
        SignIn.as("15000000402", "地图");
        Activity map = Start.open(new Intent(Medals.context(), ShareActy.class));
        // The idle gives the map time to draw before the share reads it.
        Start.idle(1000);
        map.findViewById(R.id.qq_share).performClick();
        Start.until(() -> "授权错误".equals(ShadowToast.getTextOfLatestToast()));
        // url is a private field of the screen, filled in after the upload, so it is read by
        // reflection once the wait is over.
        byte[] served = SignIn.fetch(ReflectionHelpers.getField(map, "url"));
        assertEquals((byte) 0x89, served[0]);
        assertTrue(Files.size(Paths.get(Medals.context().getFilesDir().getPath(), "Mymap.jpg")) > 0);
        assertEquals("授权错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moodPictureIsCutSavedUploadedThenTheSharePlatformFails() throws Exception {
        SignIn.as("15000000403", "心情");
        Activity mood = Start.open(Medals.listsIntent());
        ScreenUtils.setSharePic(mood, 0, "心情日记", 0, 0, 0);
        TrailShareAct share = (TrailShareAct) Start.openNext();
        assertEquals(android.view.View.VISIBLE, share.findViewById(R.id.img_share1).getVisibility());
        share.findViewById(R.id.bottom1).findViewById(R.id.sina_share).performClick();
        Start.until(() -> "授权错误".equals(ShadowToast.getTextOfLatestToast()));
        // The server must return exactly the bytes of the file at TrailShareAct.path, which was
        // written when setSharePic cut the picture.
        assertArrayEquals(Files.readAllBytes(Paths.get(TrailShareAct.path)), SignIn.fetch(ReflectionHelpers.getField(share, "url")));
        assertEquals("授权错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mapShareShowsEachUsersFiguresFromTheFogTheyUploaded() throws Exception {
        StandInServer.reset(); // the ranking is the share of all users behind this one
        User far = SignIn.as("15000000405", "远行");
        SignIn.post("api/FogUpload", "uid", far.getUid(), "data", "[{\"latitude\":31.2,\"longitude\":121.5,\"dateline\":1546272000},"
                + "{\"latitude\":31.209,\"longitude\":121.5,\"dateline\":1546273800},{\"latitude\":31.218,\"longitude\":121.5,\"dateline\":1546275600}]");
        User near = SignIn.as("15000000406", "近处");
        SignIn.post("api/FogUpload", "uid", near.getUid(), "data", "[{\"latitude\":30.5,\"longitude\":114.3,\"dateline\":1546272000}]");
        Activity mine = Start.open(new Intent(Medals.context(), ShareActy.class));
        // The newer account uploaded a single point, so it shows 0.01km² and 0km. Its progress is
        // 0 because no user is behind it.
        assertTrue(Start.until(() -> Start.texts(mine).containsAll(List.of("0.01km²", "0km"))));
        assertEquals(0, (int) ReflectionHelpers.getField(mine.findViewById(R.id.round_progress_bar), "progress"));

        SignIn.use(far); // 3 dots, 2 km in an hour, ahead of one of the two users
        Activity theirs = Start.open(new Intent(Medals.context(), ShareActy.class));
        // The points are 1800 s apart, so two gaps make the 1h. Each 0.009° step of latitude is
        // about 1 km, giving 2km. One of two users behind gives progress 50, and until returns the
        // condition so assertTrue can check it.
        assertTrue(Start.until(() -> Start.texts(theirs).containsAll(List.of("0.02km²", "2km", "1h"))
                && (int) ReflectionHelpers.getField(theirs.findViewById(R.id.round_progress_bar), "progress") == 50));
    }
}
