/*
 * Opens the tapped note in AddRichNoteActivity, passing its id and group id.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.model.NoteData;

/** A note row opens the note in the editor. */
class ListItemClickListener implements AdapterView.OnItemClickListener {
    private final NoteBookFragment fragment;

    ListItemClickListener(NoteBookFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        // Rows that are not notes, such as headers or footers, do nothing.
        if (item instanceof NoteData) {
            Intent intent = new Intent(fragment.getActivity(), AddRichNoteActivity.class);
            intent.putExtra("noteId", ((NoteData) item).id);
            intent.putExtra("catid", ((NoteData) item).catId);
            // Started through the fragment, so the fragment's onActivityResult receives request
            // 102.
            fragment.startActivityForResult(intent, 102);
        }
    }
}
