package cn.ralvitor.ecalendar;

import cn.ralvitor.ecalendar.myday.MonthPageView;

/**
 * A long press on a day of the month page selects it and opens its "my day" panel.
 */
class MonthPageListener implements MonthPageView.OnDayLongPressListener {
    private final ECalendarFragment fragment;

    MonthPageListener(ECalendarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDayLongPress(int year, int month, int day) {
        fragment.selectedYear = year;
        fragment.selectedMonth = month;
        fragment.selectedDay = day;
        fragment.refreshPages(2);
        new MydayViewOnClickListen(fragment).onClick(null);
    }
}
