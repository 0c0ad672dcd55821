package cn.ralvitor.ecalendar.tools.astro;

import android.os.Handler;
import android.os.Message;

/** After a lift, waits until the fling stops, then reports whether the view rests at its top. */
class ScrollHandler extends Handler {
    private final ObservableScrollView view;

    ScrollHandler(ObservableScrollView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        int y = view.getScrollY();
        if (y != view.lastScrollY) {
            view.lastScrollY = y;
            sendEmptyMessageDelayed(1, 5L);
        } else if (view.scrollListener != null) {
            view.scrollListener.onTopStateChanged(y == 0, y);
        }
    }
}
