package cn.ralvitor.ecalendar.tools.notebook;

import android.view.View;

/** "Save" on leaving a changed note (type 2), or an emptied one (type 1, which deletes it). */
class SaveNoteClickListener implements View.OnClickListener {
    private final AddRichNoteActivity activity;

    SaveNoteClickListener(AddRichNoteActivity activity, int actionType) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveAndExit();
    }
}
