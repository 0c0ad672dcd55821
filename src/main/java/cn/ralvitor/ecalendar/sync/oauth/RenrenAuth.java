package cn.ralvitor.ecalendar.sync.oauth;

import android.content.Context;

import java.util.HashMap;

import cn.ralvitor.ecalendar.sync.account.AccountHelper;

/** 人人授权结果 (AccountHelper 存的项; 用户号另以 "Ren_user_id" 给出) */
public class RenrenAuth {
    private final Context context;

    private RenrenAuth(Context context) {
        this.context = context;
    }

    public static RenrenAuth getInstance(Context context) {
        return new RenrenAuth(context);
    }

    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>(new AccountHelper(context).getAuthMap(AccountHelper.TYPE_RENREN));
        params.put("Ren_user_id", params.get("Renren_uid"));
        return params;
    }
}
