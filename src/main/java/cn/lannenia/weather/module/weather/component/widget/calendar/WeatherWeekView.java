package cn.lannenia.weather.module.weather.component.widget.calendar;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.common.widget.WeViewPager;

public class WeatherWeekView extends WeViewPager {
    public interface WeekChangeListener {
    }

    private int lastWeek = -1;
    private int lastYear = -1;
    private int lastMonth = -1;
    private WeekChangeListener weekChangeListener;
    private Context context;

    public void setWeekChangeListener(WeekChangeListener weekChangeListener) {
        this.weekChangeListener = weekChangeListener;
    }

    public WeatherWeekView(Context context) {
        this(context, null);
    }

    /**
     * Both constructors end here. The pager's own background is set to the color_white resource.
     */
    public WeatherWeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.setBackgroundColor(ContextCompat.getColor(context, R.color.color_white));
    }
}
