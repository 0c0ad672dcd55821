/*
 * Renders one row per daily forecast: the date, an optional weekday, the high and low temperature,
 * the weather text and an icon. The icon is found by mapping the weather text to a position in
 * WeathersBean.WeatherIcon.
 */
package cn.lannenia.weather.module.weather.component.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.module.weather.model.bean.ForecastItemBean;
import cn.lannenia.weather.module.weather.model.bean.WeathersBean;
import cn.lannenia.wlweather.utils.DateUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Desc
 * <p>节假日天气</p>
 */
public class HolidayWeatherAdapter extends BaseQuickAdapter<ForecastItemBean, BaseViewHolder> {
    /**
     * Defaults to false. Rows already bound are not refreshed on change, because setShowWeekday
     * triggers no notify.
     */
    private boolean showWeekday;

    public HolidayWeatherAdapter(@Nullable List<ForecastItemBean> data) {
        super(R.layout.item_holiday_weather, data);
    }

    public void setShowWeekday(boolean showWeekday) {
        this.showWeekday = showWeekday;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ForecastItemBean item) {
        long time = DateUtils.parseToMillis(item.date_id, "yyyyMMdd");

        int iconPosition = WeathersBean.getWeatherIconIdPositionNew(item.weather_text, true);
        // The returned position indexes WeatherIcon directly, so it must lie within the array's
        // bounds.
        int icResId = WeathersBean.WeatherIcon[iconPosition];

        StringBuilder dateStr = new StringBuilder();
        // The date uses the "M.d" format, so the first of May reads "5.1"; with showWeekday on,
        // "(weekday)" is appended.
        dateStr.append(DateUtils.format(time, "M.d"));
        if (showWeekday) {
            dateStr.append("(").append(DateUtils.getWeekDay(item.date_id)).append(")");
        }

        // The temperature reads high/low followed by a degree sign, so a high of 30 and a low of
        // 22 show as "30/22°".
        helper.setText(R.id.holiday_date_txt, dateStr.toString())
                .setText(R.id.holiday_temperature_txt, item.high + "/" + item.low + "°")
                .setText(R.id.weather_desc_txt, item.weather_text)
                .setImageResource(R.id.weather_icon_img, icResId);
    }
}
