/*
 * Contract for a climate screen. The presenter supplies this month's and next month's daily
 * weather for a calendar, a future forecast in summary and in detail, and climate settings.
 */
package cn.lannenia.wlweather.view;

import cn.lannenia.weather.module.weather.model.bean.ClimateConfigBean;
import cn.lannenia.weather.module.weather.model.bean.ForecastFutureBean;
import cn.lannenia.weather.module.weather.model.bean.WeatherBean;
import java.util.List;

public interface ClimateWeatherView extends BaseView {
    void showWeatherCalendar(List<WeatherBean> monthWeatherBeans, List<WeatherBean> nextMonthWeatherBeans);

    void showFutureForecast(ForecastFutureBean bean);

    void showFutureForecastDetail(ForecastFutureBean bean);

    void showClimateConfig(ClimateConfigBean bean);
}
