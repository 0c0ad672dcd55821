/*
 * Reads one note on a background thread and posts it to the editor's handler as message 1.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.database.Cursor;

import cn.ralvitor.ecalendar.bean.EcalendarTableNoteBook;
import cn.ralvitor.ecalendar.manager.DatabaseManager;
import cn.ralvitor.ecalendar.manager.EventDbManager;

/** Reads the note to edit, with its pictures and recordings, and hands it over as message 1. */
class LoadNoteThread extends Thread {
    private final AddRichNoteActivity activity;
    private final int id;

    LoadNoteThread(AddRichNoteActivity activity, int id) {
        this.activity = activity;
        this.id = id;
    }

    @Override
    public void run() {
        Cursor c = EventDbManager.getInstance(activity).getNoteCursor(id);
        // If no row has this id, nothing is sent and the editor keeps what it has.
        if (c.moveToFirst()) {
            EcalendarTableNoteBook note = DatabaseManager.fromCursor(c, new EcalendarTableNoteBook());
            // The stored data text fills the note's media lists, so this must run before the note
            // is handed over.
            note.jsonStringToBean(note.data);
            activity.handler.obtainMessage(1, note).sendToTarget();
        }
        // The cursor is closed whether or not a row was found.
        c.close();
    }
}
