/*
 * Logs in on a background thread with the Renren authorization stored by AccountHelper, by running
 * an OauthLoginThread with login type 3.
 */
package cn.ralvitor.ecalendar.sync;

import java.util.HashMap;

import cn.ralvitor.ecalendar.sync.account.AccountHelper;

/** 人人授权后 (请求 3) 用存下的授权登录 */
class TencentLoginThread extends Thread {
    private final RegistAndLoginActivity activity;

    TencentLoginThread(RegistAndLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        HashMap<String, String> m = activity.accountHelper.getOauthInfoMap(AccountHelper.TYPE_RENREN);
        // run() keeps the work on this thread; fields that were never stored come back as empty
        // strings.
        new OauthLoginThread(activity, 3, m.get("Renren_access_token"), m.get("Renren_uid"), activity).run();
    }
}
