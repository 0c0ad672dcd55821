/*
 * Broadcasts WeatherMainActivity's city-count-changed action after a city is added; the name and
 * key passed in are not put in the intent.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.content.Intent;

import cn.ralvitor.ecalendar.common.ApplicationManager;

/** 城市增加后通知天气页等城市列表有变 */
class CityChangeHelper {
    static void onCityAdded(String cityName, String cityKey) {
        ApplicationManager.appContext.sendBroadcast(new Intent(WeatherMainActivity.cityNumChangedAction));
    }
}
