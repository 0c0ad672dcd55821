/*
 * Returns the Sina Weibo authorization fields that AccountHelper stored, as a new map whose values
 * are typed as Object.
 */
package cn.ralvitor.ecalendar.sync.oauth;

import android.content.Context;

import java.util.HashMap;

import cn.ralvitor.ecalendar.sync.account.AccountHelper;

/** 新浪微博授权结果 (AccountHelper 存的项) */
public class SinaAuth {
    private final Context context;

    private SinaAuth(Context context) {
        this.context = context;
    }

    public static SinaAuth getInstance(Context context) {
        return new SinaAuth(context);
    }

    public HashMap<String, Object> getParams() {
        // A fresh AccountHelper reads the preferences on each call, so the map has the values
        // stored at that moment.
        return new HashMap<>(new AccountHelper(context).getAuthMap(AccountHelper.TYPE_SINA));
    }
}
