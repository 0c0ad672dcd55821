/*
 * Turns a tap on the alarm list into an edit. The alarm's id, title, hour and minute go as extras
 * to the setting screen, started for a result with request code 100.
 */
package cn.ralvitor.ecalendar.tools.alarm;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.bean.AlarmEvent;

/** Opens the tapped alarm in AlarmSettingActivity (position 0 is the header). */
class ItemClickListener implements AdapterView.OnItemClickListener {
    private final AlarmViewFragment fragment;

    ItemClickListener(AlarmViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions count header views first, so with one header, position 1 maps to
        // allAlarms index 0.
        int index = position - fragment.lv_alarms.getHeaderViewsCount();
        // Taps on a header, or beyond the end of allAlarms, do nothing.
        if (index < 0 || index >= fragment.allAlarms.size()) return;
        AlarmEvent a = fragment.allAlarms.get(index);
        Intent intent = new Intent(fragment.activity, AlarmSettingActivity.class);
        intent.putExtra("alarmId", a.id);
        intent.putExtra("title", a.title);
        intent.putExtra("hour", a.hour);
        intent.putExtra("minute", a.minute);
        fragment.activity.startActivityForResult(intent, 100);
    }
}
