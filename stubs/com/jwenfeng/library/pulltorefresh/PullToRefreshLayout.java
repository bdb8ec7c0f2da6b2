// Stand-in for the pulltorefresh library's PullToRefreshLayout: a frame around one scrolling
// content view. Pulling down at the top shows a header and asks for a refresh; pulling up at the
// bottom shows the footer view and asks to load more.
package com.jwenfeng.library.pulltorefresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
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
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jwenfeng.library.pulltorefresh.view.FooterView;

public class PullToRefreshLayout extends FrameLayout {
    private static final int DRAG_NONE = 0;
    private static final int DRAG_DOWN = 1;
    private static final int DRAG_UP = 2;

    private final TextView headerView;
    private final int touchSlop;
    private FooterView footer;
    private View contentView;
    private BaseRefreshListener listener;
    private boolean canRefresh = true;
    private boolean canLoadMore = true;
    private boolean refreshing;
    private boolean loading;
    private int headHeight;
    private int maxHeadHeight;
    private int footHeight;
    private int maxFootHeight;
    private int dragMode = DRAG_NONE;
    private float downX;
    private float downY;
    /** Positive: header pulled out by this many px; negative: footer pulled out. */
    private int offset;
    private ValueAnimator animator;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headHeight = dp(60);
        maxHeadHeight = dp(120);
        footHeight = dp(60);
        maxFootHeight = dp(120);
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.setTextColor(Color.GRAY);
        addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0, Gravity.TOP));
    }

    public void setRefreshListener(BaseRefreshListener listener) {
        this.listener = listener;
    }

    public void setFooterView(FooterView footerView) {
        if (footer != null) {
            removeView(footer.getView());
        }
        footer = footerView;
        if (footerView != null) {
            View view = footerView.getView();
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, 0, Gravity.BOTTOM));
            footerView.normal();
        }
    }

    /** The pull, in dp, past which releasing starts loading. */
    public void setFootHeight(int dp) {
        footHeight = dp(dp);
    }

    /** The furthest, in dp, the footer can be pulled out. */
    public void setMaxFootHeight(int dp) {
        maxFootHeight = dp(dp);
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    public void finishRefresh() {
        if (refreshing || offset > 0) {
            refreshing = false;
            animateTo(0, false);
        }
    }

    public void finishLoadMore() {
        if (loading || offset < 0) {
            loading = false;
            if (footer != null) {
                footer.finishing(-offset, footHeight);
            }
            animateTo(0, true);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragMode = DRAG_NONE;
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
                downX = ev.getX();
                downY = ev.getY();
                dragMode = DRAG_NONE;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragMode != DRAG_NONE || checkDragStart(ev)) {
                    onDrag(ev.getY() - downY);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onRelease();
                return true;
            default:
                return true;
        }
    }

    private boolean checkDragStart(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (Math.abs(dy) < touchSlop || Math.abs(dx) > Math.abs(dy) || refreshing || loading) {
            return false;
        }
        if (dy > 0 && canRefresh && !canScroll(-1)) {
            dragMode = DRAG_DOWN;
        } else if (dy < 0 && canLoadMore && !canScroll(1)) {
            dragMode = DRAG_UP;
            if (footer != null) {
                footer.begin();
            }
        } else {
            return false;
        }
        if (animator != null) {
            animator.cancel();
        }
        downY = ev.getY();
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    private void onDrag(float dy) {
        if (dragMode == DRAG_DOWN) {
            int pulled = (int) Math.min(maxHeadHeight, Math.max(0, dy / 2));
            setOffset(pulled);
            headerView.setText(pulled >= headHeight ? "松开刷新" : "下拉刷新");
        } else if (dragMode == DRAG_UP) {
            int pulled = (int) Math.min(maxFootHeight, Math.max(0, -dy / 2));
            setOffset(-pulled);
            if (footer != null) {
                footer.progress(pulled, footHeight);
            }
        }
    }

    private void onRelease() {
        int mode = dragMode;
        dragMode = DRAG_NONE;
        if (mode == DRAG_DOWN) {
            if (offset >= headHeight) {
                refreshing = true;
                headerView.setText("正在刷新...");
                animateTo(headHeight, false);
                if (listener != null) {
                    listener.refresh();
                }
            } else {
                animateTo(0, false);
            }
        } else if (mode == DRAG_UP) {
            if (-offset >= footHeight) {
                loading = true;
                animateTo(-footHeight, false);
                if (footer != null) {
                    footer.loading();
                }
                if (listener != null) {
                    listener.loadMore();
                }
            } else {
                animateTo(0, true);
            }
        }
    }

    private boolean canScroll(int direction) {
        View content = content();
        return content != null && content.canScrollVertically(direction);
    }

    /** The scrolling child: the first one that is neither the header nor the footer. */
    private View content() {
        if (contentView == null || contentView.getParent() != this) {
            contentView = null;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != headerView && (footer == null || child != footer.getView())) {
                    contentView = child;
                    break;
                }
            }
        }
        return contentView;
    }

    private void setOffset(int value) {
        offset = value;
        setChildHeight(headerView, Math.max(0, value));
        if (footer != null) {
            setChildHeight(footer.getView(), Math.max(0, -value));
        }
        View content = content();
        if (content != null) {
            content.setTranslationY(value);
        }
    }

    private void setChildHeight(View child, int height) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params != null && params.height != height) {
            params.height = height;
            child.setLayoutParams(params);
        }
    }

    private void animateTo(int target, final boolean resetFooter) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        if (resetFooter) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (footer != null && !loading) {
                        footer.normal();
                    }
                }
            });
        }
        animator.start();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
