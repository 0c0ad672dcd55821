package cn.ralvitor.ecalendar;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import cn.ralvitor.ecalendar.common.ApplicationManager;

import org.robolectric.Robolectric;

import java.time.Duration;

/** Opens ECalendar as its callers do and waits for the month data. */
final class CalendarScreens {

    static ECalendar open(Intent intent) {
        intent.setClassName("cn.ralvitor.ecalendar.longshi", ECalendar.class.getName());
        ECalendar activity = Robolectric.buildActivity(ECalendar.class, intent).setup().get();
        settle();
        return activity;
    }

    static ECalendarFragment calendarTab(ECalendar activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (ECalendarFragment) ((ECalendarView) content.getChildAt(0)).getTab(0);
    }

    /** Lets the month loads on ApplicationManager's worker finish and their results arrive. */
    static void settle() {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            ApplicationManager app = ApplicationManager.getInstance();
            if (app.executor == null || app.executor.getActiveCount() == 0 && app.executor.getQueue().isEmpty()) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
