/*
 * Robolectric tests of the marker-icon picker and the cover picker. The icon test fills the
 * LitePal position table for one user to raise the level, reads each row's lock label from the
 * adapter, and clicks rows to switch the icon in use. The cover tests create empty photo files and
 * open SetcoverActivity with their paths. They then choose a cover, mark photos for deletion, and
 * check which files remain and what the result intent returns. A media provider that does nothing
 * is registered so deletes aimed at the media store have a provider.
 */
package com.caltadex.fogmap.account;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;
import android.widget.TextView;

import com.caltadex.fogmap.R;
import com.caltadex.fogmap.SetcoverActivity;
import com.caltadex.fogmap.SignIn;
import com.caltadex.fogmap.Start;
import com.caltadex.fogmap.activity.ChangeImageActivity;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.view.CorverGallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.tablemanager.Connector;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IconAndCoverTest {

    private static String lock(ListView list, int row) {
        // A new row view is built from the adapter on each call, so it reads the label the adapter
        // would show now rather than a stale view.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.tv_lock)).getText().toString();
    }

    private static void click(android.widget.AdapterView<?> view, int row) {
        // The item listener runs through performItemClick with a newly built row, so the list need
        // not be laid out. row is passed as both position and id.
        view.performItemClick(view.getAdapter().getView(row, null, view), row, row);
    }

    @Test
    public void markerIconsUnlockByLevel() {
        String uid = SignIn.as("13512000061", "acc_icon").getUid();
        SQLiteDatabase db = Connector.getDatabase();
        // One transaction covers the 10000 inserts, and each row gets a different hash.
        db.beginTransaction();
        for (int i = 0; i < 10000; i++) { // 10000 distinct points: level 100
            db.execSQL("insert into position(uid,latitude,longitude,flag,hash,timestamp) values(?,?,?,?,?,?)",
                    new Object[] {uid, "30", "120", "1", "h" + i, "1500000000"});
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        Activity icons = Start.open(new Intent(RuntimeEnvironment.getApplication(), ChangeImageActivity.class));
        ListView list = icons.findViewById(R.id.image_listview);
        // At this level row 0 is in use, row 1 is unlocked and row 2 is still locked.
        assertEquals("使用中", lock(list, 0));
        assertEquals("已解锁", lock(list, 1));
        assertEquals("未解锁", lock(list, 2));

        click(list, 2);
        // Clicking a locked row only shows the toast, and row 0 stays in use.
        assertEquals("还未解锁，请努力升级", ShadowToast.getTextOfLatestToast());
        assertEquals("使用中", lock(list, 0));
        click(list, 1);
        assertEquals("100", Config.getLevel0(icons));
        assertEquals("使用中", lock(list, 1));
        assertEquals("已解锁", lock(list, 0));
    }

    /** The device's media store, which Robolectric lacks: deleting its rows deletes nothing. */
    public static class MediaStore extends android.content.ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public android.database.Cursor query(android.net.Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(android.net.Uri u) { return null; }
        @Override public android.net.Uri insert(android.net.Uri u, android.content.ContentValues v) { return null; }
        @Override public int delete(android.net.Uri u, String s, String[] a) { return 0; }
        @Override public int update(android.net.Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void coverIsPickedAndMarkedPhotosAreDeleted() throws Exception {
        SignIn.as("13512000062", "acc_cover");
        // Registered under the authority media, so media-store URIs resolve to the class above.
        org.robolectric.Robolectric.buildContentProvider(MediaStore.class).create("media");
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        String[] paths = new String[3];
        for (int i = 0; i < 3; i++) {
            File f = new File(dir, "p" + i + ".jpg");
            f.createNewFile();
            paths[i] = f.getPath();
        }
        Activity cover = Start.open(new Intent(RuntimeEnvironment.getApplication(), SetcoverActivity.class)
                .putExtra("picPaths", String.join(",", paths)).putExtra("date", "2026-12-17").putExtra("time", "08:00"));
        CorverGallery gallery = cover.findViewById(R.id.iv_gallery);
        // Before bt_right, a click picks the cover, so photo 2 becomes the cover returned at the
        // end.
        click(gallery, 2);
        // After bt_right, clicks mark photos for deletion, and deleting with none marked shows a
        // toast.
        cover.findViewById(R.id.bt_right).performClick();
        cover.findViewById(R.id.iv_delete_photo).performClick();
        assertEquals("请选择要删除的图片", ShadowToast.getTextOfLatestToast());
        click(gallery, 0);
        click(gallery, 1);
        // A second click on the same photo unmarks it, so only photo 0 is deleted.
        click(gallery, 1);
        cover.findViewById(R.id.iv_delete_photo).performClick();
        assertFalse(new File(paths[0]).exists());
        assertTrue(new File(paths[1]).exists());

        cover.findViewById(R.id.right).performClick();
        ShadowActivity shadow = shadowOf(cover);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The result lists the remaining paths joined by commas in their original order.
        assertEquals(paths[1] + "," + paths[2], shadow.getResultIntent().getStringExtra("img"));
        assertEquals(paths[2], shadow.getResultIntent().getStringExtra("cover"));
    }

    @Test
    public void deletingTheCoverMakesARemainingPhotoTheCover() throws Exception {
        SignIn.as("13512000063", "acc_cover2");
        org.robolectric.Robolectric.buildContentProvider(MediaStore.class).create("media");
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File first = new File(dir, "c0.jpg");
        File second = new File(dir, "c1.jpg");
        first.createNewFile();
        second.createNewFile();
        Activity cover = Start.open(new Intent(RuntimeEnvironment.getApplication(), SetcoverActivity.class)
                .putExtra("picPaths", first.getPath() + "," + second.getPath()).putExtra("cover", first.getPath())
                .putExtra("date", "2026-12-18").putExtra("time", "09:00"));
        cover.findViewById(R.id.bt_right).performClick();
        // This marks the photo that the cover extra made the cover.
        click(cover.findViewById(R.id.iv_gallery), 0);
        cover.findViewById(R.id.iv_delete_photo).performClick();
        // The reset makes sure the next check sees a toast from the second delete and not an
        // earlier one.
        ShadowToast.reset();
        // Nothing is marked after the first delete, so the second delete shows the
        // nothing-selected toast.
        cover.findViewById(R.id.iv_delete_photo).performClick();
        assertEquals("请选择要删除的图片", ShadowToast.getTextOfLatestToast());

        cover.findViewById(R.id.right).performClick();
        // With the cover deleted, the one remaining photo is returned as the cover.
        assertEquals(second.getPath(), shadowOf(cover).getResultIntent().getStringExtra("cover"));
    }
}
