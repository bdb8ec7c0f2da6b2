/*
 * Robolectric tests of the certificate and medal-detail screens. The first test opens
 * Accomplish_jiangzhuang with a medal's title, picture and description and checks its visible
 * texts. It then opens the share menu popup, presses a share button and waits for the platform's
 * authorisation failure toast, checking the picture was written to the files directory. The second
 * test checks the size of the bitmap that the detail screen shows for a medal.
 */
package com.caltadex.fogmap.accomplish;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.caltadex.fogmap.Accomplish_jiangzhuang;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.SignIn;
import com.caltadex.fogmap.Start;
import com.caltadex.fogmap.activity.Accomplish_Desc_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CertificateTest {

    @Test
    public void certificateShowsTheMedalAndSharesItsPicture() {
        SignIn.as("15000000301", "证书");
        Intent intent = new Intent(Medals.context(), Accomplish_jiangzhuang.class)
                .putExtra("title", "北方的狼").putExtra("picUrl", "file:///android_asset/achievement/cj8.png")
                .putExtra("desc", "走在无垠的旷野中");
        Accomplish_jiangzhuang screen = (Accomplish_jiangzhuang) Start.open(intent);
        // The expected string fixes both the set of texts and their order.
        assertEquals("[更多, 返回, 证书, 走在无垠的旷野中, 北方的狼]", Start.texts(screen).toString());

        screen.findViewById(R.id.right).performClick();
        // The menu is a PopupWindow rather than an activity, so it is taken from the application
        // shadow as the latest popup shown.
        PopupWindow menu = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(R.id.qq_share).performClick();
        Start.until(() -> "授权错误".equals(ShadowToast.getTextOfLatestToast()));
        // The file is checked only after the wait, since the share attempt runs asynchronously.
        assertTrue(new File(Medals.context().getFilesDir(), "nima.jpg").length() > 0);
        assertEquals("授权错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void medalPictureIsComposedFromItsLayers() {
        Accomplish_Desc_Activity screen = (Accomplish_Desc_Activity) Start.open(
                new Intent(Medals.context(), Accomplish_Desc_Activity.class).putExtra("title", "新手上路"));
        Bitmap medal = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.iv_medal)).getDrawable()).getBitmap();
        // The composed medal picture on iv_medal is expected to be 1080 × 1920.
        assertEquals(1080, medal.getWidth());
        assertEquals(1920, medal.getHeight());
    }
}
