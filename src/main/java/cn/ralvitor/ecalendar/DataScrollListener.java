/*
 * Pages the not-yet-synced list of ShowNotSyncDataActivity. It reads and sets the activity's
 * hasMore, loading and page fields as shared state.
 */
package cn.ralvitor.ecalendar;

import android.widget.AbsListView;

/**
 * Reaching the end of the list loads the next page.
 */
class DataScrollListener implements AbsListView.OnScrollListener {
    private final ShowNotSyncDataActivity activity;

    DataScrollListener(ShowNotSyncDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // totalItemCount > 0 keeps an empty list from counting as scrolled to its end. For
        // example, first 10 plus visible 5 against a total of 15 triggers a load.
        if (activity.hasMore && !activity.loading && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            // Set before the load so that scroll callbacks during it cannot ask for the same page
            // again. Nothing here clears it, so the activity must reset it or paging stops.
            activity.loading = true;
            activity.loadPageAsync(activity.lineType, activity.lineTypeTemp, activity.page + 1);
        }
    }
}
