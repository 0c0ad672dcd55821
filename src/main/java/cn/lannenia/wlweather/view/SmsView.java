/*
 * SMS screen contract: show a city, then close on success.
 */
package cn.lannenia.wlweather.view;

import cn.lannenia.weather.data.entity.City;

public interface SmsView extends BaseView {
    void showCity(City city);

    void finishWithSuccess();
}
