/*
 * Loads one page of a group's notes on a background thread and posts the filled request to the
 * handler as message 1. The request object carries the page number in and the notes and the "more"
 * flag out. pause() and resume() gate delivery: messages produced while paused are held in a list
 * and sent, in arrival order, when resume() runs.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.manager.DatabaseManager;
import cn.ralvitor.ecalendar.manager.NoticeDao;
import cn.ralvitor.ecalendar.model.NoteData;

import java.util.ArrayList;

/**
 * Reads a page of notes (20, newest first) off the main thread and hands the request back as
 * message 1; while paused the answers wait for resume.
 */
class NoteRequester {
    static final int PAGE = 20;
    private final Context context;
    private final Handler handler;
    private boolean paused;
    private final ArrayList<Message> waiting = new ArrayList<>();

    NoteRequester(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    void request(final NoteRequest request) {
        new Thread() {
            @Override
            public void run() {
                // The second argument is page * PAGE, e.g. 40 for page 2; earlier pages' rows come
                // back too and are skipped below.
                Cursor c = NoticeDao.getInstance(context).queryNotes(request.groupId, request.page * PAGE);
                if (c != null) {
                    // Starts at the page's first row, row 20 for page 2. A cursor with too few
                    // rows makes moveToPosition false, so nothing is added.
                    for (boolean row = c.moveToPosition((request.page - 1) * PAGE); row; row = c.moveToNext()) {
                        NoteData note = DatabaseManager.fromCursor(c, new NoteData());
                        note.jsonStringToBean(note.data);
                        note.text = TextUtils.isEmpty(note.note) ? note.title : note.note;
                        request.notes.add(note);
                    }
                    // A full count means there may be another page: page 2 with 40 rows sets
                    // hasMore, 33 rows clears it.
                    request.hasMore = c.getCount() == request.page * PAGE;
                    c.close();
                }
                // Sent even when the cursor is null, with no notes and hasMore left as it was.
                deliver(handler.obtainMessage(1, request));
            }
        }.start();
    }

    /**
     * Synchronized with pause() and resume() so a message can't slip past a pause or be queued
     * after the queue is flushed.
     */
    private synchronized void deliver(Message msg) {
        if (paused) {
            waiting.add(msg);
        } else {
            msg.sendToTarget();
        }
    }

    synchronized void pause() {
        paused = true;
    }

    synchronized void resume() {
        paused = false;
        for (Message msg : waiting) {
            msg.sendToTarget();
        }
        waiting.clear();
    }
}
