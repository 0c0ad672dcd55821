/*
 * Scrolling the result list in either direction hides the keyboard of the search field.
 */
package cn.ralvitor.ecalendar.search;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.notice.MyListView;

/**
 * Scrolling the results puts the keyboard away.
 */
class ScrollUpDownListener implements MyListView.ScrollUpDownListener {
    private final SearchBarView bar;

    ScrollUpDownListener(SearchBarView bar) {
        this.bar = bar;
    }

    @Override
    public void onScrollUp() {
        CalendarUtils.hideKeyboard(bar.searchEditText);
    }

    @Override
    public void onScrollDown() {
        CalendarUtils.hideKeyboard(bar.searchEditText);
    }
}
