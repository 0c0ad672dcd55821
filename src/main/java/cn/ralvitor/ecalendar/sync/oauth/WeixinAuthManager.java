/*
 * Returns the WeChat authorization fields that AccountHelper stored, plus an extra openid entry.
 */
package cn.ralvitor.ecalendar.sync.oauth;

import android.content.Context;

import java.util.HashMap;

import cn.ralvitor.ecalendar.sync.account.AccountHelper;

/** 微信授权结果 (AccountHelper 存的项; 用户号另以 "openid" 给出) */
public class WeixinAuthManager {
    private final Context context;

    private WeixinAuthManager(Context context) {
        this.context = context;
    }

    public static WeixinAuthManager getInstance(Context context) {
        return new WeixinAuthManager(context);
    }

    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>(new AccountHelper(context).getAuthMap(AccountHelper.TYPE_WEIXIN));
        // openid copies Weixin_uid, so it is an empty string when no uid was stored.
        params.put("openid", params.get("Weixin_uid"));
        return params;
    }
}
