/*
 * Turns a city's cached weather bundle into the WeatherData model. load reads the bundle stored
 * under the city key and passes it to from, which copies the current temperature, today's
 * position, each forecast day and each index entry in stored order.
 */
package cn.ralvitor.ecalendar.data;

import android.content.Context;

import cn.ralvitor.ecalendar.bean.WeatherBean;
import cn.ralvitor.ecalendar.bean.WeathersBean;
import cn.ralvitor.ecalendar.bean.ZhishuBean;
import cn.ralvitor.ecalendar.model.DayWeather;
import cn.ralvitor.ecalendar.model.WeatherData;
import cn.ralvitor.ecalendar.model.WeatherIndexItem;
import cn.ralvitor.ecalendar.weather.WeatherStorage;

/** 由城市缓存的天气得到天气概况 */
public class WeatherDataLoader {
    public static WeatherData load(Context context, String cityName, String cityKey) {
        WeatherData data = from(WeatherStorage.loadWeathers(context, cityKey));
        // The display name passed in replaces the city name copied from the cache; a city with no
        // cached weather gives null.
        if (data != null) data.cityName = cityName;
        return data;
    }

    public static WeatherData from(WeathersBean w) {
        if (w == null) return null;
        WeatherData data = new WeatherData();
        data.cityName = w.city;
        data.nowTemp = w.wendu;
        // days is filled with one entry per weatherList bean in the same order, so positions in
        // the two lists match.
        data.todayIndex = w.getTodayPosition();
        for (WeatherBean b : w.weatherList) {
            DayWeather d = new DayWeather();
            d.date = b.date;
            d.dayWeather = b.daytype;
            d.nightWeather = b.nighttype;
            d.dayIcon = b.dayicon;
            d.nightIcon = b.nighticon;
            d.dayTemp = b.high;
            d.nightTemp = b.low;
            data.days.add(d);
        }
        for (ZhishuBean z : w.zhishuList) {
            WeatherIndexItem item = new WeatherIndexItem();
            item.title = z.name;
            item.value = z.value;
            data.indexList.add(item);
        }
        return data;
    }
}
