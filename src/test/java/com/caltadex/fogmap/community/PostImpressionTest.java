/*
 * Drives the impression editors through Robolectric as a signed-in user and checks what the server
 * ends up storing. Each test opens an editor with a grid name extra and waits for the system tags
 * to arrive. It then clicks views, hands picker and preview results back by hand, and polls for
 * the success toast before reading the stored article through Community. Two helpers are shared:
 * click spaces taps more than a second apart and lets queued work run, and picture writes a small
 * real PNG that pickers and uploads can read.
 */
package com.caltadex.fogmap.community;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.caltadex.fogmap.R;
import com.caltadex.fogmap.SignIn;
import com.caltadex.fogmap.Start;
import com.caltadex.fogmap.activity.Preview2Activity;
import com.caltadex.fogmap.PhotoAct;
import com.caltadex.fogmap.shequ.AddImpressionActivity;
import com.caltadex.fogmap.shequ.AddImpressionActivity2;
import com.caltadex.fogmap.shequ.BuildMoodPics;
import com.caltadex.fogmap.shequ.AddTagActivity;
import com.caltadex.fogmap.shequ.ImpressionActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PostImpressionTest {

    /** Job 1: from the board, an impression with text, a system tag, a new tag and a picture is posted; an empty one is refused. */
    @Test
    public void postsImpressionWithTagsAndPicture() throws Exception {
        SignIn.as("16200000101", "发帖人");
        // The grid name given here is what the stored article must carry as gName at the end of
        // the test.
        Activity board = Start.open(new Intent(RuntimeEnvironment.getApplication(), ImpressionActivity.class)
                .putExtra("gname", "格子A1"));
        board.findViewById(R.id.rl_add_impression).performClick();
        Activity add = Start.openNext();
        assertTrue(add instanceof AddImpressionActivity2);
        // Tags are filled in asynchronously, so clicking before tag1 has text would hit an empty
        // view.
        Start.until(() -> ((android.widget.TextView) add.findViewById(R.id.tag1)).getText().length() > 0);
        assertEquals("出行", ((android.widget.TextView) add.findViewById(R.id.tag1)).getText().toString());

        // With no tag chosen the tag check fires first, and only after tag1 is chosen does the
        // empty-content check surface, so these two submits pin the order of the editor's checks.
        click(add, R.id.iv_setting);
        assertEquals("至少选择一个系统标签", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.tag1).performClick();
        click(add, R.id.iv_setting);
        assertEquals("请输入印象内容", ShadowToast.getTextOfLatestToast());

        // a tag of one's own, made in AddTagActivity
        Community.newTag(add, "湖畔");
        // tag13 is where the newly made tag appears; clicking it selects the tag, which makes it
        // the second id in the posted labels.
        add.findViewById(R.id.tag13).performClick();

        // a picture from the picker, looked at in Preview2Activity
        Community.layout(add);
        // This tap is made directly rather than through click(), so it waits out the same
        // one-second click window itself.
        Thread.sleep(1100);
        add.findViewById(R.id.pic_iv).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.btn_pick_photo).performClick();
        // The picker is started for a result, so the request is read from the editor's shadow
        // instead of being launched.
        ShadowActivity.IntentForResult pick = Community.next(add);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // Hands back a file Uri as the picker's answer, from which the editor adds the picture to
        // its list.
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        Community.layout(add);
        assertEquals(2, ((android.support.v7.widget.RecyclerView) add.findViewById(R.id.store_Lv)).getAdapter().getItemCount());
        Thread.sleep(1100);
        // A second tap on the picture cell now opens a preview for a result rather than the source
        // popup.
        add.findViewById(R.id.pic_iv).performClick();
        ShadowActivity.IntentForResult look = Community.next(add);
        // The preview is launched by hand from the requested intent, and its result code and
        // intent are then passed back to the editor with receiveResult, as the framework would on
        // return.
        Activity preview = Start.open(Community.parcel(look.intent));
        assertTrue(preview instanceof Preview2Activity);
        // Leaving through the left action-bar button must still keep the picture, as the single
        // entry in the stored pics shows.
        preview.findViewById(R.id.action_bar_left).performClick();
        shadowOf(add).receiveResult(look.intent, shadowOf(preview).getResultCode(),
                Community.parcel(shadowOf(preview).getResultIntent()));

        ((EditText) add.findViewById(R.id.et_content)).setText("傍晚的湖");
        click(add, R.id.iv_setting);
        // Posting is asynchronous, so the test polls for the success toast before asserting.
        Start.until(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
        JSONObject kept = Community.article("傍晚的湖");
        assertEquals("格子A1", kept.getString("gName"));
        // tag1 is label id 1 and the made tag keeps the id the server gave it, so labels holds the
        // system id followed by the custom one.
        assertEquals("[1," + Community.labelId("湖畔") + "]", kept.getJSONArray("labels").toString());
        assertEquals(1, kept.getJSONArray("pics").length());
    }

    /** Job 1 (first form): nine pictures from the gallery screen PhotoAct, seen in BuildMoodPics, posted with text and a tag. */
    @Test
    public void postsImpressionWithGalleryPictures() throws Exception {
        SignIn.as("16200000102", "相册人");
        for (int i = 0; i < 9; i++) {
            // Nine copies of a generated picture are listed for the test media provider that the
            // gallery screen reads.
            Photos.PATHS.add(picture().getAbsolutePath());
        }
        // Registers the Photos provider under the media authority so the gallery's queries resolve
        // to those paths.
        org.robolectric.Robolectric.setupContentProvider(Photos.class, "media");
        // Built through a controller rather than Start.open so the test can pause and resume the
        // editor after the gallery closes.
        org.robolectric.android.controller.ActivityController<AddImpressionActivity> c = org.robolectric.Robolectric
                .buildActivity(AddImpressionActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                        AddImpressionActivity.class).putExtra("gname", "格子A2")).setup();
        AddImpressionActivity add = c.get();
        Start.until(() -> ((android.widget.TextView) add.findViewById(R.id.tag2)).getText().length() > 0);
        add.findViewById(R.id.tag2).performClick();
        ((EditText) add.findViewById(R.id.et_content)).setText("九张照片");
        add.findViewById(R.id.iv_setting).performClick();
        // Tag and text are already set, so a missing picture is the only reason left for this
        // refusal.
        assertEquals("请选择要上传的图片或者视频", ShadowToast.getTextOfLatestToast());

        Community.layout(add);
        android.widget.GridView grid = add.findViewById(R.id.gv_pic);
        // The first grid cell's avatar view opens a dialog whose photo button leads to PhotoAct.
        grid.getChildAt(0).findViewById(R.id.selectfriends_item_avatar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.photobtn).performClick();
        Activity photos = Start.openNext();
        assertTrue(photos instanceof PhotoAct);
        android.widget.GridView all = photos.findViewById(R.id.gv_photos);
        for (int i = 0; i < 9; i++) {
            all.performItemClick(null, i, i);
        }
        photos.findViewById(R.id.tv_photo_done).performClick();
        // Pausing and resuming the editor plays back its return from PhotoAct.
        c.pause().resume();
        // Layout is re-run on every poll so the grid has children for the getChildAt calls that
        // follow, and the wait ends once the adapter holds all nine pictures.
        Start.until(() -> {
            Community.layout(add);
            return grid.getAdapter().getCount() == 9;
        });
        assertEquals(9, grid.getAdapter().getCount());
        // Tapping a chosen picture opens BuildMoodPics, whose counter shows the total of nine.
        grid.getChildAt(4).findViewById(R.id.selectfriends_item_avatar).performClick();
        Activity look = Start.openNext();
        assertTrue(look instanceof BuildMoodPics);
        assertEquals("9", ((android.widget.TextView) look.findViewById(R.id.tupian_zongshu)).getText().toString());

        add.findViewById(R.id.iv_setting).performClick();
        Start.until(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JSONObject kept = Community.article("九张照片");
        // Only tag2 was chosen, so labels holds just its id 2.
        assertEquals("[2]", kept.getJSONArray("labels").toString());
        assertEquals(9, kept.getJSONArray("pics").length());
    }

    /** Job 1 (first form): closing a chosen tag of one's own frees its place for another tag. */
    @Test
    public void closedOwnTagFreesItsPlace() throws Exception {
        SignIn.as("16200000103", "关标签人");
        Activity add = Start.open(new Intent(RuntimeEnvironment.getApplication(), AddImpressionActivity.class)
                .putExtra("gname", "格子A3"));
        Start.until(() -> ((android.widget.TextView) add.findViewById(R.id.tag3)).getText().length() > 0);
        // Two system tags plus the made tag fill the three places allowed.
        add.findViewById(R.id.tag1).performClick();
        add.findViewById(R.id.tag2).performClick();
        Community.newTag(add, "桥头");
        add.findViewById(R.id.tag13).performClick();
        // Closing the made tag drops it from the selection, so tag3 can then be chosen without
        // hitting the limit.
        add.findViewById(R.id.iv_close1).performClick();
        add.findViewById(R.id.tag3).performClick();
        assertTrue(((com.caltadex.fogmap.view.TagTextView) add.findViewById(R.id.tag3)).getStatus());
    }

    /**
     * Sleeps past the click window, taps, and then calls Start.idle(300) so work posted by the tap
     * can run before the caller asserts.
     */
    private static void click(Activity a, int id) throws InterruptedException {
        Thread.sleep(1100); // the app takes one click a second
        a.findViewById(id).performClick();
        Start.idle(300);
    }

    /**
     * Writes a 16 by 16 single-colour PNG into the app cache dir and returns it, giving pickers
     * and uploads a real decodable image; each call makes a new temp file.
     */
    private static File picture() throws Exception {
        File f = File.createTempFile("lake", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        Bitmap b = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }
}
