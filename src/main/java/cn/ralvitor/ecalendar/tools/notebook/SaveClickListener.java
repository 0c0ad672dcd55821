package cn.ralvitor.ecalendar.tools.notebook;

import android.view.View;

import cn.ralvitor.ecalendar.longshi.R;

/** "Save" in the discard dialog: acts as the save button, checks included. */
class SaveClickListener implements View.OnClickListener {
    private final NoteAddGroupActivity activity;

    SaveClickListener(NoteAddGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onClick(activity.findViewById(R.id.btn_noteaddgroup_save));
    }
}
