/*
 * Shows the 24-hour curve from the hours whose temperature parses, handing the view their max and
 * min.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import cn.ralvitor.ecalendar.bean.WeatherHourBean;
import cn.ralvitor.ecalendar.bean.WeathersBean;
import cn.ralvitor.ecalendar.longshi.R;

import java.util.ArrayList;

/** 逐时卡片: 24 小时温度曲线 */
class WeatherHourlyLayout {
    private final View view;
    private final Today24HourView hourView;

    WeatherHourlyLayout(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.weather_card_hourly, null);
        hourView = (Today24HourView) view.findViewById(R.id.hour_view);
    }

    View getView() {
        return view;
    }

    void setData(WeathersBean data) {
        if (data == null || data.hourBeansList.isEmpty()) {
            view.setVisibility(View.GONE);
            return;
        }
        ArrayList<WeatherHourBean> hours = new ArrayList<>();
        // Starting at the extremes lets the first parsed temperature set both bounds.
        int max = Integer.MIN_VALUE, min = Integer.MAX_VALUE;
        for (WeatherHourBean h : data.hourBeansList) {
            int t;
            try {
                // Hours whose wthr isn't an integer are left out of both the list and the bounds:
                // values 5, x, 9 give two hours with max 9 and min 5.
                t = Integer.parseInt(h.wthr);
            } catch (NumberFormatException e) {
                continue;
            }
            hours.add(h);
            max = Math.max(max, t);
            min = Math.min(min, t);
        }
        // When no hour parses, the card hides as for empty data, and max and min never reach the
        // view at their start values.
        if (hours.isEmpty()) {
            view.setVisibility(View.GONE);
            return;
        }
        // Shown again because an earlier call may have hidden the card.
        view.setVisibility(View.VISIBLE);
        hourView.setData(hours, data, max, min);
    }
}
