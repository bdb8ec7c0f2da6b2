/*
 * Pull-to-refresh container with a zero-height header TextView at child index 0 and the content at
 * index 1. The intercept method steals a downward drag that passes the touch slop while the
 * content is at its top. The touch method then sizes the header to half the drag. Releasing past
 * refreshHeight sets refreshing and calls the listener. While refreshing, all touches go straight
 * to the children until finishRefresh clears the flag.
 */
package com.caltadex.fogmap.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新的容器：里面的内容（列表等）已在顶部时往下拉，顶上露出提示；拉过一定高度松手就进入刷新状态，
 * 回调 RefreshListener.onRefresh，刷新完由调用方 finishRefresh 收起。
 */
public class RefreshView extends LinearLayout {

    public interface RefreshListener {
        void onRefresh(RefreshView view);
    }

    private RefreshListener refreshListener;
    private TextView header;
    private int refreshHeight;// 松手即刷新的下拉高度
    private int touchSlop;
    private float downY;
    private boolean dragging;
    private boolean refreshing;

    public RefreshView(Context context) {
        super(context);
        init(context);
    }

    public RefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // This is 60dp in pixels; at density 3 it gives 180 px.
        refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setText("下拉刷新");
        // The header is inserted first with height 0, so it is hidden and the content becomes
        // child 1, which isContentAtTop relies on.
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    public void setRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    /**
     * 刷新结束，收起顶部提示；不在刷新时调用也没关系
     */
    public void finishRefresh() {
        refreshing = false;
        header.setText("下拉刷新");
        setHeaderHeight(0);
    }

    private void setHeaderHeight(int height) {
        LayoutParams params = (LayoutParams) header.getLayoutParams();
        // Upward drags give a negative height, and this clamps it to 0.
        params.height = Math.max(0, height);
        header.setLayoutParams(params);
    }

    /**
     * 头部之后的第一个子 View 是否已滚到顶；没有内容时算在顶部
     */
    private boolean isContentAtTop() {
        if (getChildCount() < 2) {
            return true;
        }
        View content = getChildAt(1);
        if (content instanceof AbsListView) {
            AbsListView list = (AbsListView) content;
            // A list with no rows counts as at the top. Otherwise the first row must be position 0
            // and its top must not be above the list's top padding.
            return list.getChildCount() == 0
                    || (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
        }
        // For any other view, being unable to scroll up means it is at its top.
        return !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While refreshing, no gesture is taken, so the content stays scrollable.
        if (refreshing) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - downY > touchSlop && isContentAtTop()) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        // Returning true takes the rest of the gesture from the child and routes the following
        // moves to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (refreshing) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                // Claiming DOWN keeps later events coming when no child consumed the touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                // 拉动距离的一半作为头部高度，手感更沉
                int height = (int) ((event.getY() - downY) / 2);
                setHeaderHeight(height);
                header.setText(height >= refreshHeight ? "松开刷新" : "下拉刷新");
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Only an UP with the header at or past refreshHeight starts a refresh; a CANCEL
                // always collapses the header.
                if (header.getLayoutParams().height >= refreshHeight && event.getAction() == MotionEvent.ACTION_UP) {
                    refreshing = true;
                    header.setText("正在刷新...");
                    // The header snaps to exactly refreshHeight while the refresh runs.
                    setHeaderHeight(refreshHeight);
                    if (refreshListener != null) {
                        refreshListener.onRefresh(this);
                    } else {
                        // With no listener, nothing would ever call finishRefresh, so the header
                        // collapses at once.
                        finishRefresh();
                    }
                } else {
                    setHeaderHeight(0);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
