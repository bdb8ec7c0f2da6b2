/*
 * Drives the wish-well screen end to end under Robolectric as a signed-in test user: it reaches
 * the well from the treasure screen, makes one free wish, then five paid ones, then tries five
 * more without enough diamonds. After each step it checks the counters on the screen and the
 * pop-up the wish opens, and once it checks the prize against the server's list. The steps must
 * run in this order, since each relies on the free-wish and diamond counts the step before left
 * behind.
 */
package com.caltadex.fogmap.treasure;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.caltadex.fogmap.R;
import com.caltadex.fogmap.SignIn;
import com.caltadex.fogmap.Start;
import com.caltadex.fogmap.activity.PayDiamondActivity;
import com.caltadex.fogmap.activity.TreasureActivity;
import com.caltadex.fogmap.activity.WishWellActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WishWellTest {

    @Test
    public void oneFreeWishThenFiveForDiamondsThenTooFewDiamonds() throws Exception {
        String uid = SignIn.as("18100000003", "许愿人").getUid();
        Activity treasure = Start.open(new Intent(RuntimeEnvironment.getApplication(), TreasureActivity.class));
        treasure.findViewById(R.id.wish_well).performClick();
        Activity well = Start.openNext();
        assertTrue(well instanceof WishWellActivity);
        // The checks below read fields the well fills in; waiting until the prize name is
        // non-empty keeps them from seeing an unfilled screen.
        Start.until(() -> text(well, R.id.baowu_name).length() > 0);
        assertEquals("1次", text(well, R.id.mianfei_num));
        assertEquals("500", text(well, R.id.zuanshi_num));
        assertEquals("烤鸭A (北京)", text(well, R.id.baowu_name));

        well.findViewById(R.id.xuyuan_one).performClick();
        // The single wish's pop-up names the prize, which must equal the subject of the first
        // entry the server's AuctionHouse list returns for this user with type 3, page 1.
        String got = text(Pops.next().getContentView(), R.id.baowu_name);
        assertEquals(got, SignIn.post("api/AuctionHouse", "uid", uid, "type", "3", "page", "1")
                .getJSONArray("data").getJSONObject(0).getString("subject"));
        assertEquals("0次", text(well, R.id.mianfei_num));
        assertEquals("500", text(well, R.id.zuanshi_num)); // the free wish cost nothing

        // The prize pop-up is closed with its confirm button before the next wish is made.
        Pops.last().getContentView().findViewById(R.id.sure).performClick();
        well.findViewById(R.id.xuyuan_five).performClick();
        // The texts of the whole five-wish pop-up serve only as the message of a failed check
        // below.
        List<String> five = Start.texts(Pops.next().getContentView());
        for (int i = 1; i <= 5; i++) {
            // The fields baowu_name1 to baowu_name5 are looked up by name at run time, and each
            // must hold more than one character.
            String name = text(Pops.last().getContentView(), getId("baowu_name" + i));
            assertTrue(five.toString(), name.length() > 1);
        }
        // Five paid wishes take 300 diamonds: 500 before, 200 after, since the free wish is
        // already spent.
        assertEquals("200", text(well, R.id.zuanshi_num));
        // After six wishes in all, one free and five paid, the lucky value reads 6.
        assertEquals("今日幸运值：6", text(well, R.id.xingyunzhi));

        // 200 diamonds are too few for five wishes: the no-diamond pop-up, whose recharge opens the pay page
        Pops.last().dismiss();
        // With only 200 diamonds left, this tap opens the pop-up that offers a recharge instead of
        // wishing.
        well.findViewById(R.id.xuyuan_five).performClick();
        TextView tv2 = Pops.last().getContentView().findViewById(R.id.tv2);
        Spanned s = (Spanned) tv2.getText();
        // Takes the first colour span of the message, which must cover exactly the word 钻石; if
        // there is no such span, the index throws.
        ForegroundColorSpan span = s.getSpans(0, s.length(), ForegroundColorSpan.class)[0];
        assertEquals("钻石", s.subSequence(s.getSpanStart(span), s.getSpanEnd(span)).toString());
        Pops.last().getContentView().findViewById(R.id.chongzhi).performClick();
        // The recharge must start the pay page for a result; a plain start leaves this null and
        // the test fails with an exception.
        Intent next = shadowOf(well).getNextStartedActivityForResult().intent;
        assertEquals(PayDiamondActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Resolves a view id from its resource name, for ids built as strings; getIdentifier gives 0
     * for an unknown name, and the later lookup then finds nothing.
     */
    private static int getId(String name) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id",
                RuntimeEnvironment.getApplication().getPackageName());
    }

    /**
     * Reads a TextView's text from an activity; an id that is missing, or one that is not a
     * TextView, makes the call throw.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Does the same for a pop-up's content view.
     */
    private static String text(android.view.View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
