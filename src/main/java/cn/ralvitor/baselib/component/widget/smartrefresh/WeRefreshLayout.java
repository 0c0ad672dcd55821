/*
 * A SwipeRefreshLayout adapted to RefreshContainer. A pull or autoRefresh shows the spinner and
 * calls the stored pull listener with this layout. The spinner stays up until finishRefresh.
 */
package cn.ralvitor.baselib.component.widget.smartrefresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import cn.lannenia.wlweather.refreshlayout.RefreshContainer;
import cn.lannenia.wlweather.refreshlistener.OnPullRefreshListener;

/**
 * Pull-to-refresh layout: a pull calls the refresh listener until finishRefresh.
 */
public class WeRefreshLayout extends SwipeRefreshLayout implements RefreshContainer {

    private OnPullRefreshListener listener;

    public WeRefreshLayout(Context context) {
        this(context, null);
    }

    public WeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A disabled layout accepts no new pulls.
     */
    public void setRefreshEnabled(boolean enabled) {
        setEnabled(enabled);
    }

    public void setLoadMoreEnabled(boolean enabled) {
    }

    public void setOverScrollDragEnabled(boolean enabled) {
    }

    public void setOverScrollBounceEnabled(boolean enabled) {
    }

    public void setRefreshListener(OnPullRefreshListener listener) {
        this.listener = listener;
        // The registered callback forwards each user pull to the listener passed in here.
        setOnRefreshListener(() -> listener.onRefresh(this));
    }

    @Override
    public void autoRefresh() {
        // setRefreshing(true) does not fire the refresh callback by itself, so the listener is
        // called directly here.
        setRefreshing(true);
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    @Override
    public void finishLoadMore() {
    }

    @Override
    public void finishRefresh() {
        // Callers must call this when the refresh work ends, or the spinner keeps showing.
        setRefreshing(false);
    }
}
