/*
 * Observes the saved city list. onNext finds the first city whose tag equals cityTag, stores that
 * city's 40-day forecast data in ForecastStateManager, and then has the fragment rebuild its
 * calendar from that data. Errors are only logged, and subscribing and completion need no action.
 */
package cn.lannenia.weather.module.weather.ui;

import cn.ralvitor.logger.Logger;
import cn.lannenia.weather.module.weather.model.bean.CityBean;
import cn.lannenia.wlweather.manager.ForecastStateManager;
import cn.lannenia.wlweather.utils.StringUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Gives the 40-day page's calendar the 40 days of the saved city with this tag, and rebuilds the
 * calendar on them.
 */
class CityWeatherSubscriber implements Observer<List<CityBean>> {

    private final Forecast40DayFragment fragment;
    private final String cityTag;

    CityWeatherSubscriber(Forecast40DayFragment fragment, String cityTag) {
        this.fragment = fragment;
        this.cityTag = cityTag;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(List<CityBean> cities) {
        for (CityBean city : cities) {
            if (StringUtils.isEqual(cityTag, city.getCityTag())) {
                // Skipped when the city has no 40-day forecast or the fragment's view is gone, so
                // initCalendar never runs on a dead view.
                if (city.weathersBean != null && city.weathersBean.forecast40_v2 != null && fragment.isViewAlive()) {
                    ForecastStateManager.getInstance().setWeathers(city.weathersBean.forecast40_v2.datas);
                    fragment.initCalendar();
                }
                // Stops at the first matching tag even when nothing was applied, so any later city
                // with the same tag is ignored.
                return;
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        Logger.error(e.getMessage());
    }

    @Override
    public void onComplete() {
    }
}
