package cn.ralvitor.ecalendar;

import android.view.View;
import android.widget.AbsListView;

/**
 * Shows the back-to-top button while the list is scrolled down, and with autoLoad loads the next
 * month when the end is reached.
 */
class ScrollListener implements AbsListView.OnScrollListener {
    private final RecentFragment fragment;

    ScrollListener(RecentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            fragment.handler.removeCallbacks(fragment.pendingTask);
            fragment.handler.postDelayed(fragment.pendingTask, 3000);
            if (fragment.autoLoad && view.getLastVisiblePosition() >= view.getCount() - 1) {
                fragment.loadNextMonth(fragment.displayYear, fragment.displayMonth);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        fragment.backToTopButton.setVisibility(firstVisibleItem > 0 ? View.VISIBLE : View.GONE);
    }
}
