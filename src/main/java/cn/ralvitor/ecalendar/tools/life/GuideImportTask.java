/*
 * Walks dataList alongside checkedStates and inserts each ticked entry. Only inserts that do not
 * return -1 are counted, and the count is sent to the activity's handler.
 */
package cn.ralvitor.ecalendar.tools.life;

import cn.ralvitor.ecalendar.manager.EventDbManager;

/** Saves the ticked guide entries and reports how many were stored (message 1, arg1). */
public class GuideImportTask implements Runnable {
    private final GuideDataImportActivity activity;

    public GuideImportTask(GuideDataImportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        EventDbManager db = EventDbManager.getInstance(activity.getApplicationContext());
        int count = 0;
        for (int i = 0; i < activity.dataList.size(); i++) {
            // checkedStates must be at least as long as dataList; an unticked entry is never
            // inserted.
            if (activity.checkedStates[i] && db.insert(activity.dataList.get(i)) != -1) {
                count++;
            }
        }
        activity.handler.obtainMessage(1, count, 0).sendToTarget();
    }
}
