package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.broadcast.BroadcastHelper;

/** After a fast-add note is stored: tells the lists and the note widget, then message 2. */
class SaveFinishThread extends Thread {
    private final DealImageActivity activity;

    SaveFinishThread(DealImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ApplicationManager.notifyDataChanged();
        BroadcastHelper.sendBroadcast(activity, "cn.ralvitor.ecalendar.longshi_ACTION_SUISENT_ACTION_NOTEBOOKWIDGET_DBCHANGED");
        activity.handler.sendEmptyMessage(2);
    }
}
