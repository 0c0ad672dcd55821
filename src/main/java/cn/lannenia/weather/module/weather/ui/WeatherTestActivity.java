/*
 * Screen pairing ApiTestPresenter with the WeathersView callback; onCreate sets no content view,
 * and showWeathersInfo discards whatever result it receives.
 */
package cn.lannenia.weather.module.weather.ui;

import android.os.Bundle;

import cn.lannenia.weather.common.ui.AppBaseActivity;
import cn.lannenia.weather.module.weather.model.bean.WeathersBean;
import cn.lannenia.wlweather.citymanage.ApiTestPresenter;
import cn.lannenia.wlweather.view.WeathersView;

public class WeatherTestActivity extends AppBaseActivity<ApiTestPresenter, WeathersView> implements WeathersView {

    @Override
    protected Class<ApiTestPresenter> getPresenterClass() {
        return ApiTestPresenter.class;
    }

    @Override
    protected Class<WeathersView> getViewClass() {
        return WeathersView.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Results delivered here are dropped, so nothing on screen changes.
     */
    @Override
    public void showWeathersInfo(WeathersBean result) {

    }
}
