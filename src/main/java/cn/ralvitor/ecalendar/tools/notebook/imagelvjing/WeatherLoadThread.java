package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import cn.ralvitor.ecalendar.common.SettingsManager;

/**
 * Would put the note day's weather for the city on the fast-add note. The calendar half has no
 * weather store yet (WeatherStorage is missing), so the note keeps just its city.
 */
class WeatherLoadThread extends Thread {
    WeatherLoadThread(DealImageActivity activity, String city, SettingsManager settings, int month, int year, int date) {
    }
}
