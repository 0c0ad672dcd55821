/*
 * Contract for the forecast screen. It shows one day's weather in detail, the full weathers result
 * with a flag for a searched city, and the list of 40-day items.
 */
package cn.lannenia.wlweather.view;

import cn.lannenia.weather.module.weather.model.bean.Forecast40DayItem;
import cn.lannenia.weather.module.weather.model.bean.WeatherBean;
import cn.lannenia.weather.module.weather.model.bean.WeathersBean;
import java.util.List;

public interface ForecastView extends BaseView {
    void showWeatherDetail(WeatherBean weather);

    void showWeathersResult(WeathersBean weathers, boolean isSearchCity);

    void showForecast40Days(List<Forecast40DayItem> dayItemList);
}
