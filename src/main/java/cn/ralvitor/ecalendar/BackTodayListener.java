/*
 * A click handler that resets the calendar fragment's selected year, month and day to today's and
 * redraws its pages.
 */
package cn.ralvitor.ecalendar;

import android.view.View;

/**
 * The date picker's other button: back to today.
 */
class BackTodayListener implements View.OnClickListener {
    private final ECalendarFragment fragment;

    BackTodayListener(ECalendarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.selectedYear = fragment.todayYear;
        fragment.selectedMonth = fragment.todayMonth;
        fragment.selectedDay = fragment.todayDay;
        // Runs after all three fields are set, so the pages read a complete date.
        fragment.refreshPages(2);
    }
}
