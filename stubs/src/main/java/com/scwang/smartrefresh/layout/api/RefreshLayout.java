// Stand-in for SmartRefreshLayout 1.x's RefreshLayout interface: the refresh layout handed to OnRefreshListener.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    void finishRefresh();

    void setEnableRefresh(boolean enabled);

    boolean autoRefresh();
}
