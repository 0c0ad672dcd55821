/*
 * Holds the action string of the weather-updated broadcast and reads the application-wide weather,
 * which WeatherDataLoader.from turns into a WeatherData.
 */
package cn.ralvitor.ecalendar.tools.weather;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.data.WeatherDataLoader;
import cn.ralvitor.ecalendar.model.WeatherData;

/** 应用当前城市的天气, 及天气有更新时的广播 */
class WeatherSource {
    static final String action = "cn.ralvitor.ecalendar.longshi_CN.ETOUCH.ECALENDAR.WEATHER_HAS_UPDATE";

    static WeatherData getWeatherData() {
        return WeatherDataLoader.from(ApplicationManager.getInstance().getWeatherData());
    }
}
