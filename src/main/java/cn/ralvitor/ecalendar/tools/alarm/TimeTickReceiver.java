package cn.ralvitor.ecalendar.tools.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Each minute tick, time or time-zone change updates the clock on its handler. */
class TimeTickReceiver extends BroadcastReceiver {
    private final DigitalClock clock;

    TimeTickReceiver(DigitalClock clock) {
        this.clock = clock;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (clock.live && Intent.ACTION_TIMEZONE_CHANGED.equals(intent.getAction())) {
            clock.calendar = java.util.Calendar.getInstance();
        }
        clock.handler.post(clock::updateTime);
    }
}
