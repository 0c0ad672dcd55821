/*
 * Binds a phone number to the signed-in account on a worker thread. bind sends message 0, then
 * posts v1/bind_phone with the stored uid and access token plus the phone, password, code and
 * mode. It maps the reply onto a handler message that BindSecondHandler turns into a toast or a
 * finish.
 */
package cn.ralvitor.ecalendar.sync;

import android.content.Context;
import android.os.Handler;

import cn.ralvitor.ecalendar.sync.account.UserInfoApi;

import org.json.JSONObject;

/** 把号码绑到登录的账号: 6 已绑定 (obj 为账号资料), 4 验证码不对, 7 号码已归别的账号, 5 连不上服务器 */
class BindPhoneTask extends Thread {
    private final BindPhoneActivity activity;
    private final String phone, password, code, mode;

    BindPhoneTask(BindPhoneActivity activity, String phone, String password, String code, String mode) {
        this.activity = activity;
        this.phone = phone;
        this.password = password;
        this.code = code;
        this.mode = mode;
    }

    @Override
    public void run() {
        bind(activity, activity.handler, phone, password, code, mode);
    }

    static void bind(Context context, Handler handler, String phone, String password, String code, String mode) {
        handler.sendEmptyMessage(0);
        SyncManager sm = SyncManager.getInstance(context);
        JSONObject o = UserInfoApi.call(context, "v1/bind_phone", "uid", sm.getUid(), "acctk", sm.getAccessToken(),
                "phone", phone, "password", password, "code", code, "mode", mode);
        // No reply gives an empty status, which maps to 5; 1005 maps to 4, and any other status,
        // such as 1002, maps to 7.
        String s = o == null ? "" : o.optString("status");
        // Status 1000 sends the data object as a JSON string for saveAccount.
        if ("1000".equals(s)) handler.obtainMessage(6, o.optJSONObject("data").toString()).sendToTarget();
        else handler.sendEmptyMessage(s.isEmpty() ? 5 : "1005".equals(s) ? 4 : 7);
    }
}
