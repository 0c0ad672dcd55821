package cn.ralvitor.ecalendar;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.manager.AlarmSyncManager;
import cn.ralvitor.ecalendar.manager.CityWeatherManager;
import cn.ralvitor.ecalendar.manager.DatabaseManager;
import cn.ralvitor.ecalendar.manager.EventDbManager;
import cn.ralvitor.ecalendar.manager.NoticeDao;
import cn.ralvitor.ecalendar.manager.ReminderManager;
import cn.ralvitor.ecalendar.manager.WeatherUpdateManager;

import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** The calendar data layer between tests, and waiting for its month loads. */
final class CalendarData {

    /** The data singletons keep the context of the test that made them. */
    static void reset() {
        for (Class<?> c : new Class<?>[]{NoticeDao.class, DatabaseManager.class, EventDbManager.class, ReminderManager.class,
                AlarmSyncManager.class, CityWeatherManager.class, WeatherUpdateManager.class}) {
            ReflectionHelpers.setStaticField(c, "instance", null);
        }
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
