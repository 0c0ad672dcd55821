/*
 * Keeps the weather notice switch in two places on each change: the activity's noticeEnabled field
 * and the stored preference set through setWeatherNoticeOn.
 */
package cn.ralvitor.ecalendar.settings;

import android.widget.CompoundButton;

/** Stores the weather notice switch of WeatherNoticeSettingActivity. */
class NoticeCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final WeatherNoticeSettingActivity activity;

    NoticeCheckListener(WeatherNoticeSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.noticeEnabled = isChecked;
        activity.prefs.setWeatherNoticeOn(isChecked);
    }
}
