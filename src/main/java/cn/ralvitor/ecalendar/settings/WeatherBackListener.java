package cn.ralvitor.ecalendar.settings;

import android.view.View;

/** Back button of WeatherNoticeSettingActivity: leaves through exitActivity, like the back key. */
class WeatherBackListener implements View.OnClickListener {
    private final WeatherNoticeSettingActivity activity;

    WeatherBackListener(WeatherNoticeSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.exitActivity();
    }
}
