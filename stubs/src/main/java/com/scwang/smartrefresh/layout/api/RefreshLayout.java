// Stand-in for SmartRefreshLayout 1.x's RefreshLayout interface: the type of the refresh layout handed to
// OnRefreshListener (the app's listeners call nothing on it).
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
