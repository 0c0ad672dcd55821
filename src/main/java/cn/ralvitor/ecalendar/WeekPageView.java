/*
 * Week version of DatePageView: it maps dates to pager positions by whole weeks and maps positions
 * back to dates by stepping seven days from the current date. Each page shows one seven-day row
 * cut from the month grid. The weekStart setting moves where weeks begin, so it is read in the
 * constructor and again in onWeekStartChanged, which rebuilds the pager.
 */
package cn.ralvitor.ecalendar;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.bean.CnDayBean;
import cn.ralvitor.ecalendar.common.MyMonthView4week;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.WeekTitleView;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import java.util.ArrayList;

/**
 * Week page of the calendar: week titles over a pager of one-week rows.
 */
public class WeekPageView extends DatePageView {
    private final WeekTitleView weekTitle;
    private int weekStart;

    public WeekPageView(Activity activity, boolean isShow, PageViewListener listener, int y, int m, int d) {
        super(activity, listener, y, m, d);
        weekStart = SettingsManager.getInstance(activity).getWeekStart();
        weekTitle = new WeekTitleView(activity);
        weekTitle.setWeekFirstDay(weekStart);
        root.addView(weekTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                CalendarUtils.dipToPx(activity, 24)));
        attachPager();
    }

    /** Weeks counted from the one holding 1900-01-01 (a Monday). */
    @Override
    protected int positionOf(int y, int m, int d) {
        // With weekStart 0 the day index moves up by one, so weeks break a day earlier; for
        // example, index 6 gives (6+1)/7 = 1, week 1 instead of week 0.
        return (dayIndex(y, m, d) + (weekStart == 0 ? 1 : 0)) / 7;
    }

    @Override
    protected int[] dateAt(int position) {
        // Example: with the current date at position 10, asking for position 12 gives the date 14
        // days after the current one.
        return dateOf(dayIndex(year, month, day) + 7 * (position - positionOf(year, month, day)));
    }

    @Override
    protected View createPage() {
        final MyMonthView4week view = new MyMonthView4week(activity);
        view.setOnItemClickListemer(new MyMonthView4week.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Rect rect) {
                // Item positions here are 1-based, hence the minus one to reach the grid entry.
                CnDayBean bean = view.getData().get(position - 1);
                select(bean.normalYear, bean.normalMonth, bean.normalDate);
            }
        });
        return view;
    }

    /** Shows the grid row that holds the date. */
    @Override
    protected void bindPage(View page, int[] date, ArrayList<CnDayBean> grid) {
        for (int i = 0; i < grid.size(); i++) {
            // Example: a match at cell 16 gives start 16/7*7 = 14, so cells 14 to 20 are shown.
            if (grid.get(i).normalDate == date[2]) {
                int start = i / 7 * 7;
                ((MyMonthView4week) page).setData(new ArrayList<CnDayBean>(grid.subList(start, start + 7)), date[2]);
                return;
            }
        }
    }

    public void onWeekStartChanged() {
        weekStart = SettingsManager.getInstance(activity).getWeekStart();
        weekTitle.setWeekFirstDay(weekStart);
        // Setting the adapter again rebuilds every page for the new week start, and the current
        // item is then restored without animation.
        pager.setAdapter(this);
        pager.setCurrentItem(positionOf(year, month, day), false);
    }
}
