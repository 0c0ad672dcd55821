package cn.ralvitor.ecalendar.sync;

/** 刚登录进来时开始同步 */
class DelayedRefreshTask implements Runnable {
    private final ManagerLoginUserActivity a;

    DelayedRefreshTask(ManagerLoginUserActivity activity) {
        a = activity;
    }

    @Override
    public void run() {
        SynService.startSync(a);
    }
}
