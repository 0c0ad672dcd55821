/*
 * Loads the stored weather for the city key held in settings, off the UI thread. It finds the
 * entry for the given year, month and date, and copies that day's type, high and low onto the
 * activity's note.
 */
package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import cn.ralvitor.ecalendar.bean.WeatherBean;
import cn.ralvitor.ecalendar.bean.WeathersBean;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.weather.WeatherStorage;

/** Puts the note day's weather of the user's city (as last fetched) on the fast-add note. */
class WeatherLoadThread extends Thread {
    private final DealImageActivity activity;
    private final SettingsManager settings;
    private final int month, year, date;

    WeatherLoadThread(DealImageActivity activity, String city, SettingsManager settings, int month, int year, int date) {
        this.activity = activity;
        this.settings = settings;
        this.month = month;
        this.year = year;
        this.date = date;
    }

    @Override
    public void run() {
        WeathersBean weathers = WeatherStorage.loadWeathers(activity, settings.getCityKey());
        // No stored weather, or a negative position, leaves the note's weather untouched.
        int i = weathers == null ? -1 : weathers.getFixeddayPosition(year, month, date);
        if (i >= 0) {
            final WeatherBean day = weathers.weatherList.get(i);
            // The note fields are written on the UI thread, not on this one.
            activity.runOnUiThread(() -> {
                activity.noteBook.weather = day.daytype;
                activity.noteBook.temph = day.high;
                activity.noteBook.templ = day.low;
            });
        }
    }
}
