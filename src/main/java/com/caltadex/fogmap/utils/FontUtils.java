/*
 * Loads a Typeface from the app's assets, where fontName is a path relative to the assets folder.
 */
package com.caltadex.fogmap.utils;

import android.content.Context;
import android.graphics.Typeface;

public class FontUtils {
    /**
     * 获取字体样式
     * @param context
     * @param fontName
     * @return
     */

    public static Typeface getTypeface(Context context, String fontName){
        return Typeface.createFromAsset(context.getAssets(), fontName);
    }
}
