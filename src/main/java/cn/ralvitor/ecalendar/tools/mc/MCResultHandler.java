/*
 * Redraws parts of the result screen from the activity's selectedYear and selectedMonth. Those
 * fields are read when a message is handled, not when it is sent, so a later month change before
 * handling is what gets drawn.
 */
package cn.ralvitor.ecalendar.tools.mc;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

/** 1000 fills the previous month's page, 1001 the next one's, 2000 the title and days left. */
class MCResultHandler extends Handler {
    private final MCResult activity;

    MCResultHandler(MCResult activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                activity.updatePreviousMonth(activity.selectedYear, activity.selectedMonth);
                break;
            case 1001:
                activity.updateNextMonth(activity.selectedYear, activity.selectedMonth);
                break;
            case 2000:
                // The title is the year, then 年, then the two-digit month, then 月.
                activity.dateText.setText(activity.selectedYear + "年" + CalendarUtils.formatTwoDigits(activity.selectedMonth) + "月");
                // The number shown is whatever getDaysLeftInCycle returns at that moment.
                activity.nextMonthText.setText(String.valueOf(activity.getDaysLeftInCycle()));
                // Today's day is passed only when the shown month is today's month; any other
                // month passes day 1.
                activity.updateTodayButton(activity.selectedYear, activity.selectedMonth,
                        activity.selectedYear == activity.todayYear && activity.selectedMonth == activity.todayMonth ? activity.todayDay : 1);
                break;
        }
    }
}
