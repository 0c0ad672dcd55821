/*
 * Applies the background loads' results on the handler's thread. Message 1 carries WeatherData for
 * the header temperature. Message 2 means upcomingAlarms is ready to be copied into the displayed
 * list.
 */
package cn.ralvitor.ecalendar.tools.alarm;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.model.WeatherData;

/** 1: the weather of the header; 2: the alarms loadAlarms read. */
class UiHandler extends Handler {
    private final AlarmViewFragment fragment;

    UiHandler(AlarmViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            fragment.weatherData = (WeatherData) msg.obj;
            fragment.layout_weather.setVisibility(View.VISIBLE);
            fragment.tv_temperature.setText(fragment.weatherData.nowTemp + "°");
        } else if (msg.what == 2) {
            // Copies into allAlarms, the list the click listeners index, so the rows and the data
            // they open stay in step.
            fragment.allAlarms.clear();
            fragment.allAlarms.addAll(fragment.upcomingAlarms);
            // The adapter is built on the first load only; later loads reuse it and notify it of
            // the change.
            if (fragment.alarmAdapter == null) {
                fragment.alarmAdapter = new AlarmAdapter(fragment);
                fragment.lv_alarms.setAdapter(fragment.alarmAdapter);
            } else {
                fragment.alarmAdapter.notifyDataSetChanged();
            }
            fragment.refreshAlarmView();
        }
    }
}
