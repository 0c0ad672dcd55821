/*
 * Toggles the checked state of the tapped weekday; the change stays pending until the dialog's OK
 * copies it into weekFlags.
 */
package cn.ralvitor.ecalendar.tools.alarm;

import android.view.View;
import android.widget.AdapterView;

class WeekItemClickListener implements AdapterView.OnItemClickListener {
    private final AlarmSettingActivity activity;

    WeekItemClickListener(AlarmSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.weekBeans.get(position).checked = !activity.weekBeans.get(position).checked;
    }
}
