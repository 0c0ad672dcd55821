package cn.lannenia.wlweather.view;

import cn.lannenia.weather.module.weather.model.bean.ClimateConfigBean;
import cn.lannenia.weather.module.weather.model.bean.ForecastFutureBean;
import cn.lannenia.weather.module.weather.model.bean.WeatherBean;
import java.util.List;

/**
 * 40天趋势及气候日历
 */
public interface ClimateWeatherView {
    void showWeatherCalendar(List<WeatherBean> monthWeatherBeans, List<WeatherBean> nextMonthWeatherBeans);

    void showFutureForecast(ForecastFutureBean bean);

    void showFutureForecastDetail(ForecastFutureBean bean);

    void showClimateConfig(ClimateConfigBean bean);

    default void showError(String code) {
    }
}
