/*
 * Sends form posts to the account server and turns each reply into a status string or a
 * SynLoginBean. Every request goes through post, which adds the common parameters and yields null
 * on any failure. login builds on post and saves the account in SyncManager when the status is
 * 1000 and a data object is present. The login variants differ only in their parameters, the
 * stored account name and the login type.
 */
package cn.ralvitor.ecalendar.sync.account;

import android.content.Context;

import cn.lannenia.wlweather.config.ApiConfig;
import cn.ralvitor.ecalendar.bean.SynLoginBean;
import cn.ralvitor.ecalendar.common.ServerUrls;
import cn.ralvitor.ecalendar.common.libs.EcalendarLib;
import cn.ralvitor.ecalendar.manager.NetworkUtils;
import cn.ralvitor.ecalendar.sync.SyncManager;

import java.util.Hashtable;

import org.json.JSONObject;

/** 账号接口; 登录成功时账号写入 SyncManager */
public class UserInfoApi {
    public static SynLoginBean loginByMobile(String mobile, String code, Context context) {
        Hashtable<String, String> ht = new Hashtable<>();
        // The number passes through doTheEncrypt before it is sent, while the account saved on
        // success keeps it as given.
        ht.put("usr", EcalendarLib.getInstance().doTheEncrypt(mobile, 1));
        ht.put("code", code);
        return login(ServerUrls.URL_LOGIN_MOBILE, ht, mobile, "0", context);
    }

    /** 账号 (手机或邮箱) 加密码登录 */
    public static SynLoginBean loginByPassword(String account, String password, Context context) {
        Hashtable<String, String> ht = new Hashtable<>();
        ht.put("phone", account);
        ht.put("password", password);
        return login(ApiConfig.baseUrl + "account/v1/login", ht, account, "0", context);
    }

    /** 第三方授权 (1 新浪 2 QQ 3 人人 4 百度 5 微信) 换本账号登录 */
    public static SynLoginBean loginByOauth(Context context, int loginType, String token, String uid) {
        Hashtable<String, String> ht = new Hashtable<>();
        ht.put("type", String.valueOf(loginType));
        // Hashtable refuses null values, so a missing token or uid is sent as an empty string.
        ht.put("token", token == null ? "" : token);
        ht.put("openid", uid == null ? "" : uid);
        // The stored account name is 1000 plus the type: Renren, type 3, is saved as 1003 with
        // login type 3.
        return login(ApiConfig.baseUrl + "account/v1/login_oauth", ht, String.valueOf(1000 + loginType), String.valueOf(loginType), context);
    }

    /** POST 到账号接口; 连不上时为 null */
    public static JSONObject post(String url, Hashtable<String, String> ht, Context context) {
        NetworkUtils.appendCommonParams(context, ht);
        try {
            return new JSONObject(NetworkUtils.getInstance().post(url, ht));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** POST account/<path> (参数为键值对); 连不上时为 null */
    public static JSONObject call(Context context, String path, String... kv) {
        Hashtable<String, String> ht = new Hashtable<>();
        // kv holds key, value pairs, so an odd length throws: (usr, p, type, t) gives usr=p and
        // type=t, and a null value is sent as an empty string.
        for (int i = 0; i < kv.length; i += 2) ht.put(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        return post(ApiConfig.baseUrl + "account/" + path, ht, context);
    }

    /** 同 call, 返回回应的 status; 连不上时为 "" */
    public static String status(Context context, String path, String... kv) {
        JSONObject o = call(context, path, kv);
        // A reply without a status field also gives an empty string.
        return o == null ? "" : o.optString("status");
    }

    public static SynLoginBean login(String url, Hashtable<String, String> ht, String account, String loginType, Context context) {
        JSONObject o = post(url, ht, context);
        if (o == null) return null;
        SynLoginBean bean = new SynLoginBean();
        bean.status = o.optString("status");
        JSONObject d = o.optJSONObject("data");
        // A bean comes back for any parsed reply, even a failed one; only null means the server
        // could not be reached or its reply was not JSON.
        if ("1000".equals(bean.status) && d != null) {
            SyncManager.getInstance(context).setAccount(d.optString("uid"), d.optString("acctk"), account, loginType);
        }
        return bean;
    }
}
