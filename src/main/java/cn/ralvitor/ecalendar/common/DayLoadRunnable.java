/*
 * Loads a single day off the main thread. It builds the whole month, keeps only the requested date
 * and fills that day's data. It then posts the one-element list to the listener through the given
 * handler, or the application's main handler when none is given.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.bean.CnDayBean;

/** On its own thread: builds one day with its lunar data and events and hands it to the listener. */
class DayLoadRunnable implements Runnable {
    private final int year, month, date;
    private final Context context;
    private final CalendarDayProvider loader;
    private final Handler handler;
    private final ApplicationManager.DataListener listener;

    DayLoadRunnable(int year, int month, int date, Context context, CalendarDayProvider loader, Handler handler,
                    ApplicationManager.DataListener listener) {
        this.year = year;
        this.month = month;
        this.date = date;
        this.context = context;
        this.loader = loader;
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public void run() {
        final ArrayList<CnDayBean> day = new ArrayList<>();
        // The list is indexed from 0, so the day numbered date sits at date - 1. A date past the
        // month's end throws here.
        day.add(loader.loadMonth(context, year, month, false, true).get(date - 1));
        loader.fillDayData(context, day, false);
        (handler != null ? handler : ApplicationManager.mainHandler).post(() -> {
            if (listener != null) listener.onDataLoaded(day, false);
        });
    }
}
