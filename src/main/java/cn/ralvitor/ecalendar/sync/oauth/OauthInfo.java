/*
 * Exposes the QQ token and open id that AccountHelper stores under the Tencent type.
 */
package cn.ralvitor.ecalendar.sync.oauth;

import android.content.Context;

import java.util.HashMap;

import cn.ralvitor.ecalendar.sync.account.AccountHelper;

/** QQ 授权结果 (AccountHelper 的 Tencent_* 项) */
public class OauthInfo {
    private final HashMap<String, String> map;

    private OauthInfo(Context context) {
        // The map is read once here, so a later bindAccount is not seen by this instance.
        map = new AccountHelper(context).getOauthInfoMap(AccountHelper.TYPE_TENCENT);
    }

    public static OauthInfo getInstance(Context context) {
        return new OauthInfo(context);
    }

    public String getAccessToken() {
        // An empty string when nothing was stored.
        return map.get(AccountHelper.TYPE_TENCENT + "_access_token");
    }

    public String getOpenId() {
        return map.get(AccountHelper.TYPE_TENCENT + "_uid");
    }

    public String getUid() {
        return getOpenId();
    }
}
