/*
 * Builds one month's calendar days off the main thread and posts the results through a handler.
 * The sync flag is read once from the fill task and used for the refresh, the grid and the
 * listener alike. A cache miss loads the month, stores it in the app's month cache and posts the
 * fill task. The grid is then built from that cache entry.
 */
package cn.ralvitor.ecalendar.common;

import android.os.Handler;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.bean.CnDayBean;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

/**
 * On the application's worker: rebuilds the cache around a month (refresh) or builds the month if
 * it is not cached, then hands the listener the month padded to whole weeks.
 */
class MonthLoadRunnable implements Runnable {
    private final ApplicationManager app;
    private final int year, month, selectedDate;
    private final boolean refresh;
    private final ApplicationManager.LoadMonthTask fillTask;
    private final Handler handler;
    private final ApplicationManager.DataListener listener;

    MonthLoadRunnable(ApplicationManager app, int year, int month, int selectedDate, boolean refresh,
                      ApplicationManager.LoadMonthTask fillTask, ApplicationManager.LoadMonthTask unused,
                      Handler handler, ApplicationManager.DataListener listener) {
        this.app = app;
        this.year = year;
        this.month = month;
        this.selectedDate = selectedDate;
        this.refresh = refresh;
        this.fillTask = fillTask;
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public void run() {
        final boolean sync = fillTask.syncEnabled;
        // The cache key is the year followed by CalendarUtils.twoDigits(month).
        String key = year + CalendarUtils.twoDigits(month);
        // When no handler is given, results go to the application's main handler.
        Handler h = handler != null ? handler : ApplicationManager.mainHandler;
        if (refresh) {
            app.refreshMonth(year, month, selectedDate, true, sync);
        } else if (!app.monthCache.containsKey(key)) {
            if (app.dayDataLoader == null) app.dayDataLoader = new CalendarDayProvider();
            final ArrayList<CnDayBean> list = app.dayDataLoader.loadMonth(app, year, month, false, true);
            app.monthCache.put(key, list);
            // Posted before the listener below on the same handler, so it runs first.
            h.post(() -> fillTask.execute(list));
        }
        // A cached month that is not being refreshed skips straight to here.
        final ArrayList<CnDayBean> grid = app.fillMonthGrid(year, month, app.monthCache.get(key), sync);
        h.post(() -> {
            if (listener != null) listener.onDataLoaded(grid, sync);
        });
    }
}
