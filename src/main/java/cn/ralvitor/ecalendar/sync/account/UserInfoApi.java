package cn.ralvitor.ecalendar.sync.account;

import android.content.Context;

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
        ht.put("usr", EcalendarLib.getInstance().doTheEncrypt(mobile, 1));
        ht.put("code", code);
        NetworkUtils.appendCommonParams(context, ht);
        try {
            JSONObject o = new JSONObject(NetworkUtils.getInstance().post(ServerUrls.URL_LOGIN_MOBILE, ht));
            SynLoginBean bean = new SynLoginBean();
            bean.status = o.optString("status");
            JSONObject d = o.optJSONObject("data");
            if ("1000".equals(bean.status) && d != null) {
                SyncManager.getInstance(context).setAccount(d.getString("uid"), d.getString("acctk"), mobile, "mobile");
            }
            return bean;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
