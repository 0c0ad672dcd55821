/*
 * Gives a ViewPager one MonthView page per calendar month and passes day clicks from every page to
 * a single outside listener. instantiateItem turns a position into a year and month and takes a
 * view from recycledViews before creating one. destroyItem resets a page, removes it and puts it
 * back into that list.
 */
package cn.lannenia.wlweather.calendar2;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.lannenia.weather.module.calendar.component.widget.MonthView;
import cn.lannenia.weather.module.calendar.model.bean.CnDayBean;

import java.util.LinkedList;

public class CalendarPagerAdapter extends PagerAdapter implements MonthView.OnDayClickListener {
    private final LinkedList<MonthView> recycledViews;
    private final Context context;
    private OnDayClickListener listener;

    public CalendarPagerAdapter(Context context) {
        this.context = context;
        recycledViews = new LinkedList<>();
    }

    @Override
    public void onDayClick(MonthView monthView, CnDayBean cnDayBean) {
        if (listener != null) {
            listener.onDayClick(monthView, cnDayBean);
        }
    }

    public interface OnDayClickListener {
        void onDayClick(MonthView monthView, CnDayBean cnDayBean);
    }

    public void setOnDayClickListener(OnDayClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // 重置和回收内容
        MonthView monthView = (MonthView) object;
        // The reset happens here, so every view waiting in recycledViews is already reset when
        // instantiateItem takes it.
        monthView.reset();
        container.removeView(monthView);
        recycledViews.add(monthView);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // 每页对应一个月，从1901年1月开始
        int year = 1901 + (position / 12);
        // Example: position 13 gives year 1901 + 1 = 1902 and month 1 + 1 = 2, which is February
        // 1902.
        int month = 1 + (position % 12);

        MonthView monthView;
        if (recycledViews.isEmpty()) {
            monthView = new MonthView(context);
        } else {
            monthView = recycledViews.removeFirst();
        }

        monthView.setViewDate(year, month);
        monthView.setTag(position);
        // Reused views are registered again as well, so every page reports its clicks through this
        // adapter's onDayClick.
        monthView.setViewActListener(this);
        container.addView(monthView);

        return monthView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view.equals(object);
    }

    @Override
    public int getCount() {
        // 2400 pages, or 200 years of 12 months. The last position, 2399, gives 1901 + 199 = 2100
        // and month 1 + 11 = 12, which is December 2100.
        return 100 * 12 * 2;
    }
}
