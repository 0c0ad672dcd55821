/*
 * Day pager on top of DatePageView. Positions are day numbers counted from 1900-01-01, so each
 * page is one day. Each page inflates view_day_page, and bindPage fills it from the matching day
 * in the month list.
 */
package cn.ralvitor.ecalendar;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.CnDayBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.longshi.R;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Day page of the calendar: a pager of single days with the lunar date, festival and the day's
 * notices.
 */
public class DayPageView extends DatePageView {

    public DayPageView(Activity activity, boolean isShow, PageViewListener listener, int y, int m, int d) {
        super(activity, listener, y, m, d);
        // Called last, after super has stored the date, because the initial page comes from
        // positionOf.
        attachPager();
    }

    @Override
    protected int positionOf(int y, int m, int d) {
        // Position and day number are the same, so position 0 is 1900-01-01.
        return dayIndex(y, m, d);
    }

    @Override
    protected int[] dateAt(int position) {
        return dateOf(position);
    }

    @Override
    protected View createPage() {
        return activity.getLayoutInflater().inflate(R.layout.view_day_page, null);
    }

    @Override
    protected void bindPage(View page, int[] date, ArrayList<CnDayBean> grid) {
        for (CnDayBean bean : grid) {
            // Only the day of month is compared; the list was loaded for date[0] and date[1].
            if (bean.normalDate != date[2]) {
                continue;
            }
            ((TextView) page.findViewById(R.id.tv_day_number)).setText(String.valueOf(bean.normalDate));
            ((TextView) page.findViewById(R.id.tv_day_week)).setText(bean.week);
            ((TextView) page.findViewById(R.id.tv_day_lunar)).setText(bean.chinaMonth_str + bean.chinaDate_str);
            JSONObject festival = bean.getFestivalShortStringAndType(false);
            // A festival from getFestivalShortStringAndType wins; when there is none, the solar
            // term jieQi is shown.
            String title = festival == null ? bean.jieQi : festival.optString(CnDayBean.key_title);
            ((TextView) page.findViewById(R.id.tv_day_festival)).setText(title);
            // Puts each event title on its own line; trim removes the final newline.
            StringBuilder events = new StringBuilder();
            for (EcalendarTableDataBean event : bean.oneDayAllData) {
                events.append(event.title).append('\n');
            }
            ((TextView) page.findViewById(R.id.tv_day_events)).setText(events.toString().trim());
            // Stops at the first matching day. If no day matches, the page keeps whatever texts it
            // had.
            return;
        }
    }
}
