/*
 * Copies the wheel picker's year, month and day into the fragment's selected date and redraws the
 * calendar pages.
 */
package cn.ralvitor.ecalendar;

import android.view.View;

/**
 * The date picker's OK: the picked date becomes the selected date.
 */
class DateConfirmListener implements View.OnClickListener {
    private final ECalendarFragment fragment;

    DateConfirmListener(ECalendarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.selectedYear = fragment.wheelDatePicker.getYear();
        fragment.selectedMonth = fragment.wheelDatePicker.getMonth();
        fragment.selectedDay = fragment.wheelDatePicker.getDay();
        // Mode 2 is the same refresh the page-switch and shake listeners use after they change the
        // selected date.
        fragment.refreshPages(2);
    }
}
