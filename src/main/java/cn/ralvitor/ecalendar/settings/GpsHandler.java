/*
 * Shows the locating outcome as a toast with the view's context: message 3 gives the location_fail
 * text, message 4 shows obj as the text, and other codes do nothing.
 */
package cn.ralvitor.ecalendar.settings;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

/** 3: no city could be found; 4: the city in obj was saved. */
class GpsHandler extends Handler {
    private final CalendarGpsView view;

    GpsHandler(CalendarGpsView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 3) {
            CalendarUtils.showToast(view.context, R.string.location_fail);
        } else if (msg.what == 4) {
            CalendarUtils.showToast(view.context, (String) msg.obj);
        }
    }
}
