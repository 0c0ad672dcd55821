/*
 * Does no work itself: it posts message 12 to the fragment's handler, so the reload runs on that
 * handler's thread.
 */
package cn.ralvitor.ecalendar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Date or time zone changes reload the calendar pages.
 */
class TimeReceiver extends BroadcastReceiver {
    private final ECalendarFragment fragment;

    TimeReceiver(ECalendarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.handler.sendEmptyMessage(12);
    }
}
