/*
 * Turns each existing picked file into a new picture bean marked "A". Each bean goes to the
 * activity's handler as message 3, and message 4 follows once all are sent.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import cn.ralvitor.ecalendar.bean.NoteBookMediaBean;

import java.io.File;
import java.util.ArrayList;

/** Adds picked pictures to the note one by one (message 3 each), then message 4. */
class PictureThread extends Thread {
    private final AddRichNoteActivity activity;
    private final ArrayList<String> paths;

    PictureThread(AddRichNoteActivity activity, ArrayList<String> paths, ArrayList<Integer> orientations, int actionType) {
        this.activity = activity;
        this.paths = paths;
    }

    @Override
    public void run() {
        for (String path : paths) {
            // Paths whose file is gone are skipped without a message.
            if (!new File(path).exists()) {
                continue;
            }
            NoteBookMediaBean bean = new NoteBookMediaBean();
            bean.path = path;
            bean.name = activity.getFileName(path);
            bean.size = String.valueOf(new File(path).length());
            bean.action = "A";
            bean.type = 1;
            // Posted from this thread; the handler runs it on its own looper.
            activity.handler.obtainMessage(3, bean).sendToTarget();
        }
        // Sent even when no picture was added.
        activity.handler.sendEmptyMessage(4);
    }
}
