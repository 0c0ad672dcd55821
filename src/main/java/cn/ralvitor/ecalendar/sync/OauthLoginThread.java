package cn.ralvitor.ecalendar.sync;

import android.content.Context;

import cn.lannenia.wlweather.config.ApiConfig;
import cn.ralvitor.ecalendar.bean.SynLoginBean;
import cn.ralvitor.ecalendar.sync.account.UserInfoApi;

import java.util.Hashtable;

/** 第三方授权 (1 新浪 2 QQ 3 人人 4 百度 5 微信) 换本账号登录, 结果交 RegistHandler2 */
class OauthLoginThread extends Thread {
    private final RegistAndLoginActivity a;
    private final int loginType;
    private final String token, uid;
    private final Context context;

    OauthLoginThread(RegistAndLoginActivity activity, int loginType, String token, String uid, Context context) {
        a = activity;
        this.loginType = loginType;
        this.token = token;
        this.uid = uid;
        this.context = context;
    }

    @Override
    public void run() {
        a.handler.sendEmptyMessage(0);
        a.bean = login(context, loginType, token, uid);
        a.handler.sendEmptyMessage(a.bean == null ? 4 : "1000".equals(a.bean.status) ? 2 : 3);
    }

    static SynLoginBean login(Context context, int loginType, String token, String uid) {
        Hashtable<String, String> ht = new Hashtable<>();
        ht.put("type", String.valueOf(loginType));
        ht.put("token", token == null ? "" : token);
        ht.put("openid", uid == null ? "" : uid);
        return UserInfoApi.login(ApiConfig.baseUrl + "account/v1/login_oauth", ht, String.valueOf(1000 + loginType), String.valueOf(loginType), context);
    }
}
