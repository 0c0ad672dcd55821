/*
 * Typhoon screen contract: the presenter hands over one typhoon result to show.
 */
package cn.lannenia.wlweather.view;

import cn.lannenia.weather.module.weather.model.bean.WeatherTyphoonBean;

public interface TyphoonView extends BaseView {
    void showTyphoon(WeatherTyphoonBean weatherTyphoonBean);
}
