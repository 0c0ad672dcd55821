/*
 * Off the main thread, loads the saved schedule with the given id into the activity's taskBean,
 * rebuilds its data text, keeps a snapshot in originalData and sends LOADED to the activity's
 * handler.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.content.Context;
import android.database.Cursor;

import cn.ralvitor.ecalendar.manager.DatabaseManager;
import cn.ralvitor.ecalendar.manager.NoticeDao;

/** Reads the saved schedule into the editor's bean, then has the handler fill the views. */
class TaskLoadThread extends Thread {
    private final TaskAndImportantMeetingActivity activity;
    private final Context context;
    private final int id;

    TaskLoadThread(TaskAndImportantMeetingActivity activity, Context context, int id) {
        this.activity = activity;
        this.context = context;
        this.id = id;
    }

    @Override public void run() {
        Cursor c = NoticeDao.getInstance(context).queryById(id);
        // With no cursor or no row, the thread ends without sending LOADED.
        if (c == null) {
            return;
        }
        try {
            if (!c.moveToFirst()) {
                return;
            }
            DatabaseManager.fromCursor(c, activity.taskBean);
        } finally {
            // The cursor closes even if fromCursor throws.
            c.close();
        }
        // Parsing data and writing it back leaves it in the bean's own form, matching the snapshot
        // taken next.
        activity.taskBean.stirngToBeanData(activity.taskBean.data, context);
        activity.taskBean.data = activity.taskBean.beanDataToString();
        activity.originalData = activity.taskBean.beanToString();
        activity.handler.sendEmptyMessage(ActivityHandler.LOADED);
    }
}
