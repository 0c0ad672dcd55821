/*
 * Pages through months by counting from January 1901: page p shows year 1901 + p / 12 and month 1
 * + p % 12. A selection can come from selectDate, from a tapped day or from a swipe, and each path
 * ends in the listener's onDaySelected. pendingDate carries a tapped out-of-month day across the
 * page change. suppressNotify stops the page change caused by selectDate from reporting before
 * selectDate reports the requested day itself.
 */
package cn.lannenia.weather.module.calendar.component.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import cn.ralvitor.logger.Logger;
import cn.lannenia.weather.common.widget.WeViewPager;
import cn.lannenia.weather.module.calendar.model.bean.CnDayBean;
import cn.lannenia.wlweather.calendar.CalendarMonthLoader;
import cn.lannenia.wlweather.calendar2.CalendarPagerAdapter;
import cn.lannenia.wlweather.ninenine.LunarCalendar;

public class CalendarMonthView extends WeViewPager implements CalendarPagerAdapter.OnDayClickListener {

    private MonthChangeListener changeListener;
    private CalendarPagerAdapter adapter;

    private int currentYear;
    private int currentMonth;
    private int currentDate;

    /**
     * 点击其他月份的日期时，翻页后要选中的日期，-1表示没有。
     */
    private int pendingDate = -1;
    /**
     * 当前page position, -1表示建立后还未切换到任何一页。
     */
    private int currentPosition = -1;

    /**
     * 为true时跳过下一次日期选中的回调
     */
    private boolean suppressNotify;

    /**
     * Marks the day on view when one is given, then reports it unless suppressNotify is set; in
     * that case the flag is consumed, so only one report is skipped. A day missing from the
     * loader's cache gets a bean holding only the solar date and the leap flag, which is true when
     * element 6 of the solarToLunar result is 1.
     */
    private void dispatchDaySelected(MonthView view, int year, int month, int day) {
        if (view != null) {
            view.setSelectDate(year, month, day);
        }
        if (suppressNotify) {
            suppressNotify = false;
            return;
        }
        if (changeListener != null) {
            CnDayBean bean = CalendarMonthLoader.getInstance().findDay(year, month, day);
            if (bean == null) {
                bean = new CnDayBean();
                bean.normalYear = year;
                bean.normalMonth = month;
                bean.normalDate = day;
                LunarCalendar lunarSolarConverter = new LunarCalendar();
                bean.isLeapMonth = lunarSolarConverter.solarToLunar(year, month, day)[6] == 1;
            }
            changeListener.onDaySelected(bean);
        }
    }

    public CalendarMonthView(Context context) {
        this(context, null);
    }

    public CalendarMonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new CalendarPagerAdapter(context);
        adapter.setOnDayClickListener(this);
        setAdapter(adapter);
        addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Example: position 25 gives year 1901 + 25 / 12 = 1903 and month 1 + 25 % 12 = 2.
                currentPosition = position;
                int year = 1901 + position / 12;
                int month = 1 + position % 12;
                if (changeListener != null) {
                    changeListener.onMonthChanged(year, month);
                }
                // Pages carry their position as an Integer tag. If no attached page has this tag,
                // nothing is selected and pendingDate stays set.
                MonthView view = (MonthView) findViewWithTag(position);
                if (view != null) {
                    int y;
                    int m;
                    int d;
                    // Returning to the month last passed to selectDate restores its day; any other
                    // month starts on day 1 unless a tapped day is pending. pendingDate is reset
                    // once used, so it applies to a single page change.
                    if (currentYear == view.getViewYear() && currentMonth == view.getViewMonth()) {
                        y = currentYear;
                        m = currentMonth;
                        if (pendingDate != -1) {
                            d = pendingDate;
                            pendingDate = -1;
                        } else {
                            d = currentDate;
                        }
                    } else {
                        y = view.getViewYear();
                        m = view.getViewMonth();
                        if (pendingDate != -1) {
                            d = pendingDate;
                            pendingDate = -1;
                        } else {
                            // 默认选中该月第一天
                            d = 1;
                        }
                    }
                    dispatchDaySelected(view, y, m, d);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onDayClick(MonthView view, CnDayBean bean) {
        // A null view makes the tap a no-op.
        if (view != null) {
            int year = bean.normalYear;
            int month = bean.normalMonth;
            int day = bean.normalDate;
            // A day in the page's own month is marked in place. A day from a neighbouring month
            // flips the pager, and onPageSelected then selects the stored day. Example: year 1903,
            // month 3 gives position 2 * 12 + 3 - 1 = 26.
            if (year == view.getViewYear() && month == view.getViewMonth()) {
                view.setSelectDate(year, month, day);
            } else {
                // 计算该日期相对1901年1月的月数，即页码
                int position = (year - 1901) * 12 + month - 1;
                pendingDate = day;
                setCurrentItem(position, true);
            }
            // The listener receives the tapped bean itself in both cases, not one looked up from
            // the loader.
            if (changeListener != null) {
                changeListener.onDaySelected(bean);
            }
        }
    }

    /**
     * 刷新各个月视图的数据
     */
    public void refreshMonths() {
        // Only pages currently attached as children are refreshed, and each must carry an Integer
        // tag because it is unboxed here. The page at currentPosition re-reports its selected day
        // with a null view, so the listener sees fresh data without the selection being set again.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof MonthView) {
                MonthView view = (MonthView) getChildAt(i);
                if (view != null) {
                    int position = (int) view.getTag();
                    view.setViewDate(1901 + position / 12, 1 + position % 12);
                    if (position == currentPosition) {
                        dispatchDaySelected(null,
                                view.getSelectYear(),
                                view.getSelectMonth(),
                                view.getSelectDay());
                    }
                }
            }
        }
    }

    /**
     * 查找某个月并选中
     */
    public void selectDate(int year, int month, int day) {
        currentYear = year;
        currentMonth = month;
        currentDate = day;
        int position = (year - 1901) * 12 + month - 1;
        Logger.info("Month view : year=" + year + " month=" + month + " day=" + day
                + " position=" + position);
        // Already on this page, no page change will fire, so the day is reported directly.
        if (currentPosition == position) {
            MonthView view = (MonthView) findViewWithTag(position);
            dispatchDaySelected(view, currentYear, currentMonth, currentDate);
        } else {
            // If onPageSelected runs inside setCurrentItem, the flag makes it mark the day without
            // reporting. The flag is then cleared in case nothing consumed it, and the single
            // report comes from the dispatch below with the requested date.
            suppressNotify = true;
            setCurrentItem(position, false);
            suppressNotify = false;
            dispatchDaySelected(null, currentYear, currentMonth, currentDate);
        }
    }

    public void setChangeListener(MonthChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public interface MonthChangeListener {
        void onMonthChanged(int year, int month);

        void onDaySelected(CnDayBean bean);
    }
}
