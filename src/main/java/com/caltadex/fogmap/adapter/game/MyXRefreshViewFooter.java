/*
 * A footer view with the constructor used from code and the AttributeSet one used when inflating
 * from XML. Both pass straight to XRefreshViewFooter and add nothing, so it looks and behaves like
 * its parent.
 */
package com.caltadex.fogmap.adapter.game;

import android.content.Context;
import android.util.AttributeSet;

import com.andview.refreshview.XRefreshViewFooter;

/**
 * 我的格子列表的加载更多底部，沿用 XRefreshViewFooter 的样式和状态。
 */
public class MyXRefreshViewFooter extends XRefreshViewFooter {

    public MyXRefreshViewFooter(Context context) {
        super(context);
    }

    public MyXRefreshViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
