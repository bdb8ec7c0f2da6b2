/*
 * A layout that records the y position on ACTION_DOWN. On ACTION_UP it reports an upward drag of
 * more than 120 px to the MyTouchHeight callback, if one is set. Upward movement is negative y.
 * Smaller drags, downward drags and cancelled gestures report nothing.
 */
package com.caltadex.fogmap.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.zhy.autolayout.AutoRelativeLayout;

/**
 * 类的描述:TOUCH VIEW 监听
 */
public class TouchView extends AutoRelativeLayout {
    /**
     * Set on every down; read only on the matching up.
     */
    float y_begin = 0;
    MyTouchHeight myTouchHeight;

    public TouchView(Context context) {
        super(context);
    }

    public TouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                y_begin = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Example: down at 800 and up at 600 give -200. That is below -120, so
                // success(-200) is called.
                float y_move = event.getY() - y_begin;
                if (y_move < -120) {
                    // 滑动了
                    if (myTouchHeight != null) {
                        myTouchHeight.success(y_move);
                    }
                }
                break;
        }
        // ACTION_UP arrives here only if the down was consumed. That depends on this super result,
        // for example on the view being clickable.
        return super.onTouchEvent(event);
    }

    public void setMyTouchHeight(MyTouchHeight myTouchHeight) {
        this.myTouchHeight = myTouchHeight;
    }

    public interface MyTouchHeight {
        /**
         * 向上滑动
         *
         * @param y_move
         */
        void success(float y_move);
    }
}
