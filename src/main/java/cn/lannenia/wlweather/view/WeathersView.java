/*
 * Contract for a screen that is shown one combined weathers result from the presenter.
 */
package cn.lannenia.wlweather.view;

import cn.lannenia.weather.module.weather.model.bean.WeathersBean;

public interface WeathersView extends BaseView {
    void showWeathersInfo(WeathersBean result);
}
