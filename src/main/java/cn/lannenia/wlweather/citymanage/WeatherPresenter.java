/*
 * Holds the weather for one city page. initWeatherCity must run first: it stores the key, tag and
 * coordinates and loads any cached WeathersBean from CityManager. refreshWeather fetches fresh
 * data, stamps its time, shows it, writes it back to CityManager under the tag and posts
 * WeatherUpdatedEvent. checkCurrentWeather refetches when the cached data is older than the
 * refresh interval. The getters read parts of the cached bean with empty or null fallbacks, and
 * getForecast40Items builds the summary items for the 40-day panel.
 */
package cn.lannenia.wlweather.citymanage;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.logger.Logger;
import cn.ralvitor.rxbus.RxBus;
import cn.lannenia.weather.CityManager;
import cn.lannenia.weather.module.weather.model.bean.Forecast40DayItem;
import cn.lannenia.weather.module.weather.model.bean.WeatherForecastBean;
import cn.lannenia.weather.module.weather.model.bean.WeatherHistoryBean;
import cn.lannenia.weather.module.weather.model.bean.WeatherIndexBean;
import cn.lannenia.weather.module.weather.model.bean.WeatherVideoBean;
import cn.lannenia.weather.module.weather.model.bean.WeathersBean;
import cn.lannenia.wlweather.base.BasePresenter;
import cn.lannenia.wlweather.callback.DataCallback;
import cn.lannenia.wlweather.repository.WeatherRepository;
import cn.lannenia.wlweather.utils.JsonUtils;
import cn.lannenia.wlweather.utils.StringUtils;
import cn.lannenia.wlweather.view.ForecastView;
import cn.lannenia.wlweather.weatherevent.WeatherUpdatedEvent;

import java.util.ArrayList;
import java.util.List;

public class WeatherPresenter implements BasePresenter {

    /**
     * 1000 * 60 * 5 = 300000 ms, which is five minutes.
     */
    private final static long FLAG_REFRESH_TIME = 1000 * 60 * 5;

    /**
     * Set only when initWeatherCity starts a refresh for stale cached data, and never reset in
     * this class.
     */
    private boolean hasInitRefreshed;
    private WeatherRepository mModel;
    private WeathersBean mWeathersBean;
    private ForecastView mView;
    private String mCityKey;
    private String mCityTag;
    private double mLongitude;
    private double mLatitude;

    public WeatherPresenter(ForecastView view) {
        mView = view;
        mModel = new WeatherRepository();
    }

    /**
     * Does nothing before any data is cached. A touch is ignored if initialization already began a
     * refresh. Otherwise data is refetched only when its age is over the interval: for example,
     * 360000 ms since lastUpdateTime is more than 300000, so a refresh starts. Both paths pass
     * false, so onFinish does not hide the refresh indicator.
     */
    public void checkCurrentWeather(boolean isTouchRefresh) {
        if (mWeathersBean != null) {
            if (isTouchRefresh) {
                //初始化时已触发过刷新则不再刷新
                if (!hasInitRefreshed) {
                    refreshWeather(false);
                }
            } else if (System.currentTimeMillis() - mWeathersBean.lastUpdateTime > FLAG_REFRESH_TIME) {
                refreshWeather(false);
            }
        }
    }

    @Override
    public void clear() {
        mModel.cancelRequests();
    }

    public void getForecast40Items(WeatherForecastBean forecastBean) {
        List<Forecast40DayItem> list = new ArrayList<>();
        // A null bean still delivers an empty list so the view can clear the panel.
        if (forecastBean == null) {
            mView.showForecast40Days(list);
        } else {
            // The precipitation item is always added first, so a non-null bean gives at least one
            // item.
            list.add(new Forecast40DayItem(R.drawable.weather_water_img, forecastBean.water_days + "天降水", "降水趋势"));
            if (forecastBean.up_days > 0) {
                list.add(new Forecast40DayItem(R.drawable.weather_up_temp_img, forecastBean.up_days + "天升温", "温度趋势"));
            }
            if (forecastBean.down_days > 0) {
                list.add(new Forecast40DayItem(R.drawable.weather_down_temp_img, forecastBean.down_days + "天降温", "温度趋势"));
            }
            if (forecastBean.high_days > 0) {
                list.add(new Forecast40DayItem(R.drawable.weather_high_temp_img, forecastBean.high_days + "天高温", "温度趋势"));
            }
            if (forecastBean.low_days > 0) {
                list.add(new Forecast40DayItem(R.drawable.weather_low_temp_img, forecastBean.low_days + "天低温", "温度趋势"));
            }
            Forecast40DayItem item = null;
            if (forecastBean.haze_days > 0) {
                item = new Forecast40DayItem(R.drawable.weather_haze_img, forecastBean.haze_days + "天雾霾", "空气质量");
                list.add(item);
            }
            // Pads or trims the list to an even count. With 1 or 3 items, the average temperature
            // is added. With 5 items, the haze item is dropped if it exists. For example,
            // precipitation plus warming plus haze is 3 items, and adding the average makes 4.
            // With five items and no haze, all five stay.
            if (list.size() == 1 || list.size() == 3) {
                list.add(new Forecast40DayItem(R.drawable.weather_average_temp_img, "平均气温" + forecastBean.average_temp + "°", "温度趋势"));
            } else if (list.size() == 5 && item != null) {
                list.remove(item);
            }
            Logger.debug("weather forecast 40day has " + list.size() + " items");
            mView.showForecast40Days(list);
        }
    }

