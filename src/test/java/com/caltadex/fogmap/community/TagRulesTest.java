/*
 * Checks the tag rules of the second impression editor: the three-tag limit, how made tags are
 * kept in history, how they are refused when already chosen or past two, and how closing the first
 * made tag moves the second up. It drives AddImpressionActivity2 through Robolectric and reads
 * toasts, view states, the history kept in Config and label ids from Community.
 */
package com.caltadex.fogmap.community;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caltadex.fogmap.R;
import com.caltadex.fogmap.SignIn;
import com.caltadex.fogmap.Start;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.shequ.AddImpressionActivity2;
import com.caltadex.fogmap.view.TagTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TagRulesTest {

    /** At most three tags; new tags are created once, kept in the history, refused when already chosen, at most two; closing the first moves the second up. */
    @Test
    public void tagLimitsHistoryAndCustomSlots() throws Exception {
        SignIn.as("16200000801", "标签人");
        Activity add = Start.open(new Intent(RuntimeEnvironment.getApplication(), AddImpressionActivity2.class)
                .putExtra("gname", "格子H8"));
        // Tags come from the server asynchronously, so the test waits for text in tag1 before
        // clicking.
        Start.until(() -> ((TextView) add.findViewById(R.id.tag1)).getText().length() > 0);
        add.findViewById(R.id.tag1).performClick();
        add.findViewById(R.id.tag2).performClick();
        add.findViewById(R.id.tag3).performClick();
        // Three system tags already fill the limit, so this fourth click must be rejected.
        add.findViewById(R.id.tag4).performClick();
        assertEquals("最多能选择3个标签", ShadowToast.getTextOfLatestToast());
        assertFalse(((TagTextView) add.findViewById(R.id.tag4)).getStatus());

        int first = Community.newTag(add, "夜跑");
        // History slot 1 stores the new tag as its id and name joined by the _*_ separator.
        assertEquals(first + "_*_夜跑", Config.getHistoryTag(1, add.getApplicationContext()));
        // the history offers it again, but it is chosen already
        add.findViewById(R.id.tag12).performClick();
        ShadowActivity.IntentForResult req = Community.next(add);
        Activity tag = Start.open(req.intent);
        assertEquals("夜跑", ((TextView) tag.findViewById(R.id.tag1)).getText().toString());
        tag.findViewById(R.id.tag1).performClick();
        assertEquals("已选择该标签", ShadowToast.getTextOfLatestToast());
        assertFalse(tag.isFinishing());
        tag.finish();

        int second = Community.newTag(add, "江景");
        // The second made tag gets the id right after the first.
        assertEquals(first + 1, second);
        add.findViewById(R.id.tag12).performClick();
        // With two made tags the picker is not opened at all, which the empty next-started check
        // confirms.
        assertEquals("自定义标签已达到创建上限", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(add).getNextStartedActivityForResult());

        // Closing the first made tag moves the second into tag13, which also takes the tag's label
        // id as its view id, and hides the second close button.
        add.findViewById(R.id.iv_close1).performClick();
        assertEquals("江景", ((TextView) add.findViewById(R.id.tag13)).getText().toString());
        assertEquals(second, add.findViewById(R.id.tag13).getId());
        assertEquals(View.INVISIBLE, add.findViewById(R.id.iv_close2).getVisibility());
        // Closing only deselects the tag: the server still maps the first name to its id.
        assertEquals(first, Community.labelId("夜跑"));
    }
}
