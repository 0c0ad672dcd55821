/*
 * Contract for the 40-day forecast screen. The presenter binds the city code and name text and the
 * weather. It shows holiday weather and climate change from a future forecast, sets the climate
 * settings, and asks for the week calendar.
 */
package cn.lannenia.wlweather.view;

import cn.lannenia.weather.module.weather.model.bean.ClimateConfigBean;
import cn.lannenia.weather.module.weather.model.bean.ForecastFutureBean;
import cn.lannenia.weather.module.weather.model.bean.WeatherBean;

public interface Forecast40DayView extends BaseView {
    void bindCityState(String cityCode, String cityNameDesc);

    void bindWeather(WeatherBean weatherBean);

    void showHolidayWeather(ForecastFutureBean futureBean);

    void showClimateChange(ForecastFutureBean futureBean);

    void setClimateConfig(ClimateConfigBean climateConfig);

    void showWeekCalendar();
}
