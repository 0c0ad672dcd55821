/*
 * Puts the keyboard away when the user starts dragging the result list.
 */
package cn.ralvitor.ecalendar.search;

import android.widget.AbsListView;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

/**
 * Dragging the results puts the keyboard away.
 */
class ScrollListener implements AbsListView.OnScrollListener {
    private final SearchBarView bar;

    ScrollListener(SearchBarView bar) {
        this.bar = bar;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Flings and the return to idle do not touch the keyboard; only a finger drag does.
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            CalendarUtils.hideKeyboard(bar.searchEditText);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
