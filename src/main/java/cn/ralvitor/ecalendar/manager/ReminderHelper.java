package cn.ralvitor.ecalendar.manager;

import android.content.Context;

import cn.ralvitor.ecalendar.common.AlarmHelper;

/** Tells the notice receiver that an alarm was added, so it reads the next one again. */
public class ReminderHelper {
    public static void notifyAlarmCreated(Context context) {
        AlarmHelper.getInstance(context).rescheduleAlarm("", false);
    }
}
