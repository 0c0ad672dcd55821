/*
 * Builds a tappable label for one offered reminder. A tap copies the item's title and time into a
 * new event bean, stores it through EventDbManager and tells AlarmSyncManager about the new row.
 * It then disables the view so the same reminder is not saved again.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.app.Activity;
import android.widget.TextView;

import java.util.Calendar;

import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.AlarmSyncManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.EventDbManager;

/** One reminder a post offers; tapping it saves it as a reminder at its time, noting the post's link. */
public class AlertView extends TextView {
    public AlertView(final Activity activity, final AlertItem item, final String shareLink) {
        super(activity);
        // The calendar is filled once here and read inside the tap handler to split item.time into
        // local date and time fields.
        final Calendar c = Calendar.getInstance();
        c.setTimeInMillis(item.time);
        setText(activity.getString(R.string.life_remind_me, item.title));
        setOnClickListener(v -> {
            EcalendarTableDataBean bean = new EcalendarTableDataBean();
            bean.title = item.title;
            bean.note = shareLink;
            bean.lineType = 2;
            bean.isRing = 2;
            bean.isNormal = 1;
            bean.syear = bean.nyear = c.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, so adding 1 stores months as 1 to 12; a March time
            // gives 3.
            bean.smonth = bean.nmonth = c.get(Calendar.MONTH) + 1;
            bean.sdate = bean.ndate = c.get(Calendar.DAY_OF_MONTH);
            bean.shour = bean.nhour = c.get(Calendar.HOUR_OF_DAY);
            bean.sminute = bean.nminute = c.get(Calendar.MINUTE);
            bean.time = item.time;
            int id = (int) EventDbManager.getInstance(activity).insert(bean);
            AlarmSyncManager.getInstance(activity).notifyDataChanged(id, bean.flag, bean.lineType, bean.sub_catid);
            setEnabled(false);
            CalendarUtils.showToast(activity, R.string.life_reminder_saved);
        });
    }
}
