/*
 * Moves the selected almanac date by the swipe's direction in days, using the activity's shared
 * Calendar. It then redraws the pages and toggles the back-to-today button.
 */
package cn.ralvitor.ecalendar.tools.almanac;

import android.view.View;

import cn.ralvitor.ecalendar.common.MyFlowViewHorizontal;

import java.util.Calendar;

/** A swipe moves the selected day by one and refills the pages beside it. */
class FlowSwitchListener implements MyFlowViewHorizontal.FlowViewListener {
    private final AlmanacActivity activity;

    FlowSwitchListener(AlmanacActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFlowChanged(int direction) {
        Calendar c = activity.calendar;
        // The Calendar is reset from the selection each time, so it never drifts from the stored
        // fields; its months are zero-based.
        c.set(activity.selectedYear, activity.selectedMonth - 1, activity.selectedDay);
        // add rolls over months and years: 2024-12-31 plus 1 gives 2025-01-01.
        c.add(Calendar.DATE, direction);
        activity.selectedYear = c.get(Calendar.YEAR);
        activity.selectedMonth = c.get(Calendar.MONTH) + 1;
        activity.selectedDay = c.get(Calendar.DAY_OF_MONTH);
        activity.refreshPages();
        boolean today = activity.selectedYear == activity.todayYear && activity.selectedMonth == activity.todayMonth
                && activity.selectedDay == activity.todayDay;
        activity.todayButton.setVisibility(today ? View.GONE : View.VISIBLE);
    }
}
