/*
 * Builds the daily card from a WeathersBean: one TemperatureBean per forecast day goes to the
 * chart together with today's index, and one text row per day goes to the list. Each setData
 * rebuilds both from scratch, so the card always mirrors the latest data.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.bean.TemperatureBean;
import cn.ralvitor.ecalendar.bean.WeatherBean;
import cn.ralvitor.ecalendar.bean.WeathersBean;
import cn.ralvitor.ecalendar.common.WeatherIconUtil;
import cn.ralvitor.ecalendar.longshi.R;

/** 逐日卡片: 高低温曲线和每天一行 (日期 天气 最低~最高) */
class WeatherForecastLayout {
    private final Context context;
    private final View view;
    private final TemperatureView chart;
    private final LinearLayout dayList;

    WeatherForecastLayout(Context context) {
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.weather_card_forecast, null);
        chart = (TemperatureView) view.findViewById(R.id.forecast_chart);
        dayList = (LinearLayout) view.findViewById(R.id.forecast_days);
    }

    View getView() {
        return view;
    }

    void setData(WeathersBean data) {
        if (data == null) return;
        ArrayList<TemperatureBean> temps = new ArrayList<>();
        // Clears old rows first so repeated calls don't stack rows.
        dayList.removeAllViews();
        for (WeatherBean b : data.weatherList) {
            TemperatureBean t = new TemperatureBean();
            t.date = b.date;
            try {
                // high is set before low is parsed, so when only low fails the bean keeps the
                // parsed high and the default low.
                t.high = Integer.parseInt(b.high);
                t.low = Integer.parseInt(b.low);
            } catch (NumberFormatException e) {
                // 1000 (the bean's default) marks a day without temperatures
            }
            t.weatherTypeResId = WeatherIconUtil.ICON_RES_IDS[WeatherIconUtil.getIconIndex(b.dayicon, b.daytype, true)];
            temps.add(t);
            TextView row = new TextView(context);
            // Uses the raw strings, so a day whose temperatures don't parse still shows them as
            // given.
            row.setText(b.date + " " + b.daytype + " " + b.low + "~" + b.high + "°");
            dayList.addView(row);
        }
        // The chart gets every day, parsed or not, plus today's index from the bean.
        chart.setTemperatures(temps, data.getTodayPosition());
    }
}
