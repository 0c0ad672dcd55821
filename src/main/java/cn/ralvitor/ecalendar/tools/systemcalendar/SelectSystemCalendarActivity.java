/*
 * Shows one check box bound to AlarmHelper's system-calendar setting. It starts from the stored
 * value and writes each change straight back, so there is no save step.
 */
package cn.ralvitor.ecalendar.tools.systemcalendar;

import android.os.Bundle;
import android.widget.CheckBox;

import cn.ralvitor.ecalendar.common.AlarmHelper;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.longshi.R;

/** Whether the phone's own calendar events show in this calendar. */
public class SelectSystemCalendarActivity extends EFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_system_calendar_activity);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        final AlarmHelper prefs = AlarmHelper.getInstance(this);
        CheckBox box = (CheckBox) findViewById(R.id.checkBox_system_calendar);
        box.setChecked(prefs.isSystemCalendarShown());
        // The listener is attached after setChecked, so the initial state is not written back.
        box.setOnCheckedChangeListener((b, checked) -> prefs.setSystemCalendarShown(checked));
    }
}
