// Stand-in for the XRefreshView library's XRefreshView: a vertical container around one scrolling
// content view. Pulling down at the top shows a header and, released far enough, asks the
// listener to refresh; pulling up at the bottom asks it to load more, shown by the footer.
package com.andview.refreshview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.callback.IFooterCallBack;
import com.andview.refreshview.utils.Utils;

/**
 * The header here is a plain gray text view whose height follows the pull, whereas the library
 * draws its own header view with an arrow, a progress spinner and a last-refresh time.
 */
public class XRefreshView extends LinearLayout {
    private static final int DRAG_NONE = 0;
    private static final int DRAG_DOWN = 1;
    private static final int DRAG_UP = 2;

    private final TextView headerView;
    private final int touchSlop;
    private final int threshold;
    private View contentView;
    private View footerView;
    private XRefreshViewListener listener;
    private int pinnedTime;
    private boolean moveForHorizontal;
    private boolean pullLoadEnable;
    private boolean autoLoadMore = true;
    private boolean releaseToLoadMore = true;
    private boolean recyclerViewPullUp = true;
    private boolean pullUpWhenLoadCompleted;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean ignoreGesture;
    private int dragMode = DRAG_NONE;
    private float downX;
    private float downY;
    private int pullDistance;
    private ValueAnimator headerAnimator;

