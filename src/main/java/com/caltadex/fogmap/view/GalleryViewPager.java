/*
 * A ViewPager that shares each touch gesture with its parent. On ACTION_DOWN it claims the
 * gesture. On the first or last page, a drag toward the missing neighbour is released to the
 * parent. On ACTION_UP or ACTION_CANCEL it releases the gesture and clears its state. lastX and
 * the two flags carry state from one event to the next within a gesture.
 */
package com.caltadex.fogmap.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 用来解决滑动冲突问题,左右滑动开始的时候交给父view处理事件流程状，
 * 滑动进行中的时候交给子view处理
 */
public class GalleryViewPager extends ViewPager {

    /**
     * X of the ACTION_DOWN, or of the last move that latched a flag. On middle pages it is not
     * updated during moves.
     */
    private float lastX = 0;
    /**
     * Set only on the last page, and cleared only on ACTION_UP or ACTION_CANCEL.
     */
    private boolean slidingLeft = false;
    private boolean slidingRight = false;

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GalleryViewPager(Context context) {
        super(context);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops ancestors from intercepting the start of the swipe.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:

                // At an edge page, a drag off the edge goes to the parent. Once the drag turns
                // back, the flag latches and the pager keeps the gesture until ACTION_UP or ACTION_CANCEL.
                if (getCurrentItem() == 0) {
                    //滑动第一张图
                    if (lastX <= ev.getX() && !slidingRight) {
                        // Example on page 0: lastX 100 and a move to x 130 means 100 <= 130, so
                        // the parent may intercept this rightward drag.
                        getParent().requestDisallowInterceptTouchEvent(false);
                    } else {
                        slidingRight = true;
                        lastX = ev.getX();
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                } else if (getCurrentItem() == getAdapter().getCount() - 1) {
                    //滑动最后一张图
                    if (lastX >= ev.getX() && !slidingLeft) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    } else {
                        slidingLeft = true;
                        lastX = ev.getX();
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }

                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                lastX = ev.getX();
                slidingLeft = false;
                slidingRight = false;
                break;
        }
        // ViewPager still scrolls on every event. Returning true keeps the rest of the gesture
        // coming to this view.
        super.onTouchEvent(ev);
        return true;
    }
}
