/*
 * Sends broadcasts on to the alarm fragment. An action ending in the weather-update text reloads
 * the header weather for the saved city. Any other action reloads the alarm list, given the alarm
 * id the intent carries.
 */
package cn.ralvitor.ecalendar.tools.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Weather updated: reload the header's weather; an alarm snoozed or closed: reload the list. */
class AlarmReceiver extends BroadcastReceiver {
    private final AlarmViewFragment fragment;

    AlarmReceiver(AlarmViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Matched by suffix, so any action ending in this text counts as a weather update.
        if (intent.getAction().endsWith("WEATHER_HAS_UPDATE")) {
            String key = fragment.settingsManager.getCityKey();
            // With no saved city key there is no city to look up, so nothing is loaded.
            if (key != null && !key.equals("")) {
                fragment.loadWeather(context, fragment.settingsManager.getCityName(), key, false);
            }
        } else {
            // -1 is passed when the intent carries no alarmId extra.
            fragment.onAlarmChanged(intent.getIntExtra("alarmId", -1));
        }
    }
}
