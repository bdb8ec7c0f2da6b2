/*
 * Robolectric tests of share paths that stop before anything is shared. With no signed-in user,
 * the accomplishment list's share button shows a user-not-found toast and starts no activity. The
 * certificate's share button shows a sign-in prompt and opens no menu. TrailShareAct reads its
 * picture from the static path field: an empty path gives a toast at once, and an existing but
 * empty file gives a different one after a wait.
 */
package com.caltadex.fogmap.accomplish;

import android.app.Activity;
import android.content.Intent;

import com.caltadex.fogmap.Accomplish_jiangzhuang;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.SignIn;
import com.caltadex.fogmap.Start;
import com.caltadex.fogmap.TrailShareAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareFailuresTest {

    @Test
    public void signedOutUsersGetNoSharePicture() {
        Activity lists = Start.open(Medals.listsIntent());
        lists.findViewById(R.id.right).performClick();
        // This toast arrives from a background step, so the test waits for any toast before
        // comparing it.
        Start.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(lists).getNextStartedActivity());

        Activity certificate = Start.open(new Intent(Medals.context(), Accomplish_jiangzhuang.class).putExtra("title", "港澳通"));
        certificate.findViewById(R.id.right).performClick();
        assertEquals("您还未登录，请先登录", ShadowToast.getTextOfLatestToast());
        // No popup was recorded, so the sign-in check stops the share before its menu is shown.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void trailShareNeedsAPictureOnTheDeviceAndOnTheServer() throws Exception {
        SignIn.as("15000000501", "无图");
        // path and info are static fields that the screen reads when it opens, so they are set
        // before each Start.open.
        TrailShareAct.path = "";
        TrailShareAct.info = "足迹地图";
        Activity share = Start.open(new Intent(Medals.context(), TrailShareAct.class));
        share.findViewById(R.id.bottom1).findViewById(R.id.qq_share).performClick();
        assertEquals("无分享图片", ShadowToast.getTextOfLatestToast());

        File empty = new File(Medals.context().getFilesDir(), "empty.jpg");
        // A zero-length file passes the on-device check, so the failure now comes later and is
        // awaited.
        empty.createNewFile();
        TrailShareAct.path = empty.getPath();
        share = Start.open(new Intent(Medals.context(), TrailShareAct.class));
        share.findViewById(R.id.bottom1).findViewById(R.id.qq_share).performClick();
        Start.until(() -> "图片为空".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("图片为空", ShadowToast.getTextOfLatestToast());
    }
}
