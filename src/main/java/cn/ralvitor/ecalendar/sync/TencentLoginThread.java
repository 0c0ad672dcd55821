package cn.ralvitor.ecalendar.sync;

import java.util.HashMap;

import cn.ralvitor.ecalendar.sync.account.AccountHelper;

/** 人人授权后 (请求 3) 用存下的授权登录 */
class TencentLoginThread extends Thread {
    private final RegistAndLoginActivity a;

    TencentLoginThread(RegistAndLoginActivity activity) {
        a = activity;
    }

    @Override
    public void run() {
        HashMap<String, String> m = a.accountHelper.getOauthInfoMap(AccountHelper.TYPE_RENREN);
        new OauthLoginThread(a, 3, m.get("Renren_access_token"), m.get("Renren_uid"), a).run();
    }
}
