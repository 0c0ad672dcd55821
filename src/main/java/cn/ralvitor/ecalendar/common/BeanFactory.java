/*
 * Picks the row bean subclass for an event, checking sub_catid first, then lineType, with
 * EcalendarTableNoticeBean as the fallback. The three date helpers all come down to one call on a
 * new DateCalculator, with every argument passed through unchanged.
 */
package cn.ralvitor.ecalendar.common;

import cn.ralvitor.ecalendar.bean.EcalendarTableAnniversary;
import cn.ralvitor.ecalendar.bean.EcalendarTableBirthday;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableFlightBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableMonthCycleBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableNoticeBean;
import cn.ralvitor.ecalendar.data.alarm.EcalendarEvent;

/**
 * The row bean for an event type (lineType / sub_catid codes of the event table), and the date
 * rules of DateCalculator under the names the screens use.
 */
public class BeanFactory {
    public static EcalendarTableDataBean createBean(int lineType, int subCatId) {
        // sub_catid is checked before lineType: a row with lineType 1 and sub_catid 1003 gets a
        // birthday bean, not an EcalendarEvent.
        switch (subCatId) {
            case 1003:
                return new EcalendarTableBirthday();
            case 1004:
                return new EcalendarTableAnniversary();
            case 5002:
                return new EcalendarTableMonthCycleBean();
            case 5019:
                return new EcalendarTableFlightBean();
            default:
                break;
        }
        // Only lineType 1 and 8 reach EcalendarEvent; any other unmatched pair, lineType 2 or 4
        // for instance, gets the notice bean.
        if (lineType == 1 || lineType == 8) return new EcalendarEvent();
        return new EcalendarTableNoticeBean();
    }

    public static int[] calcNextDate(boolean solar, int fromY, int fromM, int fromD, boolean fromLeap, int startY,
                                     int startM, int startD, int cycle, int cycleWeek) {
        // A fresh DateCalculator per call, so nothing carries over between calls.
        return new DateCalculator().calculate(solar, fromY, fromM, fromD, fromLeap, startY, startM, startD, cycle, cycleWeek);
    }

    public static int[] calcDates(boolean solar, int fromY, int fromM, int fromD, boolean fromLeap, int startY,
                                  int startM, int startD, int cycle, int cycleWeek) {
        // Alias of calcNextDate, returning the same array.
        return calcNextDate(solar, fromY, fromM, fromD, fromLeap, startY, startM, startD, cycle, cycleWeek);
    }

    public static int[] calcJiangeDays(boolean solar, int fromY, int fromM, int fromD, boolean fromLeap, int startY,
                                       int startM, int startD, int cycle, int cycleWeek) {
        // Alias of calcNextDate, returning the same array.
        return calcNextDate(solar, fromY, fromM, fromD, fromLeap, startY, startM, startD, cycle, cycleWeek);
    }
}
