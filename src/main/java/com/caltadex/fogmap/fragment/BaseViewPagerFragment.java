/*
 * Lazy loading for ViewPager pages: refreshData runs when the page becomes visible or resumes
 * while visible, but only once onViewCreated has set isInit.
 */
package com.caltadex.fogmap.fragment;

import android.os.Bundle;
import android.view.View;

/**
 * note 继承BaseFragment封装Fragment一般的懒加载方式
 */

public abstract class BaseViewPagerFragment extends BaseFragment {
    /**
     * Set once the view exists and never cleared, so later visibility changes keep calling
     * refreshData.
     */
    protected boolean isInit;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This hint can arrive before the view exists; showData then skips, and onResume covers
        // the first load.
        if (isVisibleToUser) {
            showData();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isInit = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            showData();
        }
    }

    protected void showData() {
        if (isInit) {
            refreshData();
        }
    }

    /**
     * note 在这个方法中进行数据加载操作
     */
    protected abstract void refreshData();


}
