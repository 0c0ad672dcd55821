/*
 * Reads the stored Baidu OAuth token and uid and runs OauthLoginThread's login as type 4 directly
 * on this thread, with RegistAndLoginActivity passed as both the activity and the last argument.
 */
package cn.ralvitor.ecalendar.sync;

import java.util.HashMap;

import cn.ralvitor.ecalendar.sync.account.AccountHelper;

/** 百度授权后 (请求 4) 用存下的授权登录 */
class BaiduLoginThread2 extends Thread {
    private final RegistAndLoginActivity activity;

    BaiduLoginThread2(RegistAndLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        HashMap<String, String> m = activity.accountHelper.getOauthInfoMap(AccountHelper.TYPE_BAIDU);
        new OauthLoginThread(activity, 4, m.get("Baidu_access_token"), m.get("Baidu_uid"), activity).run();
    }
}
