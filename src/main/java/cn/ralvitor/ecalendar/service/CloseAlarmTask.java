package cn.ralvitor.ecalendar.service;

import android.content.Context;

/** After an alarm is closed or changed, arms the open alarms again and lets the next change in. */
class CloseAlarmTask implements Runnable {
    private final AlarmsReceiver receiver;
    private final Context context;

    CloseAlarmTask(AlarmsReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public void run() {
        new SnoozeTask(receiver, context).run();
        AlarmsReceiver.handling = true;
    }
}
