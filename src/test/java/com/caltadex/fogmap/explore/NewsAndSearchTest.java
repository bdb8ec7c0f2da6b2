/*
 * Drives the exploring news list and the user search screen under Robolectric, checking what each
 * list shows and what happens on tap, retry, search and scroll. Each test first sets up signed-in
 * users through Visits or SignIn. It then opens the screen through Start and waits with
 * Start.until for rows loaded in the background before asserting. Results are read both as
 * on-screen texts and as adapter items, and taps are checked through the Intent the application
 * recorded as the next one started.
 */
package com.caltadex.fogmap.explore;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.caltadex.fogmap.R;
import com.caltadex.fogmap.SignIn;
import com.caltadex.fogmap.Start;
import com.caltadex.fogmap.activity.ExploringActivity;
import com.caltadex.fogmap.activity.NewsContentActivity;
import com.caltadex.fogmap.entity.InviteBean;
import com.caltadex.fogmap.entity.home;
import com.caltadex.fogmap.searchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsAndSearchTest {

    /** Job 6: the exploring page lists the news and a tapped item opens that news. */
    @Test
    public void exploringListsNewsAndOpensOne() {
        Visits.as("1400000601");
        Activity page = Start.open(new Intent(RuntimeEnvironment.getApplication(), ExploringActivity.class));
        ListView list = page.findViewById(R.id.news_sulan);
        // The rows arrive in the background, so counts are read only once more than three rows are
        // in the adapter.
        Start.until(() -> list.getAdapter().getCount() > 3);
        assertEquals(4, list.getAdapter().getCount()); // header and three news; a short page drops the footer
        // Adapter positions count the header as 0, so item 1 is the first news and item 3 the
        // third.
        assertEquals("极光观测指南", ((home.NewsData.Lists) list.getAdapter().getItem(1)).getTitle());
        assertEquals("南极科考站的一天", ((home.NewsData.Lists) list.getAdapter().getItem(3)).getTitle());
        assertTrue(Start.texts(page).contains("极光观测指南"));

        // Position 2 is the second news under the header; its tap should start NewsContentActivity
        // with that news's id, "102", as the newsid extra.
        list.performItemClick(null, 2, 2);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewsContentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("102", next.getStringExtra("newsid"));
    }

    /** Job 6: the retry text loads the first page again in place of the rows shown. */
    @Test
    public void exploringRetryShowsTheFirstPageOnce() {
        Visits.as("1400000602");
        Activity page = Start.open(new Intent(RuntimeEnvironment.getApplication(), ExploringActivity.class));
        ListView list = page.findViewById(R.id.news_sulan);
        Start.until(() -> list.getAdapter().getCount() > 3);
        // A one-element array lets the anonymous observer change a count that the lambda below
        // reads, since captured locals must be effectively final.
        int[] changes = {0};
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        page.findViewById(R.id.check).performClick();
        // Waiting for a data change shows the reload reached the adapter; still four rows
        // afterwards means the first page replaced the rows shown instead of being appended.
        Start.until(() -> changes[0] > 0);
        assertEquals(4, list.getAdapter().getCount());
    }

    /** Job 7: search finds other users by a part of their name. */
    @Test
    public void searchFindsUsersByName() {
        SignIn.as("1400000701", "环球旅行者甲");
        SignIn.as("1400000702", "环球旅行者乙");
        // The one name without the query text must be left out.
        SignIn.as("1400000703", "路人丙");
        SignIn.as("1400000704", "环球旅行者丁");
        Activity search = Start.open(new Intent(RuntimeEnvironment.getApplication(), searchActivity.class));
        EditText box = search.findViewById(R.id.filter_edit);
        box.setText("旅行者");
        // Sending IME_ACTION_SEARCH runs the search as the keyboard's search key would, with no
        // button involved.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView found = search.findViewById(R.id.country_lvcountry);
        Start.until(() -> found.getAdapter().getCount() > 0);
        Start.idle(200);
        List<String> texts = Start.texts(search);
        assertTrue(texts.contains("环球旅行者甲"));
        assertTrue(texts.contains("环球旅行者乙"));
        assertFalse(texts.contains("路人丙"));
        assertFalse(texts.contains("环球旅行者丁")); // the searcher is not among the results
    }

    /** Job 7: scrolling to the end of a long result list loads the next 50 matches of the same search. */
    @Test
    public void scrollingToTheEndLoadsTheSearchsNextPage() {
        for (int i = 0; i < 55; i++) {
            // Phones run from 1400000800 to 1400000854 and names from 远足者0 to 远足者54, giving 55
            // matches: one full page of 50 plus five.
            SignIn.as("14000008" + String.format("%02d", i), "远足者" + i);
        }
        // A non-matching user signs in last and does the searching, so none of the 55 matches is
        // dropped as the searcher.
        SignIn.as("1400000899", "路人戊");
        Activity search = Start.open(new Intent(RuntimeEnvironment.getApplication(), searchActivity.class));
        EditText box = search.findViewById(R.id.filter_edit);
        box.setText("远足者");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView found = search.findViewById(R.id.country_lvcountry);
        assertTrue(Start.until(() -> found.getAdapter().getCount() == 50));
        found.setSelection(49);
        Start.idle(200);
        // The list's own scroll listener is called directly with the idle state, as a finished
        // scroll to the last row would call it.
        shadowOf(found).getOnScrollListener().onScrollStateChanged(found, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertTrue(Start.until(() -> found.getAdapter().getCount() == 55));
        Set<String> names = new HashSet<>();
        for (int i = 0; i < 55; i++) {
            names.add(((InviteBean) found.getAdapter().getItem(i)).getName());
        }
        // 55 distinct names over 55 rows show that the second page added the five new matches
        // instead of repeating rows of the first page.
        assertEquals(55, names.size());
    }
}
