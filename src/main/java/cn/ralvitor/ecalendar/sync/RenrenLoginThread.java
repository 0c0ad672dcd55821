/*
 * Logs in on a background thread with the Renren authorization stored by AccountHelper, by running
 * a LoginThread with login type 3.
 */
package cn.ralvitor.ecalendar.sync;

import java.util.HashMap;

import cn.ralvitor.ecalendar.sync.account.AccountHelper;

/** 人人授权后用存下的授权登录 */
class RenrenLoginThread extends Thread {
    private final ManagerLoginUserActivity activity;

    RenrenLoginThread(ManagerLoginUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        HashMap<String, String> m = activity.accountHelper.getAuthInfo(AccountHelper.TYPE_RENREN);
        // Calling run() instead of start() keeps the login on this thread; fields that were never
        // stored arrive as empty strings.
        new LoginThread(activity, 3, m.get("Renren_access_token"), m.get("Renren_uid")).run();
    }
}
