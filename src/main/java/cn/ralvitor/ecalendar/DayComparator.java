/*
 * Orders DayDetail entries by minutes since midnight (hour * 60 + minute). For example, 9:30 is
 * 570 and sorts before 10:00 at 600.
 */
package cn.ralvitor.ecalendar;

import cn.ralvitor.ecalendar.model.DayDetail;

import java.util.Comparator;

/** Today's events by time of day. */
class DayComparator implements Comparator<DayDetail> {
    DayComparator(RecentFragment fragment) {
    }

    @Override
    public int compare(DayDetail a, DayDetail b) {
        return (a.hour * 60 + a.minute) - (b.hour * 60 + b.minute);
    }
}
