/*
 * Inflates the sunrise and sunset card once and hands the two time strings straight to its
 * SunriseView, which does the drawing.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import cn.ralvitor.ecalendar.longshi.R;

/** 日出日落卡片 */
class WeatherSunLayout {
    private final View view;
    private final SunriseView sunView;

    WeatherSunLayout(Context context) {
        // No parent is given, so the owner adds getView() to its own layout.
        view = LayoutInflater.from(context).inflate(R.layout.weather_card_sun, null);
        sunView = (SunriseView) view.findViewById(R.id.sun_view);
    }

    View getView() {
        return view;
    }

    void setSunTime(String sunrise, String sunset) {
        sunView.setSunTimes(sunrise, sunset);
    }
}
