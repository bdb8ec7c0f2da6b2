/*
 * Builds a themed Dialog, sets its layout right away and resizes the window to a fixed size
 * centred on screen, converting dp to pixels with the display density.
 */
package com.caltadex.fogmap.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 自定义对话框：内容布局在构造时就设置好，调用方可直接 findViewById 后再 show。
 * width、height 以 dp 为单位。
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int width, int height, int layout, int style) {
        super(context, style);
        // 设置内容
        setContentView(layout);
        // 设置窗口属性
        Window window = getWindow();
        // Without a window the sizing is skipped, but the content is still set.
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            float density = context.getResources().getDisplayMetrics().density;
            // Multiplied by density and truncated: 280dp at density 2.75 gives 770px.
            params.width = (int) (width * density);
            params.height = (int) (height * density);
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }
    }
}
