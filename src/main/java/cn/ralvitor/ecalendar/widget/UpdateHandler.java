/*
 * Bound to the main looper, so UpdateTask can build RemoteViews on any thread and post them here.
 */
package cn.ralvitor.ecalendar.widget;

import android.appwidget.AppWidgetManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.RemoteViews;

/** Puts the views UpdateTask drew on the countdown widget arg1. */
class UpdateHandler extends Handler {
    private final MyWidget_daoshuri widget;

    UpdateHandler(MyWidget_daoshuri widget) {
        super(Looper.getMainLooper());
        this.widget = widget;
    }

    @Override
    public void handleMessage(Message msg) {
        // arg1 carries the widget id and obj the views, as set by UpdateTask's obtainMessage call.
        AppWidgetManager.getInstance(widget.context).updateAppWidget(msg.arg1, (RemoteViews) msg.obj);
    }
}
