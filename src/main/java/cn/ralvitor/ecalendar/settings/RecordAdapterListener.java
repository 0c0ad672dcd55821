/*
 * Stores the id of the note picked through a row's mark as editingNoteId. Unlike a tap on the row
 * itself, this leaves selectionIndex as it was.
 */
package cn.ralvitor.ecalendar.settings;

import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.tools.record.RecordAdapter;

/** A row's mark picks that note for the widget. */
class RecordAdapterListener implements RecordAdapter.Listener {
    private final ConfigureNote2x2Activity activity;

    RecordAdapterListener(ConfigureNote2x2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onRecordPicked(EcalendarTableDataBean bean) {
        activity.editingNoteId = bean.id;
    }
}
