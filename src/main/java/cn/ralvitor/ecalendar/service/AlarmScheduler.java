/*
 * Posts and cancels a status-bar notification that shows a reminder's title and the hour and
 * minute it is due. scheduleSnooze and scheduleAlarm both go through show, where the alarm flag
 * picks type 3 or type 4. The type feeds both the notification id and the PendingIntent request
 * code, so each reminder id has one notification per type and a repost replaces the earlier one.
 * cancelSnooze removes the type 3 notification and cancelAlarm removes the type 4 one, both by the
 * same derived id.
 */
package cn.ralvitor.ecalendar.service;

import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.common.broadcast.BroadcastHelper;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.push.NotificationBuilder;

/**
 * The "rings again at ..." notification of a snoozed alarm (type 3) or notice (type 4); its tap
 * cancels the snooze through ALARMSNOOZE_CANCEL / NOTICESNOOZE_CANCEL.
 */
public class AlarmScheduler {
    /**
     * Single shared instance. The class keeps no state of its own.
     */
    private static final AlarmScheduler INSTANCE = new AlarmScheduler();

    public static AlarmScheduler getInstance() {
        return INSTANCE;
    }

    public void scheduleSnooze(long time, EcalendarTableDataBean bean, Context context, boolean alarm) {
        show(context, bean, time, alarm);
    }

    public void scheduleAlarm(long time, EcalendarTableDataBean bean, Context context, boolean alarm) {
        show(context, bean, time, alarm);
    }

    public void cancelSnooze(Context context, int id) {
        NotificationManagerCompat.from(context).cancel(CalendarUtils.getNotifyId(context, id, 3));
    }

    public void cancelAlarm(Context context, int id) {
        NotificationManagerCompat.from(context).cancel(CalendarUtils.getNotifyId(context, id, 4));
    }

    private void show(Context context, EcalendarTableDataBean bean, long time, boolean alarm) {
        int type = alarm ? 3 : 4;
        String action = alarm ? "cn.ralvitor.ecalendar.longshi_ACTION_SUISENT_ALARMSNOOZE_CANCEL"
                : "cn.ralvitor.ecalendar.longshi_ACTION_SUISENT_NOTICESNOOZE_CANCEL";
        // FLAG_UPDATE_CURRENT reuses a PendingIntent with the same request code but gives it the
        // new extras. The bean id goes in under both "alarmId" and "noticeId", so either cancel
        // receiver finds it.
        PendingIntent cancel = PendingIntent.getBroadcast(context, CalendarUtils.getRequestCode(context, bean.id, type),
                BroadcastHelper.createIntent(context, action).putExtra("alarmId", bean.id).putExtra("noticeId", bean.id),
                PendingIntent.FLAG_UPDATE_CURRENT);
        // Only the hour and minute of time are shown; the date part is not.
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(time);
        // With auto-cancel, the notification goes away when it is tapped, which also fires the
        // cancel broadcast.
        NotificationBuilder.showNotification(context, CalendarUtils.getNotifyId(context, bean.id, type),
                NotificationBuilder.create(context).setSmallIcon(R.drawable.icon).setContentTitle(bean.title)
                        .setContentText(CalendarUtils.formatTime(c.get(java.util.Calendar.HOUR_OF_DAY), c.get(java.util.Calendar.MINUTE)))
                        .setContentIntent(cancel).setAutoCancel(true).build());
    }
}
