/*
 * Helpers for the calendar tests. open builds ECalendar through its full lifecycle and settles
 * FreshState, and calendarTab digs the month fragment out of the activity's content view.
 */
package cn.ralvitor.ecalendar;

import android.content.Intent;
import android.view.ViewGroup;

import cn.ralvitor.ecalendar.longshi.FreshState;

import org.robolectric.Robolectric;

/** Opens ECalendar as its callers do and waits for the month data. */
final class CalendarScreens {

    static ECalendar open(Intent intent) {
        // The component is set on the caller's own intent, so a plain new Intent and a passed-on
        // deep-link intent both target ECalendar.
        intent.setClassName("cn.ralvitor.ecalendar.longshi", ECalendar.class.getName());
        ECalendar activity = Robolectric.buildActivity(ECalendar.class, intent).setup().get();
        FreshState.settle();
        return activity;
    }

    static ECalendarFragment calendarTab(ECalendar activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The content's first child is the ECalendarView, and its tab 0 is the month fragment.
        return (ECalendarFragment) ((ECalendarView) content.getChildAt(0)).getTab(0);
    }
}
