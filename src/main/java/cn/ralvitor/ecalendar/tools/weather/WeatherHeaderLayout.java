/*
 * Inflates the header card and fills it from a WeathersBean: live temperature and weather, today's
 * low~high when today is found in the list, and an air-quality panel whose values are copied into
 * an AirQualityInfo. The panel is created in code and appended to the inflated root, so the root
 * of weather_card_header must be a ViewGroup.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.AdDex24Bean;
import cn.ralvitor.ecalendar.bean.WeatherBean;
import cn.ralvitor.ecalendar.bean.WeathersBean;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.model.AirQualityInfo;

/** 头部卡片: 实况温度, 天气, 今天的最低~最高温, 空气质量 */
class WeatherHeaderLayout {
    private final View view;
    private final TextView tempText, weatherText, rangeText;
    private final WeatherEnvironmentView environmentView;

    WeatherHeaderLayout(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.weather_card_header, null);
        tempText = (TextView) view.findViewById(R.id.tv_card_temp);
        weatherText = (TextView) view.findViewById(R.id.tv_card_weather);
        rangeText = (TextView) view.findViewById(R.id.tv_card_range);
        // the view drops its layout attributes (id included), so it is added here
        environmentView = new WeatherEnvironmentView(context, null);
        ((ViewGroup) view).addView(environmentView);
    }

    View getView() {
        return view;
    }

    /** 两个图标广告位没有广告时为 null */
    void setData(WeathersBean data, AdDex24Bean iconUpAd, AdDex24Bean iconDownAd) {
        if (data == null) return;
        // Shown as given with a degree sign, so a wendu of 23 shows as 23°.
        tempText.setText(data.wendu + "°");
        weatherText.setText(data.observeType);
        int today = data.getTodayPosition();
        // A negative today position leaves the earlier range text in place.
        if (today >= 0) {
            WeatherBean day = data.weatherList.get(today);
            rangeText.setText(day.low + "~" + day.high + "°");
        }
        // Without environment data the panel is hidden; with it, the panel is refilled and shown
        // again, so one hidden by an earlier call returns.
        if (data.environment == null) {
            environmentView.setVisibility(View.GONE);
        } else {
            AirQualityInfo info = new AirQualityInfo();
            info.aqi = data.environment.aqi;
            info.detail = data.environment.quality;
            info.suggestion = data.environment.suggest;
            environmentView.setEnvironmentData(info);
            environmentView.setVisibility(View.VISIBLE);
        }
    }
}
