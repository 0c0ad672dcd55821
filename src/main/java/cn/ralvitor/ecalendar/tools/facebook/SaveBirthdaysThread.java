/*
 * On a background thread, inserts one yearly-repeating event for each checked friend whose month
 * and day are both nonzero, counting the inserts in importedCount. It then starts a sync and posts
 * message 8 so the handler can show the count and close.
 */
package cn.ralvitor.ecalendar.tools.facebook;

import android.content.Context;

import java.util.Calendar;

import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.manager.EventDbManager;
import cn.ralvitor.ecalendar.sync.SynService;

/** 选中的好友生日存为每年重复的生日提醒 (1003), 存完发消息 8 */
class SaveBirthdaysThread extends Thread {
    private final ImportFaceBookBirthdayActivity activity;
    private final Context context;

    SaveBirthdaysThread(ImportFaceBookBirthdayActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void run() {
        EventDbManager db = EventDbManager.getInstance(context);
        activity.importedCount = 0;
        for (ImportFaceBookBirthdayActivity.FriendInfo row : activity.friends) {
            // Rows that are unchecked, or whose month or day is 0, are skipped. The year is used
            // as given.
            if (!row.checked || row.month == 0 || row.day == 0) continue;
            EcalendarTableDataBean b = new EcalendarTableDataBean();
            b.title = row.friendName;
            b.lineType = 2;
            b.sub_catid = 1003;
            b.flag = 5;
            b.isSyn = 0;
            b.isNormal = 1;
            b.cycle = 1;
            b.syear = row.year;
            b.smonth = row.month;
            b.sdate = row.day;
            Calendar c = Calendar.getInstance();
            // The row's month is one-based, so 1 is subtracted for Calendar. Hour, minute and
            // second are zeroed.
            c.set(row.year, row.month - 1, row.day, 0, 0, 0);
            b.time = c.getTimeInMillis();
            // nyear is read back from the Calendar, while nmonth and ndate are copied straight
            // from the row.
            b.nyear = c.get(Calendar.YEAR);
            b.nmonth = row.month;
            b.ndate = row.day;
            b.update_time = System.currentTimeMillis();
            db.insert(b);
            activity.importedCount++;
        }
        SynService.startSync(context);
        activity.handler.sendEmptyMessage(8);
    }
}
