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
        AlarmViewFragment f = fragment;
        if (msg.what == 1) {
            f.dataAdapter = (WeatherData) msg.obj;
            f.layout_weather.setVisibility(View.VISIBLE);
            f.tv_temperature.setText(f.dataAdapter.nowTemp + "°");
        } else if (msg.what == 2) {
            f.allAlarms.clear();
            f.allAlarms.addAll(f.upcomingAlarms);
            if (f.alarmAdapter == null) {
                f.alarmAdapter = new AlarmAdapter(f);
                f.lv_alarms.setAdapter(f.alarmAdapter);
            } else {
                f.alarmAdapter.notifyDataSetChanged();
            }
            f.refreshAlarmView();
        }
    }
}
