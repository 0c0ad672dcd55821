package cn.ralvitor.ecalendar.tools.notebook;

import android.view.View;

/** "Cancel" when saving an empty note that is recording: the recording goes on. */
class SaveCancelClickListener implements View.OnClickListener {
    SaveCancelClickListener(AddRichNoteActivity activity) {
    }

    @Override
    public void onClick(View v) {
    }
}
