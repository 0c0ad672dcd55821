/*
 * Takes a finished recording: it removes the recorder, brings back the editor, and, if the file
 * exists, adds it to voiceList and inserts it into the body.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.view.View;

import cn.ralvitor.ecalendar.bean.NoteBookMediaBean;

import java.io.File;

/** A finished recording joins the note's voices and the editor's text; the recorder goes. */
class NoteRecorderListener implements RecordListener {
    private final AddRichNoteActivity activity;

    NoteRecorderListener(AddRichNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRecordFinished(String path) {
        // The recorder is removed even when no file was made; commitAllowingStateLoss lets this
        // run after the activity has saved its state.
        if (activity.voiceRecorder != null) {
            activity.getSupportFragmentManager().beginTransaction().remove(activity.voiceRecorder).commitAllowingStateLoss();
            activity.voiceRecorder = null;
        }
        activity.mRecordLL.setVisibility(View.GONE);
        activity.mMainLL.setVisibility(View.VISIBLE);
        // A null path or a missing file only restores the layout; nothing is added.
        if (path == null || !new File(path).exists()) {
            return;
        }
        NoteBookMediaBean bean = new NoteBookMediaBean();
        bean.path = path;
        bean.name = activity.getFileName(path);
        // The size is the file's length in bytes, kept as text.
        bean.size = String.valueOf(new File(path).length());
        bean.action = "A";
        bean.type = 2;
        activity.mNotebook.voiceList.add(bean);
        // The note is marked changed, since the body gains content without typing.
        activity.mLoadAfterChanged = true;
        activity.mBody.insertVideo(path, "", activity);
    }
}
