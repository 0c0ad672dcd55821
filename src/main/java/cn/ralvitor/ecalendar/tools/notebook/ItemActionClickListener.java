package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Intent;
import android.view.View;

/** The row's action button: edits the group at the position in the button's tag (request 1 reloads the list). */
class ItemActionClickListener implements View.OnClickListener {
    private final NoteBookGroupActivity.GroupAdapter adapter;

    ItemActionClickListener(NoteBookGroupActivity.GroupAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int position = Integer.parseInt((String) v.getTag());
        Intent intent = new Intent(adapter.activity, NoteAddGroupActivity.class);
        intent.putExtra("noteGroupId", ((NoteBookGroupActivity) adapter.activity).groups.get(position).id);
        adapter.activity.startActivityForResult(intent, 1);
    }
}
