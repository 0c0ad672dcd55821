package cn.lannenia.weather.module.weather.component.widget.calendar;

import android.content.Context;
import android.util.AttributeSet;

import cn.lannenia.weather.common.widget.WeViewPager;

/**
 * Pager for month pages. The year, month and page-count fields and the listener are held here but
 * are not read by any method of this class.
 */
public class WeatherCalendarView extends WeViewPager {
    public interface ChangeListener {
    }

    private int lastYear = -1;
    private int lastMonth = -1;
    private int monthCount;
    private ChangeListener changeListener;
    private final Context context;

    public int getMonthCount() {
        return monthCount;
    }

    public void setChangeListener(ChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public WeatherCalendarView(Context context) {
        this(context, null);
    }

    /**
     * Both constructors end here; the one-argument form passes null attributes.
     */
    public WeatherCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }
}
