/*
 * Reads one page of notes on a new thread per request and hands it to the listener, holding the
 * result back while the loader is paused. loadRecords builds the page from a cursor, deliver
 * stores it as a pending callback under the object's lock, and resume runs that callback and then
 * clears it.
 */
package cn.ralvitor.ecalendar.tools.record;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.manager.DatabaseManager;
import cn.ralvitor.ecalendar.manager.NoticeDao;

/**
 * Loads the notes of a group (groupId &lt;= 0: all) 20 a page off the main thread. While paused, a
 * finished page waits and is handed over on resume.
 */
public class RecordLoader {
    public interface Listener {
        void onLoaded(List<EcalendarTableDataBean> records, int page, boolean more);
    }

    private static final int PAGE = 20;
    private final Context context;
    private final Listener listener;
    private boolean paused;
    private Runnable pending;

    public RecordLoader(Context context, Listener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    /**
     * Pages count from 1: page 2 keeps cursor rows 20 to 39, and reports more when the cursor
     * holds over 40 rows.
     */
    public void loadRecords(final int groupId, final int page) {
        new Thread(() -> {
            ArrayList<EcalendarTableDataBean> list = new ArrayList<>();
            Cursor c = NoticeDao.getInstance(context).queryNotes(groupId, page * PAGE + 1);
            try {
                for (int i = 0; c.moveToNext(); i++) {
                    if (i >= (page - 1) * PAGE && i < page * PAGE) list.add(DatabaseManager.fromCursor(c, new EcalendarTableDataBean()));
                }
                deliver(list, page, c.getCount() > page * PAGE);
            } finally {
                c.close();
            }
        }).start();
    }

    /**
     * Only the latest page waits, because a second delivery while paused replaces the first. When
     * the loader is not paused, the listener runs on the loading thread.
     */
    private synchronized void deliver(List<EcalendarTableDataBean> list, int page, boolean more) {
        pending = () -> listener.onLoaded(list, page, more);
        if (!paused) resume();
    }

    public synchronized void pause() {
        paused = true;
    }

    public synchronized void resume() {
        paused = false;
        if (pending != null) pending.run();
        pending = null;
    }
}
