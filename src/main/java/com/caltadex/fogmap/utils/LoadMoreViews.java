/*
 * Footer view for the pull-to-refresh library: it inflates one layout holding a text label and a
 * progress bar. The library drives it through progress, loading and normal, which change the label
 * text and toggle whether the label or the bar is shown. begin and finishing do nothing.
 */
package com.caltadex.fogmap.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jwenfeng.library.pulltorefresh.view.FooterView;
import com.caltadex.fogmap.R;

public  class LoadMoreViews extends FrameLayout implements FooterView {
    private ProgressBar progressBar;
    private TextView tv;

    /**
     * All constructors chain to the three-argument one, so init runs exactly once whichever is
     * used.
     */
    public LoadMoreViews(Context context) {
        this(context, null);
    }

    public LoadMoreViews(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreViews(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_headers, null);
        addView(inflate);
        tv = (TextView) inflate.findViewById(R.id.header_tv);
        progressBar = (ProgressBar) inflate.findViewById(R.id.header_progress);


    }

    @Override
    public void begin() {

    }
    @Override
    public void progress(float progress, float all) {
        // The label switches once the pull is within 10 units of the full distance: with all =
        // 100, progress 90 shows the loading text and 89 the pull hint.
        if (progress>=all-10){
            tv.setText("拼命加载中...");
        }else {
            tv.setText("上拉加载");
        }
    }

    @Override
    public void finishing(float scrollY, float footerHeight) {

    }

    @Override
    public void loading() {
        progressBar.setVisibility(View.VISIBLE);
        tv.setVisibility(View.GONE);
    }

    @Override
    public void normal() {
        // Undoes what loading changed, hiding the bar and restoring the label with its hint text.
        progressBar.setVisibility(View.GONE);
        tv.setText("上拉加载");
        tv.setVisibility(View.VISIBLE);
    }

    @Override
    public View getView() {
        return this;
    }
}
