// Stand-in for XRefreshView's XRefreshViewFooter: a progress spinner and a hint text that follow
// the load-more states.
package com.andview.refreshview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.andview.refreshview.callback.IFooterCallBack;

/**
 * Follows only the states this stub's callback defines; the library's footer callback also has a
 * complete state and reports the footer's height.
 */
public class XRefreshViewFooter extends LinearLayout implements IFooterCallBack {
    private final ProgressBar progressBar;
    private final TextView hintView;

    public XRefreshViewFooter(Context context) {
        this(context, null);
    }

    public XRefreshViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        setPadding(pad, pad, pad, pad);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setVisibility(GONE);
        addView(progressBar);
        hintView = new TextView(context);
        hintView.setTextColor(Color.GRAY);
        hintView.setPadding(pad / 2, 0, 0, 0);
        addView(hintView);
        onStateReady();
    }

    @Override
    public void onStateReady() {
        progressBar.setVisibility(GONE);
        hintView.setText("上拉加载更多");
    }

    @Override
    public void onReleaseToLoadMore() {
        progressBar.setVisibility(GONE);
        hintView.setText("松开载入更多");
    }

    @Override
    public void onStateRefreshing() {
        progressBar.setVisibility(VISIBLE);
        hintView.setText("正在加载...");
    }

    @Override
    public void onStateFinish(boolean hideFooter) {
        progressBar.setVisibility(GONE);
        hintView.setText("加载完成");
        if (hideFooter) {
            show(false);
        }
    }

    @Override
    public void show(boolean show) {
        setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }
}
