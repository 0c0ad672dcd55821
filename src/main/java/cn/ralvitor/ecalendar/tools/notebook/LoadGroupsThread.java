/*
 * Builds the group list on a background thread and posts it to the group screen's handler. The
 * list has an "all notes" entry only outside add mode, then the default group, then each stored
 * group with a count of its notes. Each group needs one query of its own to count notes.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Context;
import android.database.Cursor;

import cn.ralvitor.ecalendar.bean.EcalendarNoteBookGroupBean;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.EventDbManager;
import cn.ralvitor.ecalendar.manager.NoticeDao;

import java.util.ArrayList;

/** Reads the groups (all notes -2 unless adding, default -1, then the stored ones) and hands them to the screen's handler as message 1. */
class LoadGroupsThread extends Thread {
    private final NoteBookGroupActivity activity;
    private final Context context;

    LoadGroupsThread(NoteBookGroupActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void run() {
        NoticeDao dao = NoticeDao.getInstance(context);
        ArrayList<EcalendarNoteBookGroupBean> list = new ArrayList<>();
        // In add mode the user is picking a group for a note, so "all notes" is not a choice.
        if (!activity.isAddMode) {
            EcalendarNoteBookGroupBean all = new EcalendarNoteBookGroupBean();
            all.id = -2;
            all.labelName = context.getString(R.string.allgroup);
            all.noteCount = dao.getNoteCount();
            list.add(all);
        }
        // The default group keeps the bean's default id, and -1 stands in for its count.
        EcalendarNoteBookGroupBean def = new EcalendarNoteBookGroupBean();
        def.labelName = context.getString(R.string.defaultgroup);
        def.noteCount = -1;
        list.add(def);
        // Columns are read by position, 0 to 6, so they must keep the order of queryGroup's
        // select.
        Cursor c = EventDbManager.getInstance(context).queryGroup(0);
        while (c.moveToNext()) {
            EcalendarNoteBookGroupBean bean = new EcalendarNoteBookGroupBean();
            bean.id = c.getInt(0);
            bean.sid = c.getString(1);
            bean.flag = c.getInt(2);
            bean.isSync = c.getInt(3);
            bean.labelName = c.getString(4);
            bean.image = c.getString(5);
            bean.time = c.getLong(6);
            // This opens and closes one extra cursor per group to count its notes.
            Cursor notes = dao.queryNotes(bean.id, -1);
            bean.noteCount = notes.getCount();
            notes.close();
            list.add(bean);
        }
        c.close();
        // The list reaches the UI thread only through message 1; this thread does not touch the
        // screen.
        activity.handler.obtainMessage(1, list).sendToTarget();
    }
}
