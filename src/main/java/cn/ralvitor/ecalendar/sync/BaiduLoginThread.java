/*
 * After Baidu authorization, reads the stored Baidu token and uid through AccountHelper and logs
 * in as type 4. It runs LoginThread's work directly on this thread rather than starting another.
 */
package cn.ralvitor.ecalendar.sync;

import java.util.HashMap;

import cn.ralvitor.ecalendar.sync.account.AccountHelper;

/** 百度授权后用存下的授权登录 */
class BaiduLoginThread extends Thread {
    private final ManagerLoginUserActivity activity;

    BaiduLoginThread(ManagerLoginUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        HashMap<String, String> m = activity.accountHelper.getAuthInfo(AccountHelper.TYPE_BAIDU);
        new LoginThread(activity, 4, m.get("Baidu_access_token"), m.get("Baidu_uid")).run();
    }
}
