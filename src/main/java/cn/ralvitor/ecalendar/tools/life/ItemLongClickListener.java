/*
 * Long-pressing a message row on tab 2014 shows a ConfirmDialog. Its delete button starts a delete
 * task for that message's id and index; cancel only closes the dialog.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.common.ConfirmDialog;
import cn.ralvitor.ecalendar.longshi.R;

/** A long press on one of my messages offers to delete it. */
public class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    private final LifeMessageActivity activity;

    public ItemLongClickListener(LifeMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final int index = position - activity.listView.getHeaderViewsCount();
        // Returning false leaves the long press unhandled when another tab is shown, a task is
        // busy, or the row is a header or out of range.
        if (activity.currentTab != 2014 || activity.busy || index < 0 || index >= activity.messages.size()) return false;
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setTitle(activity.getString(R.string.wenxintishi));
        dialog.setMessage(activity.getString(R.string.life_msgdel_dialog));
        dialog.setPositiveButton(activity.getString(R.string.btn_delete),
                v -> activity.startMessageTask(String.valueOf(activity.messages.get(index).msgId), "delete", index));
        dialog.setNegativeButton(activity.getString(R.string.btn_cancel), null);
        dialog.show();
        return true;
    }
}
