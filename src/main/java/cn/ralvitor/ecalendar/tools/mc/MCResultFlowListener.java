/*
 * Adds the swipe direction to the shown month, wrapping across the year end, then asks the handler
 * to refill both neighbouring pages.
 */
package cn.ralvitor.ecalendar.tools.mc;

import cn.ralvitor.ecalendar.common.MyFlowViewHorizontal;

/** A swipe moves the shown month by one and refills the pages beside it. */
class MCResultFlowListener implements MyFlowViewHorizontal.FlowViewListener {
    private final MCResult activity;

    MCResultFlowListener(MCResult activity) {
        this.activity = activity;
    }

    @Override
    public void onFlowChanged(int direction) {
        int month = activity.selectedMonth + direction;
        int year = activity.selectedYear;
        // Example: month 12 with direction +1 gives 13, so it becomes month 1 of the next year;
        // month 1 with -1 becomes month 12 of the year before.
        if (month < 1) {
            month = 12;
            year--;
        } else if (month > 12) {
            month = 1;
            year++;
        }
        activity.updateSelectedMonth(year, month);
        activity.handler.sendEmptyMessage(1000);
        activity.handler.sendEmptyMessage(1001);
    }
}
