/*
 * Runs the event screen's UI updates on the main looper in reply to EventLoader's messages. Code 4
 * shows the spinner, 2 hands over the parsed event and fills the views, and 3 reports a network
 * error. Code 1 only shows the saved toast.
 */
package cn.ralvitor.ecalendar.tools.find;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.model.EventBean;

/** The event screen's UI side: 1 saved to the calendar, 2 event loaded, 3 loading failed, 4 loading. */
public class EventHandler extends Handler {
    private final EventDetailActivity activity;

    public EventHandler(EventDetailActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            CalendarUtils.showToast(activity, R.string.event_saved);
            return;
        }
        // Every code except 1 sets the spinner here, so 2 and 3 both hide it and only 4 shows it.
        activity.progressBar.setVisibility(msg.what == 4 ? View.VISIBLE : View.GONE);
        if (msg.what == 2) {
            activity.isLoading = false;
            activity.eventBean = (EventBean) msg.obj;
            activity.fillViews();
        } else if (msg.what == 3) {
            activity.isLoading = false;
            CalendarUtils.showToast(activity, R.string.common_str_network_error);
        }
    }
}
