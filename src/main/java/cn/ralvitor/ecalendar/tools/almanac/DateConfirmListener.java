/*
 * Applies the date picker's year, month and day as the selection and redraws the pages. The
 * back-to-today button shows only when the picked date differs from today.
 */
package cn.ralvitor.ecalendar.tools.almanac;

import android.view.View;

/** Shows the date picked in the title's date picker. */
class DateConfirmListener implements View.OnClickListener {
    private final AlmanacActivity activity;

    DateConfirmListener(AlmanacActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectedYear = activity.dpd.getYear();
        activity.selectedMonth = activity.dpd.getMonth();
        activity.selectedDay = activity.dpd.getDay();
        activity.refreshPages();
        // All three fields must match, since the same day number in another month is another date.
        boolean today = activity.selectedYear == activity.todayYear && activity.selectedMonth == activity.todayMonth
                && activity.selectedDay == activity.todayDay;
        activity.todayButton.setVisibility(today ? View.GONE : View.VISIBLE);
    }
}
