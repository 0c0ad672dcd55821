package cn.ralvitor.ecalendar.common;

import android.os.Handler;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.bean.CnDayBean;

/**
 * On the application's worker: builds a month missing from the cache and caches it, then on the
 * handler's thread starts its event fill and hands the listener the month padded to whole weeks.
 */
class DayLoadTask implements Runnable {
    private final ApplicationManager app;
    private final int year, month;
    private final String key;
    private final boolean syncEnabled;
    private final ApplicationManager.LoadMonthTask task;
    private final Handler handler;
    private final ApplicationManager.DataListener listener;

    DayLoadTask(ApplicationManager app, int year, int month, String key, boolean syncEnabled,
                ApplicationManager.LoadMonthTask task, Handler handler, ApplicationManager.DataListener listener) {
        this.app = app;
        this.year = year;
        this.month = month;
        this.key = key;
        this.syncEnabled = syncEnabled;
        this.task = task;
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public void run() {
        final ArrayList<CnDayBean> list = app.dayDataLoader.loadMonth(app, year, month, false, true);
        app.monthCache.put(key, list);
        final ArrayList<CnDayBean> grid = app.fillMonthGrid(year, month, list, syncEnabled);
        (handler != null ? handler : ApplicationManager.mainHandler).post(() -> {
            task.execute(list);
            if (listener != null) listener.onDataLoaded(grid, syncEnabled);
        });
    }
}
