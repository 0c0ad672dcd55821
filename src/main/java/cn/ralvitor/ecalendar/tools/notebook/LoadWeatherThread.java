/*
 * Looks up the stored forecast for the user's city off the UI thread. If the forecast covers the
 * note's day, it copies that day's weather and temperatures onto the note.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import cn.ralvitor.ecalendar.bean.WeatherBean;
import cn.ralvitor.ecalendar.bean.WeathersBean;
import cn.ralvitor.ecalendar.weather.WeatherStorage;

/** Puts the note day's weather of the user's city (as last fetched) on the note. */
class LoadWeatherThread extends Thread {
    private final AddRichNoteActivity activity;
    private final int month, year, date;

    LoadWeatherThread(AddRichNoteActivity activity, int month, int year, int date) {
        this.activity = activity;
        this.month = month;
        this.year = year;
        this.date = date;
    }

    @Override
    public void run() {
        WeathersBean weathers = WeatherStorage.loadWeathers(activity, activity.mSettingsManager.getCityKey());
        // A missing forecast is treated like a day that is not in it: the position becomes -1 and
        // nothing changes.
        int i = weathers == null ? -1 : weathers.getFixeddayPosition(year, month, date);
        if (i >= 0) {
            final WeatherBean day = weathers.weatherList.get(i);
            // The note is written on the UI thread, the same thread as the editor, so the two do
            // not race.
            activity.runOnUiThread(() -> {
                activity.mNotebook.weather = day.daytype;
                activity.mNotebook.temph = day.high;
                activity.mNotebook.templ = day.low;
            });
        }
    }
}
