// Stand-in for AutoLayout's AutoUtils: adapts an inflated view to the screen. Layouts in this
// build are sized in dp, which Android already scales, so the view keeps its sizes, as with the
// plain layouts.
package com.zhy.autolayout.utils;

import android.view.View;

public class AutoUtils {

    public static void autoSize(View view) {
        // dp-sized views already fit the screen; there is no px design size to convert from.
    }
}
