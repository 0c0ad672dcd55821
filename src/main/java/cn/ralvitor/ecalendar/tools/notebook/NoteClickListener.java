package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;


/**
 * The editor's buttons: save, back, the group (picked in the group list, request 7), pictures
 * (request 100), recording, and the note's date and weather.
 */
class NoteClickListener implements View.OnClickListener {
    private final AddRichNoteActivity activity;

    NoteClickListener(AddRichNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AddRichNoteActivity a = activity;
        if (v == a.mSave) {
            a.saveAndExit();
        } else if (v == a.mBack) {
            a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        } else if (v == a.mRl_mybook_bg) {
            Intent intent = new Intent(a, NoteBookGroupActivity.class);
            intent.putExtra("isAdd", true);
            a.startActivityForResult(intent, 7);
        } else if (v == a.mImage) {
            a.pictureListener.onPictureClick();
        } else if (v == a.mRecord) {
            a.checkRecordPermission(true);
        } else if (v == a.mInfo) {
            if (a.mNoteMediaHelper == null) {
                a.mNoteMediaHelper = new NoteMediaHelper(a, a.mNotebook, a.pictureListener);
            }
            a.mNoteMediaHelper.show();
        }
    }
}
