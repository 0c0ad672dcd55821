/*
 * Shows a swipeable run of week pages, each a WeekView filled with seven consecutive days cut from
 * a month grid that CalendarMonthLoader delivers later. initWeeks finds the Sunday on or before
 * the 1st of the given month, builds weekCount pages one week apart from it and installs the
 * adapter. The selected date lives in selectYear, selectMonth and selectDay and is pushed to every
 * page by markSelected, while report hands a bean to the listener. A page turn selects and reports
 * the week's first day; selectDay records the target week in lastWeek before turning, so its own
 * turn is not reported.
 */
package cn.lannenia.weather.module.weather.component.widget.calendar;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.common.widget.WeViewPager;
import cn.lannenia.weather.module.calendar.model.bean.CnDayBean;
import cn.lannenia.weather.module.weather.component.adapter.ViewListPagerAdapter;
import cn.lannenia.wlweather.calendar.CalendarMonthLoader;
import cn.lannenia.wlweather.manager.ForecastStateManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Pager of Sunday-first week pages from the week of the month's 1st; each page shows its days with
 * their 40-day weather. Turning to a week or tapping a day reports the day to the listener;
 * lastWeek holds the page last reported.
 */
public class WeatherWeekView extends WeViewPager {
    /**
     * Receives either the first day of a newly shown week or a tapped day.
     */
    public interface WeekChangeListener {
        void onWeekChanged(CnDayBean bean);
    }

    private int lastWeek = -1;
    private int lastYear = -1;
    private int lastMonth = -1;
    private WeekChangeListener weekChangeListener;
    private Context context;
    /**
     * Origin for the week index in selectDay; holds the construction time until initWeeks sets it.
     */
    private final Calendar firstSunday = Calendar.getInstance();
    private int selectYear, selectMonth, selectDay;
    private boolean selectable = true;
    private final List<WeekView> pages = new ArrayList<>();

    public void setWeekChangeListener(WeekChangeListener weekChangeListener) {
        this.weekChangeListener = weekChangeListener;
    }

    public WeatherWeekView(Context context) {
        this(context, null);
    }

    public WeatherWeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.setBackgroundColor(ContextCompat.getColor(context, R.color.color_white));
        addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A page is reported once, and not after selectDay has already recorded it.
                if (position == lastWeek) {
                    return;
                }
                lastWeek = position;
                // Null until the page's month has loaded; then nothing is selected or reported for
                // this turn.
                CnDayBean first = pages.get(position).getFirstDayOfWeek();
                if (first != null) {
                    markSelected(first.normalYear, first.normalMonth, first.normalDate);
                    report(first);
                }
            }
        });
    }

    public void initWeeks(int year, int month, int weekCount) {
        // Clearing zeroes the time fields, so the millisecond gaps in selectDay are close to whole
        // days.
        firstSunday.clear();
        firstSunday.set(year, month - 1, 1);
        // DAY_OF_WEEK is 1 for Sunday, so a 1st falling on a Thursday (5) moves back 4 days and a
        // 1st on a Sunday stays put.
        firstSunday.add(Calendar.DATE, 1 - firstSunday.get(Calendar.DAY_OF_WEEK));
        // A copy, so firstSunday stays fixed while this one advances a week per page.
        Calendar sunday = (Calendar) firstSunday.clone();
        pages.clear();
        List<View> views = new ArrayList<>();
        for (int i = 0; i < weekCount; i++) {
            WeekView page = new WeekView(context);
            // A tap turns to the tapped week through selectDay and then reports the tapped bean
            // itself; the turn is not reported again.
            page.setViewActListener((view, bean) -> {
                if (selectable) {
                    selectDay(bean.normalYear, bean.normalMonth, bean.normalDate);
                    report(bean);
                }
            });
            // Copied into locals so the load callback keeps this page's Sunday after the loop
            // moves on.
            int y = sunday.get(Calendar.YEAR);
            int m = sunday.get(Calendar.MONTH) + 1;
            int d = sunday.get(Calendar.DATE);
            // The Sunday's month grid starts on a Sunday and ends on a Saturday, so it holds the whole week.
            CalendarMonthLoader.getInstance().requestMonth(y, m, days -> {
                ForecastStateManager.getInstance().markWeather(days);
                // Only rows starting at index multiples of 7 are checked; if no row starts on this
                // Sunday the page stays empty.
                for (int k = 0; k + 7 <= days.size(); k += 7) {
                    CnDayBean bean = days.get(k);
                    if (bean.normalYear == y && bean.normalMonth == m && bean.normalDate == d) {
                        page.setDays(days.subList(k, k + 7));
                    }
                }
                page.setSelectDate(selectYear, selectMonth, selectDay);
            });
            pages.add(page);
            views.add(page);
            sunday.add(Calendar.DATE, 7);
        }
        // The adapter shows page 0 first, so a later onPageSelected(0) is ignored rather than
        // reported.
        lastWeek = 0;
        setAdapter(new ViewListPagerAdapter(views));
    }

    /**
     * Marks the day and turns to its week without reporting it.
     */
    public void selectDay(int year, int month, int day) {
        Calendar date = Calendar.getInstance();
        date.clear();
        date.set(year, month - 1, day);
        // Whole days from firstSunday, with rounding to absorb a shifted hour, split into weeks:
        // 17 days give floor(17 / 7) = 2, the third page. A day before firstSunday gives a
        // negative week and no turn.
        int week = (int) Math.floor(Math.round((date.getTimeInMillis() - firstSunday.getTimeInMillis()) / 86400000.0) / 7.0);
        if (week >= 0 && week < pages.size()) {
            lastWeek = week;
            setCurrentItem(week, false);
        }
        // The date is marked even when it falls outside every page.
        markSelected(year, month, day);
    }

    public void syncSelectDay(CnDayBean bean) {
        selectDay(bean.normalYear, bean.normalMonth, bean.normalDate);
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    private void markSelected(int year, int month, int day) {
        selectYear = year;
        selectMonth = month;
        selectDay = day;
        // Every page gets the date, so the highlight leaves the previous week's page.
        for (WeekView page : pages) {
            page.setSelectDate(year, month, day);
        }
    }

    private void report(CnDayBean bean) {
        if (weekChangeListener != null) {
            weekChangeListener.onWeekChanged(bean);
        }
    }
}
