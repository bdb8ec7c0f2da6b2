/*
 * Checks the diamond-pay page reached from WishWellActivity and the rewarded-video screen, each
 * for a user signed in through SignIn.as. Each test waits with Start.until for text or a toast. It
 * then checks that a failed payment or a missing ad leaves balances, activity state and results
 * unchanged.
 */
package com.caltadex.fogmap.treasure;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.caltadex.fogmap.R;
import com.caltadex.fogmap.SignIn;
import com.caltadex.fogmap.Start;
import com.caltadex.fogmap.activity.PayDiamondActivity;
import com.caltadex.fogmap.activity.RewardVideoAdActivity;
import com.caltadex.fogmap.activity.WishWellActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayAndRewardTest {

    @Test
    public void payPageListsBalancesAndAPaymentEndsUnpaid() throws Exception {
        String uid = SignIn.as("18100000006", "充值人").getUid();
        Activity well = Start.open(new Intent(RuntimeEnvironment.getApplication(), WishWellActivity.class));
        well.findViewById(R.id.go_chongzhi).performClick();
        Activity pay = Start.openNext();
        Start.until(() -> ((TextView) pay.findViewById(R.id.iv_game_zuanshi)).getText().length() > 0);
        // A new account shows 500 diamonds and 1000 gold here.
        assertEquals("500", ((TextView) pay.findViewById(R.id.iv_game_zuanshi)).getText().toString());
        assertEquals("1000", ((TextView) pay.findViewById(R.id.iv_game_gold)).getText().toString());
        GridView prices = pay.findViewById(R.id.price_gv);
        assertEquals(6, prices.getAdapter().getCount());
        // Picks the second of the six price options before paying.
        prices.performItemClick(prices.getChildAt(1), 1, 1);
        pay.findViewById(R.id.go_pay).performClick();
        Start.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // A failed payment must keep the page open, start no other activity and leave the server
        // balance at 500.
        assertFalse(pay.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(500, SignIn.post("api/GetPayPage", "uid", uid).getInt("diamond"));
    }

    @Test
    public void rewardVideoWithNoAdShowsTheErrorAndGivesNoResult() {
        SignIn.as("18100000007", "看视频");
        Activity ad = Start.open(new Intent(RuntimeEnvironment.getApplication(), RewardVideoAdActivity.class));
        Start.until(() -> ShadowToast.getTextOfLatestToast() != null);
        // With no ad served, the error text is toasted and the activity neither finishes nor sets
        // a result, so the code stays RESULT_CANCELED.
        assertEquals("no ad is served here", ShadowToast.getTextOfLatestToast());
        assertFalse(ad.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(ad).getResultCode());
    }
}
