package cn.ralvitor.ecalendar.sync;

/** 后台重取 UGC 数据 */
class UgcSyncThread extends Thread {
    private final ManagerLoginUserActivity a;

    UgcSyncThread(ManagerLoginUserActivity activity) {
        a = activity;
    }

    @Override
    public void run() {
        a.syncUgcData();
    }
}
