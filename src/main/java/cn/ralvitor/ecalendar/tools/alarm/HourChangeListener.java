/*
 * Forwards every change of the hour wheel to the setting screen, so its time-to-ring text follows
 * the chosen hour; the old and new values are not read.
 */
package cn.ralvitor.ecalendar.tools.alarm;

import cn.lannenia.weather.common.widget.wheel.OnWheelChangedListener;
import cn.lannenia.weather.common.widget.wheel.WheelView;

/** Turning the hour wheel refreshes the time-to-ring text. */
class HourChangeListener implements OnWheelChangedListener {
    private final AlarmSettingActivity activity;

    HourChangeListener(AlarmSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        activity.updateTimingText();
    }
}
