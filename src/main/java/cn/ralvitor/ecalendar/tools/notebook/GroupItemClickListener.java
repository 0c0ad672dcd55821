/*
 * Returns the tapped group to the caller as catid and labelName in a RESULT_OK intent, then leaves
 * through exitActivity.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.bean.EcalendarNoteBookGroupBean;

/** Returns the picked group as "catid" and "labelName". */
class GroupItemClickListener implements AdapterView.OnItemClickListener {
    private final NoteBookGroupActivity activity;

    GroupItemClickListener(NoteBookGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes activity.groups directly, so the list rows must be in the same order as
        // groups, with no extra rows before them.
        EcalendarNoteBookGroupBean bean = activity.groups.get(position);
        Intent intent = new Intent();
        intent.putExtra("catid", bean.id);
        intent.putExtra("labelName", bean.labelName);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.exitActivity();
    }
}
