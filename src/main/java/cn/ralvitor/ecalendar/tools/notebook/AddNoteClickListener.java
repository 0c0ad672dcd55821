package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Intent;
import android.view.View;

/** "Write a note" in the empty list: a new note in the shown group. */
class AddNoteClickListener implements View.OnClickListener {
    private final NoteBookFragment fragment;

    AddNoteClickListener(NoteBookFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), AddRichNoteActivity.class);
        intent.putExtra("catid", fragment.getGroupId());
        fragment.startActivityForResult(intent, 102);
    }
}
