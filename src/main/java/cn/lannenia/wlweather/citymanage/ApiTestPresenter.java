/*
 * Runs a one-off weather fetch for a given city key and passes each outcome of the repository
 * callback to the matching WeathersView method. An empty key shows the empty state and makes no
 * request. Otherwise fetchWeathers is called, and the callback's start and finish wrap the request
 * in the refresh indicator. clear does nothing, so a pending request is not cancelled when the
 * presenter is discarded.
 */
package cn.lannenia.wlweather.citymanage;

import cn.lannenia.weather.module.weather.model.bean.WeathersBean;
import cn.lannenia.wlweather.base.BasePresenter;
import cn.lannenia.wlweather.callback.DataCallback;
import cn.lannenia.wlweather.repository.WeatherRepository;
import cn.lannenia.wlweather.utils.StringUtils;
import cn.lannenia.wlweather.view.WeathersView;

public class ApiTestPresenter implements BasePresenter {
    private WeathersView mView;
    private WeatherRepository mWeatherModel;

    public ApiTestPresenter(WeathersView view) {
        mView = view;
        mWeatherModel = new WeatherRepository();
    }

    public void testApi(String cityKey) {
        if (StringUtils.isEmpty(cityKey)) {
            mView.showEmpty();
        } else {
            // Longitude and latitude are passed as zero, so the city is given to the repository
            // only through the key.
            mWeatherModel.fetchWeathers(cityKey, 0, 0, new DataCallback<WeathersBean>() {
                @Override
                public void onSuccess(WeathersBean data) {
                    mView.showWeathersInfo(data);
                }

                @Override
                public void onFail(String code, String msg) {
                    // The view gets the message text here, not the code, unlike the other
                    // presenters in this package.
                    mView.showError(msg);
                }

                @Override
                public void onNetError() {
                    mView.showNoNetwork();
                }

                @Override
                public void onTimeout() {
                    mView.showTimeout();
                }

                @Override
                public void onStart() {
                    mView.showRefreshing();
                }

                @Override
                public void onFinish() {
                    mView.hideRefreshing();
                }
            });
        }
    }

    @Override
    public void clear() {

    }
}
