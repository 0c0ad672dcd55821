/*
 * A SwipeRefreshLayout that holds its own full-size RecyclerView and adds pull-to-refresh and
 * scroll-to-end load-more. A single refresh callback, set in the constructor, chooses between the
 * error retry and the refresh listener. A scroll listener requests more data when the list is
 * scrolled down to its end. The loadingMore flag blocks further requests until finishLoadMore
 * clears it.
 */
package cn.ralvitor.baselib.component.widget.smartrefresh;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import cn.lannenia.wlweather.listener.LoadMoreCallback;
import cn.lannenia.wlweather.refreshlayout.RefreshContainer;
import cn.lannenia.wlweather.refreshlistener.OnPullRefreshListener;

/**
 * A list that refreshes when pulled down and asks for more when scrolled to its end.
 */
public class WeRefreshRecyclerView extends SwipeRefreshLayout implements RefreshContainer {

    private final RecyclerView recyclerView;
    private OnPullRefreshListener refreshListener;
    private LoadMoreCallback loadMoreListener;
    private boolean loadMoreEnabled;
    /**
     * True from a load-more request until finishLoadMore. If a caller never calls finishLoadMore,
     * no further load-more is requested.
     */
    private boolean loadingMore;
    private Runnable errorRefreshListener;
    /**
     * Set by showError and cleared by the next pull, which then goes once to errorRefreshListener.
     */
    private boolean errorShown;

    public WeRefreshRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public WeRefreshRecyclerView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The super setter is used here because the setOnRefreshListener below is an overload that
        // only stores the listener.
        super.setOnRefreshListener(() -> {
            if (errorShown && errorRefreshListener != null) {
                errorShown = false;
                errorRefreshListener.run();
            } else if (refreshListener != null) {
                refreshListener.onRefresh(this);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // Fires only on a downward scroll (dy > 0) that has reached the bottom. A list
                // shorter than the view never scrolls, so it never loads more.
                if (dy > 0 && loadMoreEnabled && !loadingMore && loadMoreListener != null
                        && !view.canScrollVertically(1)) {
                    loadingMore = true;
                    loadMoreListener.onLoadMore(WeRefreshRecyclerView.this);
                }
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Only stores the listener; the constructor's callback reads this field on each pull.
     */
    public void setOnRefreshListener(OnPullRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(LoadMoreCallback listener) {
        loadMoreListener = listener;
    }

    public <T extends OnPullRefreshListener & LoadMoreCallback> void setOnRefreshLoadMoreListener(T listener) {
        refreshListener = listener;
        loadMoreListener = listener;
    }

    /** After showError, the next pull runs this instead of the refresh listener. */
    public void setErrorRefreshListener(Runnable listener) {
        errorRefreshListener = listener;
    }

    public void showError() {
        errorShown = true;
    }

    public void setEnableRefresh(boolean enabled) {
        setEnabled(enabled);
    }

    /** Loading more always starts when the list is scrolled to its end: there is no footer to pull. */
    public void setEnableAutoLoadMore(boolean enabled) {
    }

    public void setEnableLoadMore(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void setRefreshHeader(MaterialRefreshHeader header) {
        // Only the header's color is used, as the spinner color.
        setColorSchemeColors(header.color);
    }

    @Override
    public void autoRefresh() {
        // A direct call always goes to the refresh listener, even after showError, because
        // setRefreshing(true) fires no callback.
        setRefreshing(true);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    @Override
    public void finishRefresh() {
        setRefreshing(false);
    }

    @Override
    public void finishLoadMore() {
        loadingMore = false;
    }
}