    public void getHistoryWeather() {
        // Only success is handled, and a null result is ignored. Errors and timeouts leave the
        // view unchanged.
        mModel.fetchHistory(mCityKey, "", new DataCallback<WeatherHistoryBean>() {
            @Override
            public void onSuccess(WeatherHistoryBean data) {
                if (data != null) {
                    mView.showWeatherDetail(data.yesterday);
                }
            }
        });
    }

    public String getWeatherCityKey() {
        // The tag is preferred over meta.citykey, and an empty string is returned when neither is
        // set.
        if (!StringUtils.isEmpty(mCityTag)) {
            return mCityTag;
        } else if (mWeathersBean != null && mWeathersBean.meta != null) {
            return mWeathersBean.meta.citykey;
        }
        return "";
    }

    public List<WeatherIndexBean> getWeatherIndex() {
        if (mWeathersBean != null && mWeathersBean.indexes != null) {
            return mWeathersBean.indexes;
        } else {
            // Returns null rather than an empty list when there are no indexes, unlike the string
            // getters, which return "".
            return null;
        }
    }

    public String getWeatherSourceUrl() {
        return mWeathersBean != null && mWeathersBean.source != null ? mWeathersBean.source.link : "";
    }


    public WeatherVideoBean getWeatherVideoBean() {
        return mWeathersBean != null && mWeathersBean.video_fc != null ? mWeathersBean.video_fc : null;
    }

    public String getWeathersAnomaly() {
        // The anomaly object is serialized to a JSON string.
        return mWeathersBean != null && mWeathersBean.anomaly != null ? JsonUtils.toJson(mWeathersBean.anomaly) : "";
    }

    public WeathersBean getWeathersBean() {
        return mWeathersBean;
    }

    public void initWeatherCity(String cityKey, String cityTag, double lng, double lag) {
        // An empty key is ignored, and the previous city and data stay in place.
        if (!StringUtils.isEmpty(cityKey)) {
            mCityKey = cityKey;
            mCityTag = cityTag;
            mLongitude = lng;
            mLatitude = lag;
            // The cache is looked up by tag, while fetches use the key.
            mWeathersBean = CityManager.getInstance().getWeathers(cityTag);
            if (mWeathersBean == null) {
                // With no cache, true makes onFinish hide the refresh indicator, and onStart shows
                // the loading view because no bean is held.
                refreshWeather(true);
            } else {
                // Cached data is shown at once with true, before any stale refresh finishes.
                mView.showWeathersResult(mWeathersBean, true);
                if (System.currentTimeMillis() - mWeathersBean.lastUpdateTime > FLAG_REFRESH_TIME) {
                    hasInitRefreshed = true;
                    refreshWeather(false);
                }
            }
        }
    }

    public void refreshWeather(final boolean isUserTouchRefresh) {
        // isUserTouchRefresh decides whether onFinish hides the refresh indicator and whether a
        // timeout is shown. The loading view appears only while no bean is held.
        mModel.fetchWeathers(mCityKey, mLongitude, mLatitude, new DataCallback<WeathersBean>() {
            @Override
            public void onStart() {
                mView.showRefreshing();
                if (mWeathersBean == null) {
                    mView.showLoading();
                }
            }

            @Override
            public void onNetError() {
                mView.showNoNetwork();
            }

            @Override
            public void onFinish() {
                if (isUserTouchRefresh) {
                    mView.hideRefreshing();
                }
                mView.hideLoading();
            }

            @Override
            public void onTimeout() {
                if (isUserTouchRefresh) {
                    mView.showTimeout();
                }
            }

            @Override
            public void onFail(String code, String msg) {
                mView.showError(code);
                // With no data to fall back on, the loading view is shown again after the error.
                if (mWeathersBean == null) {
                    mView.showLoading();
                }
            }

            @Override
            public void onSuccess(WeathersBean data) {
                if (data != null) {
                    // The stamp is set before storing so that later age checks measure from this
                    // fetch.
                    data.lastUpdateTime = System.currentTimeMillis();
                    mWeathersBean = data;
                    mView.showWeathersResult(mWeathersBean, false);
                    // The result is written back to CityManager under the tag so a later
                    // initWeatherCity finds it, and WeatherUpdatedEvent is posted after that
                    // write.
                    CityManager.getInstance().updateWeather(mCityTag, mWeathersBean);
                    RxBus.getInstance().post(new WeatherUpdatedEvent());
                }
            }
        });
    }
}
