/*
 * Process-wide singleton that holds one set of daily weathers keyed by yyyyMMdd date string.
 * setWeathers replaces the whole set. getWeather rebuilds the same key from a calendar day's solar
 * year, month and day. markWeather writes each calendar bean's daytime icon position and icon id,
 * so it only shows weather after setWeathers has been called.
 */
package cn.lannenia.wlweather.manager;

import cn.lannenia.weather.module.calendar.model.bean.CnDayBean;
import cn.lannenia.weather.module.weather.model.bean.WeatherBean;
import cn.lannenia.weather.module.weather.model.bean.WeathersBean;
import cn.lannenia.wlweather.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 40天预报日历的状态：日历上各日标出的城市40天天气，按 yyyyMMdd 存放。
 */
public class ForecastStateManager {

    /**
     * Eagerly created; every caller of getInstance shares this one map.
     */
    private static final ForecastStateManager INSTANCE = new ForecastStateManager();

    /**
     * Keyed by WeatherBean.date; a duplicate date in setWeathers keeps the later bean.
     */
    private final Map<String, WeatherBean> weathers = new HashMap<>();
    private boolean active;

    public static ForecastStateManager getInstance() {
        return INSTANCE;
    }

    /**
     * Clears first, so a null list leaves the map empty rather than keeping the old days.
     */
    public void setWeathers(List<WeatherBean> days) {
        weathers.clear();
        if (days != null) {
            for (WeatherBean day : days) {
                weathers.put(day.date, day);
            }
        }
    }

    /**
     * Null for a day outside the held 40 days.
     */
    public WeatherBean getWeather(CnDayBean bean) {
        // Builds the key as year plus two-digit month and day, e.g. 2024, 5, 3 gives "20240503",
        // which must match the date format the weathers carry.
        return weathers.get(bean.normalYear + StringUtils.padTwoDigits(bean.normalMonth)
                + StringUtils.padTwoDigits(bean.normalDate));
    }

    /**
     * Gives each day the daytime icon of its weather, or -1 when it has none.
     */
    public void markWeather(List<CnDayBean> beans) {
        for (CnDayBean bean : beans) {
            WeatherBean weather = getWeather(bean);
            // A day with no weather or no daytime part gets -1; a null daytime weather string is
            // passed as "" to the icon lookup.
            bean.weatherIconPos = weather == null || weather.day == null ? -1
                    : WeathersBean.getWeatherIconIdPosition(weather.getDayType(),
                    weather.getDayWeather() == null ? "" : weather.getDayWeather(), true);
            // The position indexes WeathersBean.WeatherIcon, so -1 is kept as the id instead of
            // indexing the table with it.
            bean.weatherIconId = bean.weatherIconPos == -1 ? -1 : WeathersBean.WeatherIcon[bean.weatherIconPos];
        }
    }

    public void reset() {
        weathers.clear();
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
