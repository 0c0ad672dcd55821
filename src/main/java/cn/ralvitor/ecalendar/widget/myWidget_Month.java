/*
 * Redraws every month widget from one month grid built as plain text: a weekday header rotated to
 * the configured first day, then leading blanks and the days, in seven three-character cells per
 * row. The title and grid are shared by all widgets, and only the background alpha is read per
 * widget id. Updates come from the framework's onUpdate or from the UPDATE_ACTION broadcast.
 */
package cn.ralvitor.ecalendar.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import java.util.Calendar;

import cn.ralvitor.ecalendar.common.AlarmHelper;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.longshi.R;

/**
 * The 4x3 month widget: this month's days, weeks starting on the day the settings name, over a
 * background as opaque as the widget's own "widget<id>" entry (style digit, then alpha 0-255) says.
 */
public class myWidget_Month extends AppWidgetProvider {
    public static final String UPDATE_ACTION = "cn.ralvitor.ecalendar.longshi_CN.ETOUCH.ECALENDAR.MONTHWIDGET.UPDATE";
    private static final String WEEK = "日一二三四五六";

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // super dispatches the standard widget broadcasts, and only the custom action is handled
        // here.
        if (UPDATE_ACTION.equals(intent.getAction())) update(context);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager manager, int[] ids) {
        update(context);
    }

    @Override
    public void onDeleted(Context context, int[] ids) {
        for (int id : ids) AlarmHelper.getInstance(context).removeWidget(id);
    }

    /** The widget's stored alpha; 255 when it has none. */
    static int alpha(Context context, int id) {
        String value = AlarmHelper.getInstance(context).getString("widget" + id);
        try {
            // Skips the style digit, so an entry "1200" gives 200; a null or empty entry, or one
            // that is not a number, throws and falls back to 255.
            return Integer.parseInt(value.substring(1));
        } catch (RuntimeException e) {
            return 255;
        }
    }

    private static void update(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        Calendar c = Calendar.getInstance();
        int weekStart = SettingsManager.getInstance(context).getWeekStart();
        StringBuilder days = new StringBuilder();
        // WEEK index 0 is Sunday, so weekStart 1 gives a header that begins with Monday.
        for (int i = 0; i < 7; i++) days.append(' ').append(WEEK.charAt((i + weekStart) % 7)).append(' ');
        c.set(Calendar.DATE, 1);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7; a month starting on Wednesday (4) with weekStart
        // 1 needs (4-1-1+7)%7 = 2 blank cells.
        int blank = (c.get(Calendar.DAY_OF_WEEK) - 1 - weekStart + 7) % 7;
        for (int cell = 0; cell < blank + c.getActualMaximum(Calendar.DATE); cell++) {
            // Also true at cell 0, which puts the first week on a new line below the header.
            if (cell % 7 == 0) days.append('\n');
            days.append(cell < blank ? "   " : String.format("%3d", cell - blank + 1));
        }
        for (int id : manager.getAppWidgetIds(new ComponentName(context, myWidget_Month.class))) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_month);
            views.setTextViewText(R.id.tv_widget_month_title, c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月");
            views.setTextViewText(R.id.tv_widget_month_days, days);
            views.setInt(R.id.img_widget_month_bg, "setImageAlpha", alpha(context, id));
            manager.updateAppWidget(id, views);
        }
    }
}
