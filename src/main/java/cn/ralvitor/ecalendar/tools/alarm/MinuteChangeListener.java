/*
 * Forwards every change of the minute wheel to the setting screen, so its time-to-ring text
 * follows the chosen minute; the old and new values are not read.
 */
package cn.ralvitor.ecalendar.tools.alarm;

import cn.lannenia.weather.common.widget.wheel.OnWheelChangedListener;
import cn.lannenia.weather.common.widget.wheel.WheelView;

/** Turning the minute wheel refreshes the time-to-ring text. */
class MinuteChangeListener implements OnWheelChangedListener {
    private final AlarmSettingActivity activity;

    MinuteChangeListener(AlarmSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        activity.updateTimingText();
    }
}
