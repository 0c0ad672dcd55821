/*
 * Runs a RefreshCountsThread with init set to true directly on this thread. It fetches cloud
 * counts and then posts message 13 with arg1 of 1.
 */
package cn.ralvitor.ecalendar.sync;

import android.content.Context;

/** 后台取本地与云端条数, 再刷新界面 */
class LoadSummaryThread extends Thread {
    private final ManagerLoginUserActivity activity;

    LoadSummaryThread(ManagerLoginUserActivity activity, Context context) {
        this.activity = activity;
    }

    @Override
    public void run() {
        new RefreshCountsThread(activity, true).run();
    }
}
