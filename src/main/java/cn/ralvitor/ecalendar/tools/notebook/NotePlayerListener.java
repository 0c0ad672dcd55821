/*
 * Reacts to the recording player's events: a toast while downloading, showing the clip's path once
 * it is fetched, and switching back to the editor when playback ends.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.view.View;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

/** The note's recording player: says when the clip is fetched; once played, the player goes. */
class NotePlayerListener implements PlaybackListener {
    private final AddRichNoteActivity activity;

    NotePlayerListener(AddRichNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownload() {
        CalendarUtils.showToast(activity, R.string.downloading_record);
    }

    @Override
    public void onDownloadSuccessed(String path) {
        // The downloaded file's path is handed to the display.
        activity.showImageFragment(path);
    }

    @Override
    public void onCompletion() {
        // An empty path clears the display, and the layout swap undoes NoteHandler's message 13.
        activity.showImageFragment("");
        activity.mRecordLL.setVisibility(View.GONE);
        activity.mMainLL.setVisibility(View.VISIBLE);
    }
}
