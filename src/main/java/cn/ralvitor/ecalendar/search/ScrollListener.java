package cn.ralvitor.ecalendar.search;

import android.widget.AbsListView;

/**
 * Reaching the end of the results loads the next page.
 */
class ScrollListener implements AbsListView.OnScrollListener {
    private final SearchBarView bar;

    ScrollListener(SearchBarView bar) {
        this.bar = bar;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            SearchRunnable.loadMore(bar);
        }
    }
}
