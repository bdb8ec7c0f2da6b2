// Stand-in for the pulltorefresh library's FooterView: a load-more footer that PullToRefreshLayout
// tells about the pull.
package com.jwenfeng.library.pulltorefresh.view;

import android.view.View;

public interface FooterView {

    /** A pull-up starts. */
    void begin();

    /** The footer is pulled out by progress px; all is the height that starts loading. */
    void progress(float progress, float all);

    /** Loading ended and the footer, pulled out by scrollY px, starts closing. */
    void finishing(float scrollY, float footerHeight);

    void loading();

    /** Back to idle. */
    void normal();

    View getView();
}
