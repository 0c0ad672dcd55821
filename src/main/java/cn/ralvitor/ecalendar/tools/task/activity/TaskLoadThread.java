package cn.ralvitor.ecalendar.tools.task.activity;

import android.content.Context;
import android.database.Cursor;

import cn.ralvitor.ecalendar.manager.DatabaseManager;
import cn.ralvitor.ecalendar.manager.NoticeDao;

/** Reads the saved schedule into the editor's bean, then has the handler fill the views. */
class TaskLoadThread extends Thread {
    private final TaskAndImportantMeetingActivity a;
    private final Context context;
    private final int id;

    TaskLoadThread(TaskAndImportantMeetingActivity a, Context context, int id) {
        this.a = a;
        this.context = context;
        this.id = id;
    }

    @Override public void run() {
        Cursor c = NoticeDao.getInstance(context).queryById(id);
        if (c == null) {
            return;
        }
        try {
            if (!c.moveToFirst()) {
                return;
            }
            DatabaseManager.fromCursor(c, a.taskBean);
        } finally {
            c.close();
        }
        a.taskBean.stirngToBeanData(a.taskBean.data, context);
        a.taskBean.data = a.taskBean.beanDataToString();
        a.originalData = a.taskBean.beanToString();
        a.handler.sendEmptyMessage(ActivityHandler.LOADED);
    }
}
