/*
 * Registers a phone number and password on a background thread, sending message 0 to the
 * activity's uiHandler before the request and the result code after it.
 */
package cn.ralvitor.ecalendar.sync;

import java.util.Hashtable;

import cn.lannenia.wlweather.config.ApiConfig;
import cn.ralvitor.ecalendar.bean.SynLoginBean;
import cn.ralvitor.ecalendar.sync.account.UserInfoApi;

/** 手机号加密码注册 (成功即登录): 1 成功, 2 号码已注册或不合要求, 3 连不上服务器 */
class RegisterThread extends Thread {
    private final PhoneRegistASecondActivity activity;
    private final String phone, password;

    RegisterThread(PhoneRegistASecondActivity activity, String phone, String password) {
        this.activity = activity;
        this.phone = phone;
        this.password = password;
    }

    @Override
    public void run() {
        activity.uiHandler.sendEmptyMessage(0);
        Hashtable<String, String> ht = new Hashtable<>();
        ht.put("phone", phone);
        ht.put("password", password);
        // Going through UserInfoApi.login means a status of 1000 with a data object also saves the
        // account in SyncManager under the phone with login type 0, so registering also logs the
        // user in.
        SynLoginBean bean = UserInfoApi.login(ApiConfig.baseUrl + "account/v1/register", ht, phone, "0", activity);
        activity.uiHandler.sendEmptyMessage(bean == null ? 3 : "1000".equals(bean.status) ? 1 : 2);
    }
}
