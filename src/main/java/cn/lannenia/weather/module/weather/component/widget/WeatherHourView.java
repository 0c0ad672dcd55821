/*
 * Shows the hourly forecast: a header with the high and low temperatures, and a horizontally
 * scrolling hourly chart. The constructor inflates the layout, binds the views with ButterKnife,
 * links the scroll view to the chart and header, and works out a horizontal scroll offset.
 * setWeatherHourData hides the whole view when there are no hourly entries. Otherwise it finds the
 * high and low, fills both labels, hands everything to the chart and schedules the scroll.
 */
package cn.lannenia.weather.module.weather.component.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.module.weather.model.bean.WeatherHourFc;
import cn.lannenia.weather.module.weather.model.bean.WeathersBean;
import cn.lannenia.weather.widget.CustomHorizontalScrollView;
import cn.lannenia.wlweather.utils.DensityUtils;

import java.util.List;

/**
 * @Description : 24 小时天气
 */
public class WeatherHourView extends FrameLayout {


    @BindView(R.id.ll_temp)
    LinearLayout mTitleLayout;

    @BindView(R.id.tv_high)
    TextView mHighTxt;

    @BindView(R.id.tv_low)
    TextView mLowTxt;

    @BindView(R.id.indexHorizontalScrollView)
    CustomHorizontalScrollView mCustomHorizontalScrollView;

    @BindView(R.id.today24HourView)
    Today24HourView mToday24HourView;
    /**
     * Horizontal offset in pixels to scroll to; it stays 0 when the drawable cannot be loaded, and
     * then no scroll is scheduled.
     */
    private int scrollTarget;

    public WeatherHourView(@NonNull Context context) {
        this(context, null);
    }

    public WeatherHourView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeatherHourView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_weather_hour_view, this, true);
        ButterKnife.bind(this, this);
        // Must come after ButterKnife.bind, which fills these fields.
        mCustomHorizontalScrollView.bindViews(mToday24HourView, mTitleLayout);
        int windDrawableW = DensityUtils.dp2px(getContext(), 26);
        Drawable cloudsDrawable = ContextCompat.getDrawable(getContext(), R.drawable.weather_icon_point_blue1);
        if (cloudsDrawable != null) {
            // Example: at density 3, 26 dp is 78 px, so a 30 px drawable gives 156 - 30 + 6 = 132
            // px.
            scrollTarget = windDrawableW * 2 - cloudsDrawable.getMinimumWidth() + DensityUtils.dp2px(context, 2);
        }
    }

    /**
     * 滚动到指定位置
     */
    private void scrollToOffset() {
        mCustomHorizontalScrollView.scrollTo(scrollTarget, 0);
    }

    public void scheduleScroll() {
        if (scrollTarget > 0) {
            // Posted on the scroll view's queue and run 200 ms later, instead of scrolling right
            // away.
            mCustomHorizontalScrollView.postDelayed(
                    () -> scrollToOffset(), 200);
        }
    }

    /**
     * 设置24小时预报
     *
     * @param result
     */
    public void setWeatherHourData(WeathersBean result) {
        if (result == null || result.hourfc_history == null || result.hourfc_history.size() == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        List<WeatherHourFc> list = result.hourfc_history;
        // Starting bounds: if every value is 1000 or more, they stay unchanged and the labels show
        // -100 and 100. Example: values 18, 25 and 1000 give a high of 25 and a low of 18.
        int maxTemp = -100;
        int minTemp = 100;
        for (int i = 0; i < list.size(); i++) {
            WeatherHourFc wf = list.get(i);
            int temp = wf.wthr;// 1000及以上的值不计入温度范围
            if (temp < 1000 && temp > maxTemp) {
                maxTemp = temp;
            }
            if (temp < 1000 && temp < minTemp) {
                minTemp = temp;
            }
        }
        mHighTxt.setText(getContext().getString(R.string.common_wen_du, maxTemp));
        mLowTxt.setText(getContext().getString(R.string.common_wen_du, minTemp));
        mToday24HourView.setData(list, result, maxTemp, minTemp);
        scheduleScroll();

    }


}
