/*
 * Passes the result of a TaskManager login lookup to AuthLoginActivity's handler.
 */
package cn.ralvitor.ecalendar.sync;

import org.json.JSONObject;

import cn.ralvitor.ecalendar.sign.TaskManager;

/** 拿到登录凭据: 消息 1 (obj 为凭据); 未登录时消息 2 */
class SyncLoginCallback implements TaskManager.Callback {
    private final AuthLoginActivity activity;

    SyncLoginCallback(AuthLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(JSONObject data) {
        // When data is present, message 1 carries its ticket string in obj, which is empty if the
        // field is absent.
        if (data == null) activity.handler.sendEmptyMessage(2);
        else activity.handler.obtainMessage(1, data.optString("ticket")).sendToTarget();
    }
}
