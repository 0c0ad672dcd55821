/*
 * Loads typhoon data for the city key last saved in WeatherRepository and passes each outcome to
 * TyphoonView. Only start, network error, failure and success are handled, and no hide call is
 * made on finish. clear cancels a pending typhoon request through the repository.
 */
package cn.lannenia.wlweather.citymanage;

import cn.lannenia.weather.module.weather.model.bean.WeatherTyphoonBean;
import cn.lannenia.wlweather.base.BasePresenter;
import cn.lannenia.wlweather.callback.DataCallback;
import cn.lannenia.wlweather.repository.WeatherRepository;
import cn.lannenia.wlweather.view.TyphoonView;

public class TyphoonPresenter implements BasePresenter {
    private final WeatherRepository mModel;
    private final TyphoonView mView;

    public TyphoonPresenter(TyphoonView view) {
        mView = view;
        mModel = new WeatherRepository();
    }

    @Override
    public void clear() {
        mModel.cancelTyphoonRequest();
    }

    public void getTyphoonData() {
        // The key is read when the call is made, so it follows the latest saveLocatedCityKey, for
        // example from CityPresenter.
        String cityKey = WeatherRepository.getLocatedCityKey();
        mModel.fetchTyphoon(cityKey, new DataCallback<WeatherTyphoonBean>() {

            @Override
            public void onStart() {
                mView.showRefreshing();
            }

            @Override
            public void onNetError() {
                mView.showNoNetwork();
            }

            @Override
            public void onFail(String code, String msg) {
                // The view receives the error code, not the message text.
                mView.showError(code);
            }

            @Override
            public void onSuccess(WeatherTyphoonBean data) {
                mView.showTyphoon(data);
            }
        });
    }
}
