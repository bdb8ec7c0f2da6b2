// Stand-in for XRefreshView's Utils: view helpers used by the footer and adapters.
package com.andview.refreshview.utils;

import android.view.View;
import android.view.ViewGroup;

public class Utils {

    /** Detaches the view from its current parent, if any, so it can be added elsewhere. */
    public static void removeViewFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
