/*
 * Lists two treasure patches for sale as one user, then buys one as another user from the market
 * tab of ExchangeHomeActivity. Market rows are found by their price text through Pops.row, and the
 * purchase is confirmed in a pop-up. The results are checked both on screen and through the server
 * API: the buyer's balance, the row leaving the market, the patch's new holder and the seller's
 * diamonds. A second purchase is then refused on the client because the balance is too low.
 */
package com.caltadex.fogmap.treasure;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltadex.fogmap.R;
import com.caltadex.fogmap.SignIn;
import com.caltadex.fogmap.Start;
import com.caltadex.fogmap.activity.ExchangeHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ExchangeBuyTest {

    @Test
    public void buyAListedTreasureThenTooFewDiamondsForTheNext() throws Exception {
        String seller = SignIn.as("18100000004", "摊主").getUid();
        String subject = SignIn.post("api/GetOnePatch", "uid", seller, "type", "5", "lng", "1", "lat", "1")
                .getJSONObject("patch").getString("subject");
        SignIn.post("api/GetOnePatch", "uid", seller, "type", "5", "lng", "1", "lat", "1");
        // Type 3 lists the seller's held patches, and index 1 takes the second one drawn, so the
        // two listings are different patches.
        String other = SignIn.post("api/AuctionHouse", "uid", seller, "type", "3", "page", "1")
                .getJSONArray("data").getJSONObject(1).getString("subject");
        // The patches are listed for 321 with expire 1 and for 987 with expire 7. The distinct
        // prices let rows be found by their "x" price text.
        SignIn.post("api/SaleUserPatch", "uid", seller, "patchName", subject, "type", "1", "num", "1", "diamond", "321", "expire", "1");
        SignIn.post("api/SaleUserPatch", "uid", seller, "patchName", other, "type", "1", "num", "1", "diamond", "987", "expire", "7");

        String buyer = SignIn.as("18100000005", "买家").getUid();
        Activity home = Start.open(new Intent(RuntimeEnvironment.getApplication(), ExchangeHomeActivity.class));
        View tab = ((ViewPager) home.findViewById(R.id.third_viewPager)).getChildAt(0);
        RecyclerView market = tab.findViewById(R.id.duanziLv);
        // Child 2 of the list's parent is the tab's balance view; a row's views would be found
        // inside the RecyclerView instead.
        TextView balance = (TextView) ((ViewGroup) market.getParent()).getChildAt(2); // the tab's own, not a row's
        Start.until(() -> balance.getText().length() > 0);
        assertEquals("500", balance.getText().toString());
        Pops.row(market, "x321").findViewById(R.id.goumai).performClick();
        Pops.last().getContentView().findViewById(R.id.queding).performClick();
        // The balance after the purchase is 500 − 321 = 179.
        Start.until(() -> balance.getText().toString().equals("179"));
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        assertEquals("179", balance.getText().toString());
        assertNull(Pops.row(market, "x321")); // sold, so no longer on the market
        assertEquals(subject, SignIn.post("api/AuctionHouse", "uid", buyer, "type", "3", "page", "1")
                .getJSONArray("data").getJSONObject(0).getString("subject"));
        // 821 matches a 500 start, as the buyer had, plus the full price of 321.
        assertEquals(821, SignIn.post("api/GetPayPage", "uid", seller).getInt("diamond"));

        // 179 diamonds are too few for 987: refused before any request
        View dear = Pops.row(market, "x987");
        Object shown = Pops.last();
        dear.findViewById(R.id.goumai).performClick();
        assertEquals("您的钻石不足", ShadowToast.getTextOfLatestToast());
        assertEquals(shown, Pops.last());
    }
}
