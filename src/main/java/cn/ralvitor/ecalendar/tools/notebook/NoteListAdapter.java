/*
 * Draws the notebook's rows from a list the caller provides. In edit mode each row has a check box
 * that writes straight into its NoteData.isCheck.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.model.NoteData;

import java.util.ArrayList;

/** The notebook's rows: the note's text, its date and time; in edit mode a check box each. */
class NoteListAdapter extends BaseAdapter {
    private final Activity activity;
    private boolean editMode;
    /**
     * Starts empty, so the adapter shows no rows before setData.
     */
    private ArrayList<NoteData> notes = new ArrayList<>();

    NoteListAdapter(Activity activity, boolean editMode) {
        this.activity = activity;
        this.editMode = editMode;
    }

    /**
     * Neither setter notifies the list; the caller must call notifyDataSetChanged to redraw.
     */
    void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    void setData(ArrayList<NoteData> notes) {
        // The caller's list is kept, not copied, so later changes to it show up on the next
        // redraw.
        this.notes = notes;
    }

    @Override
    public int getCount() {
        return notes.size();
    }

    @Override
    public Object getItem(int position) {
        return notes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return notes.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, so every field below is set again for the new position.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.notebook_list_item, parent, false);
        }
        final NoteData note = notes.get(position);
        ((TextView) convertView.findViewById(R.id.tv_note_text)).setText(note.text);
        ((TextView) convertView.findViewById(R.id.tv_note_date)).setText(note.dateString + " " + note.timeString);
        CheckBox check = (CheckBox) convertView.findViewById(R.id.cb_note_check);
        check.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // The old listener is removed first; otherwise setChecked on a recycled row would write
        // into the note it showed before.
        check.setOnCheckedChangeListener(null);
        check.setChecked(note.isCheck);
        // Check changes go only into the note object; nothing is saved here.
        check.setOnCheckedChangeListener((button, checked) -> note.isCheck = checked);
        return convertView;
    }
}
