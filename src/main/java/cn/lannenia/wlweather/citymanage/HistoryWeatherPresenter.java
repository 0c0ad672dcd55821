/*
 * Loads history weather for a city and date into a CurrentWeatherView, and can preload the local
 * city database. getHistoryWeather remembers the last city key and date, so a later call with
 * empty arguments repeats the previous query; setSelectDate changes the date used next.
 * loadDbCitiesData runs two DataModel loads one after the other on the IO scheduler and ignores
 * their values.
 */
package cn.lannenia.wlweather.citymanage;

import cn.lannenia.weather.module.weather.model.bean.WeatherHistoryBean;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import cn.lannenia.wlweather.callback.DataCallback;
import cn.lannenia.wlweather.base.BasePresenter;
import cn.lannenia.wlweather.repository.WeatherRepository;
import cn.lannenia.wlweather.utils.StringUtils;
import cn.lannenia.wlweather.view.CurrentWeatherView;
import cn.lannenia.wlweather.model.DataModel;

/**
 * @Description: 历史天气
 */
public class HistoryWeatherPresenter implements BasePresenter {

    private final CurrentWeatherView mView;
    private final WeatherRepository mModel;
    private final DataModel mVipModel;
    /**
     * Last non-empty city key passed to getHistoryWeather; null until one is given.
     */
    private String mCityKey;
    private String mSelectDate;

    public HistoryWeatherPresenter(CurrentWeatherView mView) {
        this.mView = mView;
        mModel = new WeatherRepository();
        mVipModel = new DataModel();
    }

    @Override
    public void clear() {
        mModel.cancelRequests();
    }

    public String getSelectDate() {
        return mSelectDate;
    }

    public void setSelectDate(String selectDate) {
        mSelectDate = selectDate;
    }

    /**
     * 获取历史天气
     */
    public void getHistoryWeather(String cityKey, String itemTime) {
        //1. 更新参数
        if (!StringUtils.isEmpty(cityKey)) {
            this.mCityKey = cityKey;
        }
        if (!StringUtils.isEmpty(itemTime)) {
            this.mSelectDate = itemTime;
        }
        //2. 请求网络
        mModel.fetchHistory(this.mCityKey, mSelectDate, new DataCallback<WeatherHistoryBean>() {
            @Override
            public void onFinish() {
                mView.hideLoading();
            }

            @Override
            public void onFail(String code, String detail) {
                mView.showError(code);
            }

            @Override
            public void onEmpty() {
                mView.showEmpty();
            }

            public void onCache() {
                mView.hideLoading();
            }

            @Override
            public void onSuccess(WeatherHistoryBean result) {
                mView.hideLoading();
                if(result == null) return;
                mView.showWeather(result.target_day);
                // The comparison is shown only when this call passed a city key itself, not when
                // it reused the stored one.
                if (!StringUtils.isEmpty(cityKey)) {
                    mView.showWeatherCompare(result.yesterday, result.today);
                }
            }
        });
    }


    /**
     * 加载本地的城市列表
     */
    public void loadDbCitiesData() {
        // concat subscribes to loadCityList only after loadCityIndex completes; the emitted flags
        // are ignored and errors are only printed.
        Observable.concat(mVipModel.loadCityIndex(), mVipModel.loadCityList())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean iVipCitiesList) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
