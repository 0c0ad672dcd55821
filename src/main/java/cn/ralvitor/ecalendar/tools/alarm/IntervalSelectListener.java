/*
 * Records the tapped interval row as the screen's intervalIndex and shows its text; choices must
 * line up with the list's rows by position.
 */
package cn.ralvitor.ecalendar.tools.alarm;

import android.view.View;
import android.widget.AdapterView;

class IntervalSelectListener implements AdapterView.OnItemClickListener {
    private final AlarmSettingActivity activity;
    private final String[] choices;

    IntervalSelectListener(AlarmSettingActivity activity, String[] choices) {
        this.activity = activity;
        this.choices = choices;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.intervalIndex = position;
        activity.sleepTimeView.setText(choices[position]);
    }
}
