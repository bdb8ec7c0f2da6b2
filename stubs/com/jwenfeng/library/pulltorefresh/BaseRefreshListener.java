// Stand-in for the pulltorefresh library's BaseRefreshListener: told when the user asks for a
// refresh or for more rows.
package com.jwenfeng.library.pulltorefresh;

public interface BaseRefreshListener {

    void refresh();

    void loadMore();
}
