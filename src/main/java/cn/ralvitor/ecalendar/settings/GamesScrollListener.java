/*
 * Turns scroll events into page loads. The activity's isLoading flag is set here and cleared by
 * LoadHandler, so only one page request runs at a time.
 */
package cn.ralvitor.ecalendar.settings;

import android.view.View;
import android.widget.AbsListView;

/** Reaching the list's end loads the next page while games are left. */
class GamesScrollListener implements AbsListView.OnScrollListener {
    private final AGamesListInCatActivity activity;

    GamesScrollListener(AGamesListInCatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int first, int visible, int total) {
        // Loads only when the last row is visible, no load is running, the first page has arrived
        // and fewer games are held than the server's count. For example, 20 of 45 held loads page
        // currentPage + 1.
        if (first + visible >= total && !activity.isLoading && activity.games.size() > 0
                && activity.games.size() < activity.gameCount) {
            activity.isLoading = true;
            activity.footerView.setVisibility(View.VISIBLE);
            activity.loadPage(activity.currentPage + 1);
        }
    }
}
