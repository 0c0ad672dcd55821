/*
 * Prepares weather calendar data for a ClimateWeatherView. It finds today's entry in a list,
 * fetches the forecast with holiday and climate data, and pads a forecast into a grid of whole
 * weeks starting on Sunday. initWeatherCalendarData adds dated empty WeatherBeans before and after
 * the real days, then splits the result into the first four weeks and the rest for the view.
 * getFixed40Position locates today in such a list by its yyyyMMdd date.
 */
package cn.lannenia.wlweather.citymanage;

import cn.lannenia.weather.module.weather.model.bean.ForecastFutureData;
import cn.lannenia.weather.module.weather.model.bean.WeatherBean;
import cn.lannenia.weather.module.weather.model.bean.WeatherForecastBean;
import cn.lannenia.wlweather.callback.DataCallback;
import cn.lannenia.wlweather.base.BasePresenter;
import cn.lannenia.wlweather.repository.WeatherRepository;
import cn.lannenia.wlweather.utils.DateUtils;
import cn.lannenia.wlweather.utils.StringUtils;
import cn.lannenia.wlweather.view.ClimateWeatherView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * @Description: 天气日历
 */
public class WeatherCalendarPresenter implements BasePresenter {

    private final ClimateWeatherView mView;
    private final WeatherRepository mModel;

    public WeatherCalendarPresenter(ClimateWeatherView mView) {
        this.mView = mView;
        mModel = new WeatherRepository();
    }

    @Override
    public void clear() {
        mModel.cancelRequests();
    }

    /**
     * Returns the index of the first entry whose date equals today, written as the year followed
     * by padTwoDigits of month and day, or 0 when none matches or the list is empty.
     */
    public int getFixed40Position(List<WeatherBean> list) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1; //注意月份从0 开始
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String dateStr = year + StringUtils.padTwoDigits(month) + StringUtils.padTwoDigits(day);

        int itemIndex = 0;
        for (; itemIndex < list.size()
                && !StringUtils.isEqual(list.get(itemIndex).date, dateStr); itemIndex++) {
        }
        return itemIndex < list.size() ? itemIndex : 0;
    }

    /**
     * 天气日历-网络请求
     */
    public void getForecastWeatherData(String cityKey) {
        mModel.fetchForecast(cityKey, new DataCallback<ForecastFutureData>() {

            @Override
            public void onFail(String code, String detail) {
                mView.showError(code);
            }

            @Override
            public void onSuccess(ForecastFutureData result) {
                mView.showFutureForecastDetail(result.holiday);
                mView.showFutureForecast(result.climate);
                mView.showClimateConfig(result.climate_config);
            }
        });
    }


    /**
     * 初始化日历数据
     */
    public void initWeatherCalendarData(WeatherForecastBean weatherForecastBean) {
        // Null or empty data leaves the view untouched.
        if (weatherForecastBean == null || weatherForecastBean.datas == null || weatherForecastBean.datas.isEmpty()) {
            return;
        }
        List<WeatherBean> weatherBeans = weatherForecastBean.datas;
        List<WeatherBean> emptyWeatherList = new ArrayList<>();
        WeatherBean firstBean = weatherBeans.get(0);
        Calendar currentCalendar = Calendar.getInstance();
        // The calendar is moved to the first forecast date, with splitDate's month made 0-based as
        // Calendar requires.
        int[] date = DateUtils.splitDate(firstBean.date);
        currentCalendar.set(Calendar.YEAR, date[0]);
        currentCalendar.set(Calendar.MONTH, date[1] - 1);
        currentCalendar.set(Calendar.DAY_OF_MONTH, date[2]);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so beforeSize is the number of
        // days to pad before the first date, e.g. 3 for a Wednesday start and 0 for a Sunday.
        int firstWeek = currentCalendar.get(Calendar.DAY_OF_WEEK);//周日第一位
        int beforeSize = firstWeek - 1;
        if (beforeSize > 0) {
            for (int i = 1; i < beforeSize + 1; i++) {
                long timeInMillis = currentCalendar.getTimeInMillis();
                // Steps back one day each time; padding beans carry only a
                // yyyyMMdd date.
                currentCalendar.setTimeInMillis(timeInMillis - DateUtils.DAY_MILLIS);
                WeatherBean newBean = new WeatherBean();
                newBean.date = DateUtils.format(currentCalendar.getTimeInMillis(), "yyyyMMdd");
                emptyWeatherList.add(newBean);
            }
            // The padding was built backwards from the first date, so reversing it puts it in
            // calendar order.
            Collections.reverse(emptyWeatherList);
        }
        emptyWeatherList.addAll(weatherBeans);
        // beforeSize is 0 to 6, so 10 to 16 trailing days follow, and the total is always
        // datas.size() plus 16; e.g. 15 forecast days starting on a Wednesday give 3 + 15 + 13 =
        // 31 entries.
        int affterSize = 16 - beforeSize;
        if (affterSize > 0) {
            // Trailing days count forward from the last forecast date.
            int[] affterTime = DateUtils.splitDate(weatherBeans.get(weatherBeans.size() - 1).date);
            currentCalendar.set(Calendar.YEAR, affterTime[0]);
            currentCalendar.set(Calendar.MONTH, affterTime[1] - 1);
            currentCalendar.set(Calendar.DAY_OF_MONTH, affterTime[2]);
            for (int i = 1; i < affterSize + 1; i++) {
                long timeInMillis = currentCalendar.getTimeInMillis();
                currentCalendar.setTimeInMillis(timeInMillis + DateUtils.DAY_MILLIS);
                WeatherBean newBean = new WeatherBean();
                newBean.date = DateUtils.format(currentCalendar.getTimeInMillis(), "yyyyMMdd");
                emptyWeatherList.add(newBean);
            }
        }

        // The first 28 entries, four full weeks, form the fixed part and the rest the normal part,
        // e.g. 28 and 3 for the 31 entries above. The 28-entry subList needs at least 12 forecast
        // days, and both parts are views of emptyWeatherList.
        List<WeatherBean> fixed7List = emptyWeatherList.subList(0, 7 * 4);
        List<WeatherBean> nomalList = emptyWeatherList.subList(7 * 4, emptyWeatherList.size());
        mView.showWeatherCalendar(fixed7List, nomalList);
    }
}
