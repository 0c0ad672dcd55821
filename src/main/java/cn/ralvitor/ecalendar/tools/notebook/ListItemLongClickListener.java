/*
 * Deletes a note after a long press and confirmation. The order is: update the database, tell the
 * widget, start a sync, and reload the list from the database.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.common.ConfirmDialog;
import cn.ralvitor.ecalendar.common.broadcast.BroadcastHelper;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.EventDbManager;
import cn.ralvitor.ecalendar.model.NoteData;
import cn.ralvitor.ecalendar.sync.SynService;

/** A long press on a note asks to delete it: flagged deleted (7), synced, the list reloads. */
class ListItemLongClickListener implements AdapterView.OnItemLongClickListener {
    private final NoteBookFragment fragment;

    ListItemLongClickListener(NoteBookFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        // Returning false for rows that are not notes leaves the press to the list's normal
        // handling.
        if (!(item instanceof NoteData)) {
            return false;
        }
        final NoteData note = (NoteData) item;
        ConfirmDialog dialog = new ConfirmDialog(fragment.getActivity());
        dialog.setTitle(R.string.notice);
        dialog.setMessage(R.string.isDel);
        dialog.setPositiveButton(R.string.delete, v -> {
            // The row is only flagged, not removed, so the sync that follows can report the
            // deletion.
            EventDbManager.getInstance(fragment.getActivity()).updateFlag(note.id, 7, 0, true);
            // This broadcast lets the notebook widget redraw from the changed database.
            BroadcastHelper.sendBroadcast(fragment.getActivity(), "cn.ralvitor.ecalendar.longshi_ACTION_SUISENT_ACTION_NOTEBOOKWIDGET_DBCHANGED");
            SynService.startSync(fragment.getActivity());
            // The list reloads after the flag is written, so the deleted note is no longer read
            // back.
            fragment.reloadNotes();
        });
        dialog.setNegativeButton(fragment.getString(R.string.btn_cancel), null);
        dialog.show();
        // True consumes the press, so the item click does not also open the note.
        return true;
    }
}
