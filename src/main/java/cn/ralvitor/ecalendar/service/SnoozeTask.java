/*
 * Works out when each alarm in the receiver's manager list should ring next, then schedules it. A
 * snooze time stored in the alarm's otherData JSON wins when it is in the future and comes before
 * the next regular occurrence. The manager is marked active before the loop. Alarms left without a
 * positive trigger time are not scheduled.
 */
package cn.ralvitor.ecalendar.service;

import android.content.Context;

import org.json.JSONObject;

import cn.ralvitor.ecalendar.data.alarm.AlarmBean;
import cn.ralvitor.ecalendar.manager.ReminderManager;

/**
 * Arms every open alarm again: a pending snooze (otherData snoozeAtTime) rings first, otherwise
 * the next occurrence after now.
 */
class SnoozeTask implements Runnable {
    private final AlarmsReceiver receiver;
    private final Context context;

    SnoozeTask(AlarmsReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public void run() {
        long now = System.currentTimeMillis();
        receiver.manager.setActive(true);
        for (AlarmBean alarm : receiver.manager.alarmList) {
            long next = ReminderManager.nextTriggerTime(alarm, now);
            long snooze = 0;
            try {
                // A missing key yields "0". Unparsable JSON or a non-numeric value leaves snooze
                // at 0, which is never later than now, so the regular time is used.
                snooze = Long.parseLong(new JSONObject(alarm.otherData).optString("snoozeAtTime", "0"));
            } catch (Exception e) {
                // no pending snooze
            }
            // Example: with now 1000 and next 5000, a snooze at 3000 gives a delay at 3000, while
            // a snooze at 6000 loses to next. A negative next lets any future snooze ring.
            alarm.isDelay = snooze > now && (next < 0 || snooze < next);
            alarm.triggerTime = alarm.isDelay ? snooze : next;
            if (alarm.triggerTime > 0) {
                receiver.scheduleAlarm(context, alarm, alarm.isDelay);
            }
        }
    }
}
