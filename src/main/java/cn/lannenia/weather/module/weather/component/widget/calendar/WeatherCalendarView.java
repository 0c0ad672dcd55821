/*
 * Shows a swipeable run of month pages, each a WeatherMonthView whose days arrive later from
 * CalendarMonthLoader and get weather marks from ForecastStateManager before display. initMonths
 * must run before initPager, because initPager reads the stored start month and count to build the
 * pages and install the adapter. A tap on a page, or a direct call, goes through selectDay, which
 * stores the date, turns to its month when in range, pushes the date to every page and reports a
 * CnDayBean. Page turns report a month only when it differs from the one last reported.
 */
package cn.lannenia.weather.module.weather.component.widget.calendar;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import cn.lannenia.weather.common.widget.WeViewPager;
import cn.lannenia.weather.module.calendar.model.bean.CnDayBean;
import cn.lannenia.weather.module.weather.component.adapter.ViewListPagerAdapter;
import cn.lannenia.wlweather.calendar.CalendarMonthLoader;
import cn.lannenia.wlweather.manager.ForecastStateManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager of monthCount month pages from the month given to initMonths; each page shows its days
 * with their 40-day weather. lastYear and lastMonth hold the month last reported to the listener.
 */
public class WeatherCalendarView extends WeViewPager {
    /**
     * onMonthChanged gets a 1-based month from page turns; onDaySelected gets the bean built in
     * selectDay.
     */
    public interface ChangeListener {
        void onMonthChanged(int year, int month);

        void onDaySelected(CnDayBean bean);
    }

    private int lastYear = -1;
    private int lastMonth = -1;
    private int monthCount;
    private ChangeListener changeListener;
    private final Context context;
    private int startYear, startMonth;
    private int selectYear, selectMonth, selectDay;
    private boolean selectable = true;
    private final List<WeatherMonthView> pages = new ArrayList<>();

    public int getMonthCount() {
        return monthCount;
    }

    public void setChangeListener(ChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public WeatherCalendarView(Context context) {
        this(context, null);
    }

    public WeatherCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Position counts months from the start month: with startMonth 11 and position 3,
                // month is 13, year becomes startYear + 1 and month becomes 13 % 12 + 1 = 2.
                int month = startMonth - 1 + position;
                int year = startYear + month / 12;
                month = month % 12 + 1;
                // With no listener set, the last-reported fields stay unchanged, so a listener
                // attached later still gets the current month on the next turn.
                if ((year != lastYear || month != lastMonth) && changeListener != null) {
                    lastYear = year;
                    lastMonth = month;
                    changeListener.onMonthChanged(year, month);
                }
            }
        });
    }

    /**
     * Only stores the 1-based start month and the count; pages reflect them after initPager, but
     * the page-turn mapping and selectDay use them at once.
     */
    public void initMonths(int year, int month, int monthCount) {
        startYear = year;
        startMonth = month;
        this.monthCount = monthCount;
    }

    /**
     * Builds one page per month; every page stays attached, so getChildCount() is the month count.
     */
    public void initPager() {
        pages.clear();
        List<View> views = new ArrayList<>();
        for (int i = 0; i < monthCount; i++) {
            WeatherMonthView page = new WeatherMonthView(context);
            // Taps are dropped while selectable is false; otherwise they take the same path as a
            // direct selectDay call.
            page.setViewActListener((view, bean) -> {
                if (selectable) {
                    selectDay(bean.normalYear, bean.normalMonth, bean.normalDate);
                }
            });
            // Same month arithmetic as the page listener, so page i holds the month that position
            // i reports.
            int year = startYear + (startMonth - 1 + i) / 12;
            int month = (startMonth - 1 + i) % 12 + 1;
            // The callback may run after this method returns; it reads the selection fields at
            // that moment, so a day selected before the data arrives is still highlighted.
            CalendarMonthLoader.getInstance().requestMonth(year, month, days -> {
                ForecastStateManager.getInstance().markWeather(days);
                page.setDayList(year, month, days);
                page.setSelectDate(selectYear, selectMonth, selectDay);
            });
            pages.add(page);
            views.add(page);
        }
        // Cleared so the first turn after a rebuild is reported even if it shows the same month as
        // before.
        lastYear = -1;
        lastMonth = -1;
        // A limit of monthCount - 1 keeps every page attached; the floor of 1 covers a count of 0
        // or 1.
        setOffscreenPageLimit(Math.max(1, monthCount - 1));
        setAdapter(new ViewListPagerAdapter(views));
    }

    /**
     * Marks the day, turns to its month when shown here, and reports it.
     */
    public void selectDay(int year, int month, int day) {
        selectYear = year;
        selectMonth = month;
        selectDay = day;
        // Months from the start month: with start month 11 of year Y, a day in month 2 of year Y +
        // 1 gives 12 + 2 - 11 = 3.
        int position = year * 12 + month - startYear * 12 - startMonth;
        if (position >= 0 && position < monthCount) {
            // Moving the page can fire onPageSelected first, so onMonthChanged may arrive before
            // onDaySelected.
            setCurrentItem(position, false);
        }
        for (WeatherMonthView page : pages) {
            page.setSelectDate(year, month, day);
        }
        if (changeListener != null) {
            CnDayBean bean = getSelectDayBean();
            // Falls back to a bean holding only the date fields when the month is not loaded, so
            // the listener always receives a non-null bean.
            if (bean == null) {
                bean = new CnDayBean();
                bean.normalYear = year;
                bean.normalMonth = month;
                bean.normalDate = day;
            }
            changeListener.onDaySelected(bean);
        }
    }

    /**
     * Re-runs selectDay with the stored date, which repeats the page move, the page updates and
     * the report; before any selection the stored fields are all 0.
     */
    public void refreshSelectedDay() {
        selectDay(selectYear, selectMonth, selectDay);
    }

    /**
     * Null until the selected day's month is loaded.
     */
    public CnDayBean getSelectDayBean() {
        return CalendarMonthLoader.getInstance().findDay(selectYear, selectMonth, selectDay);
    }

    /**
     * Gates only taps on the pages; selectDay still works when called directly.
     */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }
}
