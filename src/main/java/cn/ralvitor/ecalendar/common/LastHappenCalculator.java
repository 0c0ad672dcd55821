/*
 * Walks back from the stop date one day at a time, for at most 3700 days. It returns the first day
 * whose start time is not after the stop instant and on which DateCalculator says the event
 * occurs.
 */
package cn.ralvitor.ecalendar.common;

import java.util.Calendar;

import cn.ralvitor.ecalendar.data.alarm.EcalendarEvent;

/** The last time a repeating record happens on or before its stop date (0 when never). */
public class LastHappenCalculator {
    public static long calculate(EcalendarEvent event) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(event.record.stop_date);
        day.set(Calendar.HOUR_OF_DAY, event.shour);
        day.set(Calendar.MINUTE, event.sminute);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        for (int i = 0; i < 3700; i++, day.add(Calendar.DATE, -1)) {
            // On the stop day itself, a 09:30 start with a stop at 08:00 fails the first test, so
            // the search moves to the day before. Calendar months count from 0, hence the +1.
            if (day.getTimeInMillis() <= event.record.stop_date && DateCalculator.occursOn(event.isNormal == 1, event.cycle,
                    event.cycleWeek, event.syear, event.smonth, event.sdate, day.get(Calendar.YEAR),
                    day.get(Calendar.MONTH) + 1, day.get(Calendar.DATE))) {
                return day.getTimeInMillis();
            }
        }
        return 0;
    }
}
