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
        EventDetailActivity a = activity;
        if (msg.what == 1) {
            CalendarUtils.showToast(a, R.string.event_saved);
            return;
        }
        a.progressBar.setVisibility(msg.what == 4 ? View.VISIBLE : View.GONE);
        if (msg.what == 2) {
            a.isLoading = false;
            a.eventBean = (EventBean) msg.obj;
            a.fillViews();
        } else if (msg.what == 3) {
            a.isLoading = false;
            CalendarUtils.showToast(a, R.string.common_str_network_error);
        }
    }
}
