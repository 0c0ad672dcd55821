/*
 * Loads the notice whose id it was given, stores it on the widget and fills the widget's shared
 * RemoteViews. It then posts those views to the widget's handler, which applies them on the main
 * thread. DateCalculator computes solar notices from the widget's solar date, and the rest from
 * its lunar date and leap-month flag.
 */
package cn.ralvitor.ecalendar.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.RemoteViews;

import java.util.Calendar;

import cn.ralvitor.ecalendar.bean.EcalendarNoticeLightBean;
import cn.ralvitor.ecalendar.common.DateCalculator;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.DatabaseManager;
import cn.ralvitor.ecalendar.manager.NoticeDao;

/**
 * Draws the countdown widget: the bound notice's title, its next date and the days until it (or
 * since it, for a one-off date that has passed). A tap asks for its detail screen.
 */
class UpdateTask implements Runnable {
    private final MyWidget_daoshuri widget;
    private final int id;
    private final Context context;
    private final int widgetId;
    private final RemoteViews views;

    UpdateTask(MyWidget_daoshuri widget, int id, Context context) {
        this.widget = widget;
        this.id = id;
        this.context = context;
        // The widget id and views are read once at construction, so later changes on the widget
        // are not seen by this task.
        this.widgetId = widget.widgetId;
        this.views = widget.remoteViews;
    }

    @Override
    public void run() {
        EcalendarNoticeLightBean bean = null;
        Cursor c = NoticeDao.getInstance(context).getNoticeCursor(id);
        if (c.moveToFirst()) bean = DatabaseManager.fromCursor(c, new EcalendarNoticeLightBean());
        c.close();
        widget.noticeBean = bean;
        // With no row, or with flag 7, the widget shows the placeholder title, -- and an empty
        // date.
        if (bean == null || bean.flag == 7) {
            views.setTextViewText(R.id.tv_daoshuri_title, context.getString(R.string.daoshuri_title));
            views.setTextViewText(R.id.tv_daoshuri_days, "--");
            views.setTextViewText(R.id.tv_daoshuri_date, "");
        } else {
            boolean solar = bean.isNormal == 1;
            int[] next = new DateCalculator().calculate(solar, solar ? widget.year : widget.lunarYear,
                    solar ? widget.month : widget.lunarMonth, solar ? widget.day : widget.lunarDay, !solar && widget.isLeapMonth,
                    bean.syear, bean.smonth, bean.sdate, bean.cycle, bean.cycleWeek);
            // next[0] is the day count, and next[1..3] is the date passed to formatDate below.
            int days = next[0];
            // When the calculator places a solar date in the past, days is recomputed as the exact
            // gap between the start date and today. For example, a start of 1 March with today 11
            // March gives -10.
            if (days < 0 && solar) {
                Calendar start = Calendar.getInstance();
                // clear() zeroes the time fields, so both calendars sit at midnight and only the
                // dates differ.
                start.clear();
                start.set(bean.syear, bean.smonth - 1, bean.sdate);
                Calendar today = Calendar.getInstance();
                today.clear();
                today.set(widget.year, widget.month - 1, widget.day);
                // Dividing as a double and rounding absorbs a daylight-saving hour, so a gap of 9
                // days and 23 hours still counts as 10.
                days = (int) Math.round((start.getTimeInMillis() - today.getTimeInMillis()) / 86400000d);
            }
            String title = bean.title.length() > 0 ? bean.title : CalendarUtils.getCategoryName(context, bean.sub_catid);
            // Negative days take the passed suffix and the rest take the remaining suffix; the
            // number shown is the absolute value.
            views.setTextViewText(R.id.tv_daoshuri_title, title + (days < 0 ? context.getString(R.string.daoshuri_passed) : context.getString(R.string.daoshuri_left)));
            views.setTextViewText(R.id.tv_daoshuri_days, String.valueOf(Math.abs(days)));
            views.setTextViewText(R.id.tv_daoshuri_date, CalendarUtils.formatDate(next[1], next[2], next[3], solar ? 1 : 0));
        }
        Intent detail = new Intent("cn.ralvitor.ecalendar.longshi_CN.ETOUCH.ECALENDAR.DAOSHURI.SEEDETAIL").setPackage(context.getPackageName());
        detail.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        // Using widgetId as the request code keeps one PendingIntent per widget, and
        // FLAG_UPDATE_CURRENT replaces its extras.
        views.setOnClickPendingIntent(R.id.ll_daoshuri, PendingIntent.getBroadcast(context, widgetId, detail, PendingIntent.FLAG_UPDATE_CURRENT));
        // The views go to the handler rather than straight to AppWidgetManager, so the update
        // happens on the main thread.
        widget.handler.obtainMessage(0, widgetId, 0, views).sendToTarget();
    }
}
