/*
 * Runs on the main looper, so messages sent from worker threads redraw the trend widget or toast a
 * refresh outcome on the UI thread.
 */
package cn.ralvitor.ecalendar.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

/** 1-4 redraw the trend widget; 5 reports a manual refresh done, 6 a failed fetch, 7 no network. */
class WidgetMessageHandler extends Handler {
    private final WeatherTrendWidget4x4 widget;

    WidgetMessageHandler(WeatherTrendWidget4x4 widget) {
        super(Looper.getMainLooper());
        this.widget = widget;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what <= 4) {
            widget.updateWidgets(widget.context);
            return;
        }
        widget.isManualRefresh = false;
        // Codes 5 and 6 each pick their own text; 7 and any higher code fall to the network
        // message.
        CalendarUtils.showToast(widget.context, msg.what == 5 ? R.string.weather_refresh_success
                : msg.what == 6 ? R.string.getweathererror : R.string.checknet);
    }
}
