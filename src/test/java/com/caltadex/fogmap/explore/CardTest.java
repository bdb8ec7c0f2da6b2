/*
 * Checks the day-card screen and the upload debug table against rows saved straight into the local
 * LitePal database. The card helper saves one card for a user with the same values in both its
 * date pair and its time pair. Tests open CardAct with a date and a time, then check the pager,
 * the texts it shows and what a delete leaves behind. Users come from Visits.as, and each test
 * saves its own rows.
 */
package com.caltadex.fogmap.explore;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.caltadex.fogmap.CardAct;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.SmartTableActivity;
import com.caltadex.fogmap.Start;
import com.caltadex.fogmap.entity.Card;
import com.caltadex.fogmap.entity.UpLoadBean;
import com.caltadex.fogmap.entity.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.litepal.tablemanager.Connector;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CardTest {

    /**
     * Fixes the weekday and leaves label and cover empty, so only date, time, content and the two
     * places differ between cards.
     */
    private static void card(String uid, String cDate, String cTime, String content, String start, String end) {
        Card card = new Card();
        card.setUid(uid);
        card.setDate(cDate);
        card.setTime(cTime);
        card.setWeek("周四");
        card.setcDate(cDate);
        card.setcTime(cTime);
        card.setContent(content);
        card.setStartPos(start);
        card.setEndPos(end);
        card.setLabel("");
        card.setCover("");
        card.save();
    }

    /** Job 5: the cards of a day open at the one tapped, each with its place and text. */
    @Test
    public void cardsOfTheDayOpenAtTheTappedOne() {
        User user = Visits.as("1400000401");
        card(user.getUid(), "2026-3-5", "09:10:00", "西湖晨跑", "杭州", "");
        card(user.getUid(), "2026-3-5", "18:20:00", "灵隐寺", "杭州", "绍兴");
        // This card is the same user's on another day, and the next is another user's on the same
        // day; neither may appear in the pager.
        card(user.getUid(), "2026-3-6", "08:00:00", "别的一天", "上海", "tingliu");
        card("someone-else", "2026-3-5", "12:00:00", "别人的", "北京", "");

        Activity cards = Start.open(new Intent(RuntimeEnvironment.getApplication(), CardAct.class)
                .putExtra("date", "2026-3-5").putExtra("time", "18:20:00"));
        ViewPager pager = cards.findViewById(R.id.card_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        List<String> texts = Start.texts(cards);
        assertTrue(texts.contains("2026-3-5"));
        assertTrue(texts.contains("灵隐寺"));
        // Start and end places are joined with a dash, and the weekday is shown with the time cut
        // to minutes.
        assertTrue(texts.contains("杭州-绍兴"));
        assertTrue(texts.contains("周四 18:20"));
    }

    /** Job 5: after a swipe, deleting removes the card shown, also when the cards have no cover. */
    @Test
    public void deleteAfterASwipeRemovesTheCardShown() {
        User user = Visits.as("1400000403");
        card(user.getUid(), "2026-3-7", "09:00:00", "早饭", "杭州", "");
        card(user.getUid(), "2026-3-7", "12:00:00", "午饭", "杭州", "");
        // Sets the covers to SQL null, which card() never writes, so the delete is also checked on
        // cards without a cover.
        Connector.getDatabase().execSQL("update card set cover = null where uid = ?", new Object[]{user.getUid()});

        Activity cards = Start.open(new Intent(RuntimeEnvironment.getApplication(), CardAct.class)
                .putExtra("date", "2026-3-7").putExtra("time", "09:00:00"));
        ((ViewPager) cards.findViewById(R.id.card_viewpager)).setCurrentItem(1);
        cards.findViewById(R.id.iv_xie).performClick();
        Start.idle(100);
        assertTrue(Start.clickInDialog("删除记录"));
        List<Card> left = DataSupport.where("uid=?", user.getUid()).find(Card.class);
        assertEquals(1, left.size());
        assertEquals("早饭", left.get(0).getContent());
    }

    /** Job 5: the debug table lists the user's upload times, or everyone's. */
    @Test
    public void smartTableListsUploadRows() {
        User user = Visits.as("1400000402");
        // Two rows belong to the user and one to someone else.
        for (String uid : new String[]{user.getUid(), user.getUid(), "other"}) {
            UpLoadBean row = new UpLoadBean();
            row.setUid(uid);
            row.setTimestampe(1700000000L);
            row.save();
        }
        Activity table = Start.open(new Intent(RuntimeEnvironment.getApplication(), SmartTableActivity.class));
        com.bin.david.form.core.SmartTable<?> view = table.findViewById(R.id.table);
        // The timestamp button lists only the user's two rows, and the upload button lists all
        // three.
        table.findViewById(R.id.timestamp).performClick();
        assertEquals(2, view.getTableData().getT().size());
        table.findViewById(R.id.upload).performClick();
        assertEquals(3, view.getTableData().getT().size());
    }
}
