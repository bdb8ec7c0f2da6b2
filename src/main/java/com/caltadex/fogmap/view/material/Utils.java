package com.caltadex.fogmap.view.material;

import android.content.Context;

public class Utils {

    /**
     * dp 转像素，四舍五入
     */
    public static int dp2Px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
