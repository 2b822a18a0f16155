// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): a pull-to-refresh layout around one list,
// built on the support library's SwipeRefreshLayout. A pull (or autoRefresh) calls the OnRefreshListener, and
// finishRefresh stops the spinner.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {
    // Fully qualified: inside this class the simple name means SwipeRefreshLayout.OnRefreshListener.
    private com.scwang.smartrefresh.layout.listener.OnRefreshListener mListener;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mListener != null) mListener.onRefresh(SmartRefreshLayout.this);
                else setRefreshing(false);
            }
        });
    }

    public void setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        mListener = listener;
    }

    /** The app calls it from its request's thread: the spinner stops on the view's own thread. */
    public void finishRefresh() {
        post(new Runnable() {
            @Override
            public void run() {
                setRefreshing(false);
            }
        });
    }

    /** false turns the pull off. */
    public void setEnableRefresh(boolean enabled) {
        setEnabled(enabled);
    }

    /** Starts a refresh as a pull would; false if refresh is turned off or already running. */
    public boolean autoRefresh() {
        if (!isEnabled() || isRefreshing()) return false;
        setRefreshing(true);
        if (mListener != null) mListener.onRefresh(this);
        return true;
    }
}
