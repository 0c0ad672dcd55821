/*
 * Builds each row as one plain TextView whose text getView assembles from a bean, choosing between
 * a day header, a DayInfo today row and a notice. A recycled view is reused only when it is a
 * TextView.
 */
package cn.ralvitor.ecalendar.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.AdapterCallback;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ImageLoader;
import cn.ralvitor.ecalendar.model.DayDetail;
import cn.ralvitor.ecalendar.model.DayInfo;
import cn.ralvitor.ecalendar.tools.notice.NoticeCallback;

import java.util.ArrayList;

/**
 * Rows of the upcoming list: a day header (needShowViewType 3, dateType4Recent 0 today, 1
 * tomorrow, 2 within a week, 3 later), the today row (6) with today's events, or a notice with
 * its time and the days until it.
 */
public class ScheduleAdapter extends BaseAdapter {
    /**
     * Indexed by dateType4Recent for headers, and index 0 also heads the today row. A value
     * outside 0..3 throws ArrayIndexOutOfBoundsException.
     */
    private static final String[] SECTIONS = {"今天", "明天", "一周内", "以后"};
    public final ArrayList<EcalendarTableDataBean> items;
    private final Activity activity;

    public ScheduleAdapter(ListView listView, ArrayList<EcalendarTableDataBean> items, Activity activity, ImageLoader imageLoader,
                           AdapterCallback adapterCallback, NoticeCallback noticeCallback) {
        // The list is copied, so later changes to the caller's list do not reach the adapter;
        // items is the copy.
        this.items = new ArrayList<>(items);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
        EcalendarTableDataBean b = items.get(position);
        StringBuilder text = new StringBuilder();
        if (b.needShowViewType == 3) {
            // For example, a tomorrow header for 5 March gives 明天  3月5日 followed directly by the
            // lunar month and date strings, with no separator between them.
            text.append(SECTIONS[b.dateType4Recent]).append("  ").append(b.cnb_normalMonth).append("月")
                    .append(b.cnb_normalDate).append("日 ").append(b.cnb_chinaMonth_str).append(b.nongli_date);
        } else if (b instanceof DayInfo) {
            text.append(SECTIONS[0]);
            // Each detail adds one line: its time, then its title, or the category name of catId
            // when the title is empty.
            for (DayDetail d : ((DayInfo) b).details) {
                text.append("\n").append(CalendarUtils.formatTime(d.hour, d.minute)).append(" ")
                        .append(TextUtils.isEmpty(d.title) ? CalendarUtils.getCatalogName(activity, d.catId) : d.title);
            }
        } else {
            text.append(TextUtils.isEmpty(b.title) ? CalendarUtils.getCatalogName(activity, b.sub_catid) : b.title)
                    .append("\n").append(CalendarUtils.formatTime(b.shour, b.sminute));
            // The day count appears only for a positive first interval. Zero, an empty-title
            // fallback aside, or a null array shows just the time.
            if (b.jiangGeDays != null && b.jiangGeDays[0] > 0) {
                text.append("  ").append(b.jiangGeDays[0]).append("天后");
            }
        }
        row.setText(text);
        return row;
    }
}
