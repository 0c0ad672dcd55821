/*
 * Builds the calendar's month page: a week-title row, then attachPager, then a "my day" button,
 * all added to root in that order. The positionOf and dateAt overrides convert between pager
 * positions and dates for DatePageView. createPage makes a month grid and bindPage fills it with a
 * month's day beans. Taps on a cell call select with that day's date, and long presses go to the
 * supplied listener. Week-start, today and my-day changes all end in reload.
 */
package cn.ralvitor.ecalendar.myday;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.DatePageView;
import cn.ralvitor.ecalendar.PageViewListener;
import cn.ralvitor.ecalendar.bean.CnDayBean;
import cn.ralvitor.ecalendar.common.MyMonthView;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.WeekTitleView;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ImageLoader;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Month page of the calendar: week titles over a pager of month grids, and the "my day" entry.
 */
public class MonthPageView extends DatePageView {
    private final WeekTitleView weekTitle;
    private final OnDayLongPressListener longPressListener;

    public interface OnDayLongPressListener {
        void onDayLongPress(int year, int month, int day);
    }

    public MonthPageView(Activity activity, boolean isShow, PageViewListener listener,
                         OnDayLongPressListener longPressListener, int y, int m, int d,
                         ImageLoader imageLoader, ViewPager parentPager, View.OnClickListener mydayClick) {
        super(activity, listener, y, m, d);
        this.longPressListener = longPressListener;
        weekTitle = new WeekTitleView(activity);
        // The first weekday comes from SettingsManager here and again in onWeekStartChanged, so
        // titles follow the setting.
        weekTitle.setWeekFirstDay(SettingsManager.getInstance(activity).getWeekStart());
        root.addView(weekTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                CalendarUtils.dipToPx(activity, 24)));
        attachPager();
        Button myday = new Button(activity);
        myday.setId(R.id.btn_myday);
        myday.setText(R.string.myday);
        myday.setOnClickListener(mydayClick);
        root.addView(myday);
    }

    @Override
    protected int positionOf(int y, int m, int d) {
        // There are 12 positions per year from January of MIN_YEAR: January of MIN_YEAR is 0, and
        // March of the next year is 12 + 2 = 14.
        return (y - MIN_YEAR) * 12 + m - 1;
    }

    @Override
    protected int[] dateAt(int position) {
        // This is the inverse of positionOf: position 14 gives MIN_YEAR + 1, month 3.
        int y = MIN_YEAR + position / 12;
        int m = position % 12 + 1;
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m - 1, 1);
        // The held day is clamped to the target month's length, so day 31 becomes 30 in April and
        // 29 in February of a leap year.
        return new int[]{y, m, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH))};
    }

    @Override
    protected View createPage() {
        final MyMonthView view = new MyMonthView(activity);
        view.setOnItemClickListemer(new MyMonthView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The listener's position is one past the index into getData(), so position - 1
                // picks the tapped day's bean.
                CnDayBean bean = view.getData().get(position - 1);
                select(bean.normalYear, bean.normalMonth, bean.normalDate);
            }

            @Override
            public void onInvalidItemClick(int position) {
            }
        });
        view.setOnItemLongClickListemer(new MyMonthView.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(int position) {
                CnDayBean bean = view.getData().get(position - 1);
                // A long press doesn't call select; it only reports the bean's Gregorian date to
                // the listener.
                longPressListener.onDayLongPress(bean.normalYear, bean.normalMonth, bean.normalDate);
            }
        });
        return view;
    }

    @Override
    protected void bindPage(View page, int[] date, ArrayList<CnDayBean> grid) {
        ((MyMonthView) page).setData(grid, date[2]);
    }

    /** The "my day" photos changed: redraw the grids. */
    public void refreshMyday() {
        reload();
    }

    /**
     * Only a true refresh redraws; false leaves the grids as they are.
     */
    public void onTodayChanged(boolean refresh) {
        if (refresh) {
            reload();
        }
    }

    public void onWeekStartChanged() {
        // The title row is updated before reload, so titles and grids use the same first weekday.
        weekTitle.setWeekFirstDay(SettingsManager.getInstance(activity).getWeekStart());
        reload();
    }
}
