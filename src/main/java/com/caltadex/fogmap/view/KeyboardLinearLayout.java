/*
 * A LinearLayout that infers whether the soft keyboard is showing during each measure pass. It
 * compares the offered height with the screen height minus the status-bar offset. It calls the
 * listener only when that inferred state flips.
 */
package com.caltadex.fogmap.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.caltadex.fogmap.utils.ScreenUtils;

/**
 * 类的描述:软件盘显示监听控件
 */
public class KeyboardLinearLayout extends LinearLayout {
    private OnKeyboardStateChangeListener listener;
    private boolean isShowing;
    private Context context; // 当前上下文

    public KeyboardLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setListener(OnKeyboardStateChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        // The context must be an Activity, or this cast throws.
        Activity activity = (Activity) getContext();
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);//获取状态栏高度
        int statusBarHeight = rect.top;
        int elseHeight = ScreenUtils.getScreenHeight(context) - statusBarHeight;
        // Example: screen 1920 and top 60 give 1860; an offered height of 1100 gives 760, which is
        // over 128, so the keyboard counts as shown.
        int keyHeight = elseHeight - height;

        // With no listener, isShowing stays unchanged.
        if (listener != null) {
            // 只在键盘显示状态变化时回调
            if (isShowing != keyHeight > 128)
            {
                isShowing = keyHeight > 128;
                listener.onSoftKeyboardShown(keyHeight > 128);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public interface OnKeyboardStateChangeListener {
        void onSoftKeyboardShown(boolean isShown);
    }
}
