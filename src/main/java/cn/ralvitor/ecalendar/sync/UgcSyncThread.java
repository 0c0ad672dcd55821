/*
 * Calls the activity's syncUgcData on a separate thread so the caller is not held up.
 */
package cn.ralvitor.ecalendar.sync;

/** 后台重取 UGC 数据 */
class UgcSyncThread extends Thread {
    private final ManagerLoginUserActivity activity;

    UgcSyncThread(ManagerLoginUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.syncUgcData();
    }
}
