package com.caltadex.fogmap.treasure;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;


import com.caltadex.fogmap.Start;

/** Test helper: the pop-up window the app showed last, a toast awaited, a list row. */
final class Pops {

    private Pops() {
    }

    /** Runs the main looper until a pop-up other than the one shown last is shown. */
    static PopupWindow next() {
        PopupWindow before = last();
        Start.until(() -> last() != before && last() != null);
        return last();
    }

    /** Waits for a toast with this text and returns the latest toast's text. */
    static String toast(String text) {
        Start.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        return ShadowToast.getTextOfLatestToast();
    }

    static PopupWindow last() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Lays the list out and returns the row whose texts include the given one, or null ("" lays out only). */
    static View row(RecyclerView rv, String text) {
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 20000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (Start.texts(rv.getChildAt(i)).contains(text)) {
                return rv.getChildAt(i);
            }
        }
        return null;
    }
}
