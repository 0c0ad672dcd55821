package cn.lannenia.wlweather.presenter;

import cn.lannenia.weather.CityManager;
import cn.lannenia.weather.module.calendar.model.bean.CnDayBean;
import cn.lannenia.weather.module.weather.model.bean.CityBean;
import cn.lannenia.weather.module.weather.model.bean.ForecastFutureData;
import cn.lannenia.weather.module.weather.model.bean.WeatherBean;
import cn.lannenia.wlweather.base.BasePresenter;
import cn.lannenia.wlweather.callback.DataCallback;
import cn.lannenia.wlweather.repository.WeatherRepository;
import cn.lannenia.wlweather.utils.DateUtils;
import cn.lannenia.wlweather.utils.StringUtils;
import cn.lannenia.wlweather.view.Forecast40DayView;

import java.util.Calendar;
import java.util.List;

/**
 * 40天预报页：一个已存城市的40天天气（缓存的 forecast40_v2）、选中日的天气，以及节假日与气候变化
 * （getForecast）。
 */
public class Forecast40DayPresenter implements BasePresenter {

    private final Forecast40DayView mView;
    private final WeatherRepository mModel;
    /** The shown city's 40 days, or null when it has none cached. */
    private List<WeatherBean> days;

    public Forecast40DayPresenter(Forecast40DayView view) {
        mView = view;
        mModel = new WeatherRepository();
    }

    @Override
    public void clear() {
        mModel.cancelRequests();
    }

    /**
     * Shows the saved city with this tag and today's weather from its 40 days. A tag no saved city
     * has shows nothing.
     */
    public void initCityWeather(String cityTag) {
        CityBean city = CityManager.getInstance().findCity(cityTag);
        if (city == null) {
            return;
        }
        days = city.weathersBean == null || city.weathersBean.forecast40_v2 == null
                ? null : city.weathersBean.forecast40_v2.datas;
        mView.bindCityState(city.getCityTag(), city.getCityTitle());
        WeatherBean today = findDay(DateUtils.getToday());
        if (today != null) {
            mView.bindWeather(today);
        }
    }

    /**
     * Shows the weather of a calendar day; a day outside the 40 days changes nothing.
     */
    public void selectCalendarDay(CnDayBean bean) {
        WeatherBean day = findDay(bean.normalYear + StringUtils.padTwoDigits(bean.normalMonth)
                + StringUtils.padTwoDigits(bean.normalDate));
        if (day != null) {
            mView.bindWeather(day);
        }
    }

    /**
     * Holiday and climate forecasts of the city with this tag.
     */
    public void getForecastWeatherData(String cityTag) {
        CityBean city = CityManager.getInstance().findCity(cityTag);
        mModel.fetchForecast(city == null ? cityTag : city.cityKey, new DataCallback<ForecastFutureData>() {
            @Override
            public void onFail(String code, String detail) {
                mView.showError(code);
            }

            @Override
            public void onSuccess(ForecastFutureData result) {
                mView.showHolidayWeather(result.holiday);
                mView.showClimateChange(result.climate);
                mView.setClimateConfig(result.climate_config);
            }
        });
    }

    /**
     * Number of months that today and the following dayCount - 1 days touch; 40 days from 25 May
     * touch May, June and July, so 3.
     */
    public int getDayInMonthCount(int dayCount) {
        Calendar calendar = Calendar.getInstance();
        int first = calendar.get(Calendar.YEAR) * 12 + calendar.get(Calendar.MONTH);
        calendar.add(Calendar.DATE, dayCount - 1);
        return calendar.get(Calendar.YEAR) * 12 + calendar.get(Calendar.MONTH) - first + 1;
    }

    /**
     * Number of Sunday-first weeks from the week of this month's 1st to the week of the last day of
     * the monthCount-th month.
     */
    public int getTotalWeeksInForMonth(int monthCount) {
        Calendar end = Calendar.getInstance();
        long now = end.getTimeInMillis();
        end.set(Calendar.DAY_OF_MONTH, 1);
        end.add(Calendar.MONTH, monthCount);
        end.add(Calendar.DATE, -1);
        Calendar week = Calendar.getInstance();
        week.setTimeInMillis(now);
        week.set(Calendar.DAY_OF_MONTH, 1);
        week.add(Calendar.DATE, 1 - week.get(Calendar.DAY_OF_WEEK));
        int weeks = 0;
        while (!week.after(end)) {
            weeks++;
            week.add(Calendar.DATE, 7);
        }
        return weeks;
    }

    private WeatherBean findDay(String date) {
        if (days != null) {
            for (WeatherBean day : days) {
                if (StringUtils.isEqual(date, day.date)) {
                    return day;
                }
            }
        }
        return null;
    }
}
