package cn.ralvitor.ecalendar;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

/**
 * 200: first showing of the selected date in the title; 12: data changed, reload the pages;
 * WEATHER: the weather summary loaded by WeatherLoadThread.
 */
class FragmentHandler extends Handler {
    static final int WEATHER = 13;
    private final ECalendarFragment fragment;

    FragmentHandler(ECalendarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 200:
                fragment.pageViewListener.onDateChanged(fragment.selectedYear,
                        fragment.selectedMonth, fragment.selectedDay);
                break;
            case 12:
                fragment.refreshPages(0);
                break;
            case WEATHER:
                fragment.weatherJson = (JSONObject) msg.obj;
                fragment.setWeatherIcon(fragment.weatherJson);
                break;
            default:
                break;
        }
    }
}
