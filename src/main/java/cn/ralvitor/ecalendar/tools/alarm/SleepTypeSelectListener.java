/*
 * Stores the tapped row as the screen's sleepTypeIndex and shows the matching entry of sleepTypes,
 * which must share the list's row order.
 */
package cn.ralvitor.ecalendar.tools.alarm;

import android.view.View;
import android.widget.AdapterView;

class SleepTypeSelectListener implements AdapterView.OnItemClickListener {
    private final AlarmSettingActivity activity;

    SleepTypeSelectListener(AlarmSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.sleepTypeIndex = position;
        activity.sleepTypeView.setText(activity.sleepTypes[position]);
    }
}
