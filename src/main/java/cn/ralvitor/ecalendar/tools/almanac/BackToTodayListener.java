/*
 * Jumps the almanac back to today: it copies the stored today fields into the selection, redraws
 * the pages and hides the button itself.
 */
package cn.ralvitor.ecalendar.tools.almanac;

import android.view.View;

class BackToTodayListener implements View.OnClickListener {
    private final AlmanacActivity activity;

    BackToTodayListener(AlmanacActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectedYear = activity.todayYear;
        activity.selectedMonth = activity.todayMonth;
        activity.selectedDay = activity.todayDay;
        activity.refreshPages();
        activity.todayButton.setVisibility(View.GONE);
    }
}
