/*
 * Keeps the system alarm of one stored reminder in step with its row. onNoticeChanged loads the
 * row by id and cancels the alarm when the row is gone, deleted, silent or has no future time.
 * Otherwise it computes the next trigger with nextTriggerTime and registers a PendingIntent for
 * it. nextTriggerTime places the first occurrence, converting a lunar start date to solar, then
 * walks day by day through DateCalculator.occursOn until a time after now turns up. The many
 * update-style methods all forward to onNoticeChanged, and cancelReminder removes both intent
 * kinds a row may have used.
 */
package cn.ralvitor.ecalendar.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;

import java.util.Calendar;

import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.common.DateCalculator;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;

/**
 * 提醒改动后重新排下一次响铃: 从库里读出该条, 算出下一次触发时间, 用 AlarmManager 发 ShowNotice 广播 (闹钟, sub_catid 5001, 发 GETNEEDREMINDID).
 * cycle: 0 不重复, 1 每年, 2 与 4 每月, 3 按周 (cycleWeek 七位, 周一 64 ... 周日 1, 每天 127); isNormal 0 时 s 字段是农历日期.
 */
public class ReminderManager {

    public static final String ACTION_SHOW_NOTICE = "cn.ralvitor.ecalendar.longshi_ACTION_SUISENT_ECALENDAR_ShowNotice";
    public static final String ACTION_ALARM = "cn.ralvitor.ecalendar.longshi_ACTION_SUISENT_ECALENDAR_GETNEEDREMINDID";

    private static ReminderManager instance;
    private final Context context;

    private ReminderManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ReminderManager getInstance(Context context) {
        // A new instance is made whenever the caller's application context differs from the cached
        // one.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new ReminderManager(context);
        }
        return instance;
    }

    /** flag 7 (已删除) 取消, 否则重排 */
    public void onNoticeChanged(int flag, int id) {
        if (flag == 7) {
            cancelReminder(id);
            return;
        }
        Cursor c = NoticeDao.getInstance(context).getNoticeCursor(id);
        EcalendarTableDataBean bean = null;
        try {
            // Only the first row is read; an empty cursor leaves bean null, which cancels below.
            if (c.moveToFirst()) bean = DatabaseManager.fromCursor(c, new EcalendarTableDataBean());
        } finally {
            c.close();
        }
        // Rows flagged deleted or with ringing off (isRing 0) lose any pending alarm.
        if (bean == null || bean.flag == 7 || bean.isRing == 0) {
            cancelReminder(id);
            return;
        }
        long next = nextTriggerTime(bean, System.currentTimeMillis());
        if (next < 0) {
            cancelReminder(id);
            return;
        }
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Alarm rows (sub_catid 5001) go to the alarm action, all others to ShowNotice.
        PendingIntent pi = pendingIntent(id, bean.sub_catid == 5001, next);
        // From Android 12, without exact-alarm permission, an inexact set is used; otherwise the
        // exact variant, which on Android 6+ also fires in Doze.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !am.canScheduleExactAlarms()) {
            am.set(AlarmManager.RTC_WAKEUP, next, pi);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, next, pi);
        } else {
            am.setExact(AlarmManager.RTC_WAKEUP, next, pi);
        }
    }

    public void notifyChanged(int flag, int id) {
        onNoticeChanged(flag, id);
    }

    public void notifyDataChanged(int flag, int id) {
        onNoticeChanged(flag, id);
    }

    public void updateReminder(int flag, int id) {
        onNoticeChanged(flag, id);
    }

    public void refreshReminder(int flag, int id) {
        onNoticeChanged(flag, id);
    }

    public void update(int flag, int id) {
        onNoticeChanged(flag, id);
    }

    public void updateAlarm(int flag, int id) {
        onNoticeChanged(flag, id);
    }

    public void refreshAlarm(int flag, int id) {
        onNoticeChanged(flag, id);
    }

    public void refresh(int lineType, int id) {
        onNoticeChanged(0, id);
    }

    public void cancelReminder(int id) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Both actions are cancelled because the row's sub_catid may have changed; PendingIntent
        // matching ignores extras, so time 0 still matches the scheduled one.
        am.cancel(pendingIntent(id, false, 0));
        am.cancel(pendingIntent(id, true, 0));
    }

    private PendingIntent pendingIntent(int id, boolean alarm, long time) {
        Intent intent = new Intent(alarm ? ACTION_ALARM : ACTION_SHOW_NOTICE).setPackage(context.getPackageName());
        if (alarm) {
            intent.putExtra("alarmId", id);
            intent.putExtra("remindTimeMills", time);
        } else {
            intent.putExtra("id", id);
        }
        // The row id is the request code, so each row has one PendingIntent per action, and
        // FLAG_UPDATE_CURRENT refreshes its extras.
        return PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** 晚于 now 的下一次触发时刻 (已减去提前量 advance 秒), 没有则 -1 */
    public static long nextTriggerTime(EcalendarTableDataBean b, long now) {
        // advance is stored in seconds; e.g. 600 makes a 09:00 event fire at 08:50.
        long advance = b.advance * 1000;
        CnNongLiManager lunar = new CnNongLiManager();
        int[] first = solarDate(lunar, b, b.syear);
        Calendar start = Calendar.getInstance();
        start.clear();
        // Calendar months are 0-based; clear() leaves seconds and milliseconds at zero.
        start.set(first[0], first[1] - 1, first[2], b.shour, b.sminute);
        if (b.cycle == 0) {
            long t = start.getTimeInMillis() - advance;
            return t > now ? t : -1;
        }
        Calendar day = Calendar.getInstance();
        // Searching starts at the later of the first occurrence and now+advance, then snaps to
        // shour:sminute on that day, which may lie before now; e.g. now 10:00, daily at 09:00,
        // advance 0: today gives t before now, so the next day's 09:00 is returned.
        day.setTimeInMillis(Math.max(now + advance, start.getTimeInMillis()));
        day.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE), b.shour, b.sminute, 0);
        day.set(Calendar.MILLISECOND, 0);
        // At most 3700 days (about ten years) are scanned before giving up with -1.
        for (int i = 0; i < 3700; i++, day.add(Calendar.DATE, 1)) {
            if (!matches(b, day)) continue;
            long t = day.getTimeInMillis() - advance;
            if (t > now) return t;
        }
        return -1;
    }

    private static boolean matches(EcalendarTableDataBean b, Calendar day) {
        return DateCalculator.occursOn(b.isNormal != 0, b.cycle, b.cycleWeek, b.syear, b.smonth, b.sdate,
                day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DATE));
    }

    /** 起始日的公历 {年, 月, 日} */
    private static int[] solarDate(CnNongLiManager lunar, EcalendarTableDataBean b, int year) {
        if (b.isNormal == 1) return new int[]{year, b.smonth, b.sdate};
        // Lunar start dates are converted for the given year; isLeapMonth 1 selects the leap
        // month.
        long[] s = lunar.nongliToGongli(year, b.smonth, b.sdate, b.isLeapMonth == 1);
        return new int[]{(int) s[0], (int) s[1], (int) s[2]};
    }
}
