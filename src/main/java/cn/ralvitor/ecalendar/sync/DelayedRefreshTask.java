/*
 * When run, for example posted to a handler, starts SynService sync for the login-manager
 * activity.
 */
package cn.ralvitor.ecalendar.sync;

/** 刚登录进来时开始同步 */
class DelayedRefreshTask implements Runnable {
    private final ManagerLoginUserActivity activity;

    DelayedRefreshTask(ManagerLoginUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SynService.startSync(activity);
    }
}
