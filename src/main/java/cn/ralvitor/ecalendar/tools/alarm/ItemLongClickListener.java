/*
 * A long press on an alarm asks for confirmation. OK then deletes the stored alarm, cancels its
 * reminder by the same id, reloads the list and tells the optional change listener.
 */
package cn.ralvitor.ecalendar.tools.alarm;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.bean.AlarmEvent;
import cn.ralvitor.ecalendar.common.ConfirmDialog;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.ReminderManager;

/** Asks, then deletes the long-pressed alarm and reloads the list. */
class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    private final AlarmViewFragment fragment;

    ItemLongClickListener(AlarmViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        int index = position - fragment.lv_alarms.getHeaderViewsCount();
        // Returning false for rows outside allAlarms leaves the long press unconsumed.
        if (index < 0 || index >= fragment.allAlarms.size()) return false;
        final AlarmEvent a = fragment.allAlarms.get(index);
        final ConfirmDialog dialog = new ConfirmDialog(fragment.activity);
        dialog.setMessage(R.string.isDel);
        dialog.setPositiveButton(R.string.btn_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every step uses the alarm captured at long-press time, not the position, because
                // the list may have changed before OK is tapped.
                fragment.deleteAlarm(a);
                ReminderManager.getInstance(fragment.activity).cancelReminder(a.id);
                fragment.onAlarmChanged(a.id);
                if (fragment.changeListener != null) fragment.changeListener.onNoticeChanged();
            }
        });
        dialog.setNegativeButton(R.string.btn_cancel, null);
        dialog.show();
        // True consumes the long press, so no ordinary item click follows it.
        return true;
    }
}