    private final ViewTreeObserver.OnScrollChangedListener scrollListener =
            new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    if (autoLoadMore && canPullUp() && getContentView().canScrollVertically(-1)) {
                        startLoadMore();
                    }
                }
            };

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics());
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.setTextColor(Color.GRAY);
        addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    /**
     * Only the refresh and load-more callbacks exist in this stub; the library's listener also
     * reports header movement and release (onHeaderMove, onRelease).
     */
    public interface XRefreshViewListener {
        /** The user pulled the header down and released it. */
        void onRefresh(boolean isPullDown);

        /** The user pulled up at the end of the content (isSilence: started without a pull). */
        void onLoadMore(boolean isSilence);
    }

    /** Listener with empty callbacks; override the ones needed. */
    public static class SimpleXRefreshListener implements XRefreshViewListener {
        @Override
        public void onRefresh(boolean isPullDown) {
        }

        @Override
        public void onLoadMore(boolean isSilence) {
        }
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        this.listener = listener;
    }

    /** How long, in ms, the header stays after stopRefresh before it closes. */
    public void setPinnedTime(int pinnedTime) {
        this.pinnedTime = Math.max(0, pinnedTime);
    }

    /** When true, mostly horizontal drags are left to the content (e.g. a horizontal pager). */
    public void setMoveForHorizontal(boolean moveForHorizontal) {
        this.moveForHorizontal = moveForHorizontal;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        IFooterCallBack footer = footerCallBack();
        if (footer != null) {
            footer.show(enable);
        }
    }

    /** When true, loading starts as soon as the content is scrolled to its end. */
    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    /** Uses the view as the load-more footer, under the content. */
    public void setCustomFooterView(View footer) {
        if (footerView != null) {
            removeView(footerView);
        }
        Utils.removeViewFromParent(footer);
        footerView = footer;
        if (footer == null) {
            return;
        }
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        fitContent();
        IFooterCallBack callBack = footerCallBack();
        if (callBack != null) {
            callBack.onStateReady();
            callBack.show(pullLoadEnable);
        }
    }

    /** When true, loading starts on release past the threshold; otherwise as soon as pulled. */
    public void enableReleaseToLoadMore(boolean enable) {
        releaseToLoadMore = enable;
    }

    /** When true, the content follows the finger while pulled up. */
    public void enableRecyclerViewPullUp(boolean enable) {
        recyclerViewPullUp = enable;
    }

    /** When true, the content can still be pulled up after a load ended with a hidden footer. */
    public void enablePullUpWhenLoadCompleted(boolean enable) {
        pullUpWhenLoadCompleted = enable;
    }

    /** The scrolling child: the first one that is neither the header nor the footer. */
    public View getContentView() {
        if (contentView == null || contentView.getParent() != this) {
            contentView = null;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != headerView && child != footerView) {
                    contentView = child;
                    break;
                }
            }
        }
        return contentView;
    }

    public void stopRefresh() {
        refreshing = false;
        headerView.setText("刷新完成");
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!refreshing && dragMode != DRAG_DOWN) {
                    animateHeaderTo(0);
                }
            }
        }, pinnedTime);
    }

    public void stopLoadMore() {
        stopLoadMore(true);
    }

    public void stopLoadMore(final boolean hideFooter) {
        loadingMore = false;
        final IFooterCallBack footer = footerCallBack();
        if (footer != null) {
            footer.onStateFinish(hideFooter);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!loadingMore) {
                        footer.onStateReady();
                    }
                }
            }, pinnedTime);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        fitContent();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                return dragMode != DRAG_NONE || checkDragStart(ev);
            default:
                return dragMode != DRAG_NONE;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragMode == DRAG_NONE && !checkDragStart(ev)) {
                    return true;
                }
                onDrag(ev.getY() - downY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onRelease();
                return true;
            default:
                return true;
        }
    }

    private void startGesture(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        dragMode = DRAG_NONE;
        ignoreGesture = false;
    }

    private boolean checkDragStart(MotionEvent ev) {
        if (ignoreGesture) {
            return false;
        }
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (moveForHorizontal && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            ignoreGesture = true;
            return false;
        }
        if (Math.abs(dy) < touchSlop) {
            return false;
        }
        if (dy > 0 && canPullDown()) {
            dragMode = DRAG_DOWN;
        } else if (dy < 0 && canPullUp()) {
            dragMode = DRAG_UP;
            IFooterCallBack footer = footerCallBack();
            if (footer != null) {
                footer.show(true);
                footer.onStateReady();
            }
        } else {
            return false;
        }
        downY = ev.getY();
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    private void onDrag(float dy) {
        if (dragMode == DRAG_DOWN) {
            pullDistance = (int) Math.max(0, dy / 2);
            setHeaderHeight(pullDistance);
            headerView.setText(pullDistance >= threshold ? "松开刷新" : "下拉刷新");
        } else if (dragMode == DRAG_UP) {
            pullDistance = (int) Math.max(0, -dy / 2);
            View content = getContentView();
            if (recyclerViewPullUp && content != null) {
                content.setTranslationY(-pullDistance);
            }
            if (!releaseToLoadMore) {
                if (pullDistance > touchSlop) {
                    endPullUp();
                    startLoadMore();
                }
                return;
            }
            IFooterCallBack footer = footerCallBack();
            if (footer != null) {
                if (pullDistance >= threshold) {
                    footer.onReleaseToLoadMore();
                } else {
                    footer.onStateReady();
                }
            }
        }
    }

    private void onRelease() {
        if (dragMode == DRAG_DOWN) {
            dragMode = DRAG_NONE;
            if (pullDistance >= threshold) {
                refreshing = true;
                headerView.setText("正在刷新...");
                animateHeaderTo(threshold);
                if (listener != null) {
                    listener.onRefresh(true);
                }
            } else {
                animateHeaderTo(0);
            }
        } else if (dragMode == DRAG_UP) {
            boolean load = pullDistance >= threshold;
            endPullUp();
            if (load) {
                startLoadMore();
            }
        }
        pullDistance = 0;
    }

    private void endPullUp() {
        dragMode = DRAG_NONE;
        View content = getContentView();
        if (content != null) {
            content.animate().translationY(0).setDuration(200).start();
        }
    }

    private void startLoadMore() {
        if (loadingMore || refreshing) {
            return;
        }
        loadingMore = true;
        IFooterCallBack footer = footerCallBack();
        if (footer != null) {
            footer.show(true);
            footer.onStateRefreshing();
        }
        if (listener != null) {
            // Always passes false, because this stub has no silent load-more mode; in the library,
            // that mode is what reports true.
            listener.onLoadMore(false);
        }
    }

    private boolean canPullDown() {
        View content = getContentView();
        return !refreshing && !loadingMore
                && (content == null || !content.canScrollVertically(-1));
    }

    private boolean canPullUp() {
        IFooterCallBack footer = footerCallBack();
        boolean footerHidden = footer != null && !footer.isShowing();
        View content = getContentView();
        return pullLoadEnable && !refreshing && !loadingMore && content != null
                && !content.canScrollVertically(1)
                && (!footerHidden || pullUpWhenLoadCompleted);
    }

    private IFooterCallBack footerCallBack() {
        return footerView instanceof IFooterCallBack ? (IFooterCallBack) footerView : null;
    }

    /** A content view that fills the height gives room to the footer by taking the rest. */
    private void fitContent() {
        View content = getContentView();
        if (content == null || footerView == null) {
            return;
        }
        ViewGroup.LayoutParams params = content.getLayoutParams();
        if (params instanceof LayoutParams && params.height == LayoutParams.MATCH_PARENT) {
            params.height = 0;
            ((LayoutParams) params).weight = 1;
            content.setLayoutParams(params);
        }
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = headerView.getLayoutParams();
        params.height = height;
        headerView.setLayoutParams(params);
    }

    private void animateHeaderTo(int height) {
        if (headerAnimator != null) {
            headerAnimator.cancel();
        }
        headerAnimator = ValueAnimator.ofInt(headerView.getLayoutParams().height, height);
        headerAnimator.setDuration(250);
        headerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderHeight((Integer) animation.getAnimatedValue());
            }
        });
        headerAnimator.start();
    }
}
