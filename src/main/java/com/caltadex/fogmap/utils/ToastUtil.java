/*
 * Builds long-duration toasts at screen center or near the bottom; creatToast and bottomToast
 * return the toast unshown, while the variants ending in 2 show it at once.
 */
package com.caltadex.fogmap.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {


    public static Toast creatToast(Context context, String text){


        Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);

        //设置Toast要显示的位置，屏幕居中，无偏移
        toast.setGravity(Gravity.CENTER, 0, 0);
        // Not shown yet; the caller must call show().
        return toast;
    }

    public static Toast bottomToast(Context context, String text){


        Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);

        //设置Toast要显示的位置，在底部，X轴偏移0个单位，Y轴偏移130个单位
        toast.setGravity(Gravity.BOTTOM, 0, 130);
        // Likewise returned unshown for the caller to show.
        return toast;
    }

    public static void creatToast2(Context context, String text){


        Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);

        //设置Toast要显示的位置，屏幕居中，无偏移
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void bottomToast2(Context context, String text){


        Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);

        //设置Toast要显示的位置，在底部，X轴偏移0个单位，Y轴偏移130个单位
        toast.setGravity(Gravity.BOTTOM, 0, 130);
        toast.show();
    }

}
