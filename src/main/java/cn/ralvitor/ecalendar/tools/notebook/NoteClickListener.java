/*
 * Sends each editor button to its action by comparing the clicked view with the activity's views.
 * Views that match none of them do nothing.
 */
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
        if (v == activity.mSave) {
            activity.saveAndExit();
        } else if (v == activity.mBack) {
            // Back behaves the same as the hardware back key, because it goes through onKeyDown.
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        } else if (v == activity.mRl_mybook_bg) {
            Intent intent = new Intent(activity, NoteBookGroupActivity.class);
            intent.putExtra("isAdd", true);
            // Request 7 lets the activity's result handling tell the chosen group apart from other
            // results.
            activity.startActivityForResult(intent, 7);
        } else if (v == activity.mImage) {
            activity.pictureListener.onPictureClick();
        } else if (v == activity.mRecord) {
            activity.checkRecordPermission(true);
        } else if (v == activity.mInfo) {
            // The details dialog is made once and reused, and it keeps the mNotebook it got when
            // it was created.
            if (activity.mNoteMediaHelper == null) {
                activity.mNoteMediaHelper = new NoteMediaHelper(activity, activity.mNotebook, activity.pictureListener);
            }
            activity.mNoteMediaHelper.show();
        }
    }
}
