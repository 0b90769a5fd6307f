// Stand-in for SmartRefreshLayout (not served by Maven Central): only the members this app calls.
package com.scwang.smartrefresh.layout.api;

/** The refresh layout as its listeners see it. */
public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishRefresh(boolean success);

    RefreshLayout finishLoadmore();

    RefreshLayout finishLoadmore(boolean success);

    RefreshLayout setEnableLoadmore(boolean enable);

    boolean autoRefresh();

    boolean autoRefresh(int delayed);
}
