// Stand-in for XRefreshView's IFooterCallBack: the states a load-more footer is told about.
package com.andview.refreshview.callback;

public interface IFooterCallBack {

    /** Idle: the footer invites the user to pull up. */
    void onStateReady();

    /** Pulled far enough: releasing now starts loading. */
    void onReleaseToLoadMore();

    /** Loading is running. */
    void onStateRefreshing();

    /** Loading ended; hideFooter asks the footer to hide itself. */
    void onStateFinish(boolean hideFooter);

    void show(boolean show);

    boolean isShowing();
}
