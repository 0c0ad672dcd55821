/*
 * Treats every message, whatever its code, as finished authorisation. It sets RESULT_OK, finishes
 * the activity, and then passes the message's string object to the static listener if one is set.
 */
package cn.ralvitor.ecalendar.tools.facebook;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

/** 1 授权完成 (obj 为凭据): 通知接收者并关闭 */
class AuthMessageHandler extends Handler {
    private final OauthFaceBookActivity activity;

    AuthMessageHandler(OauthFaceBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
        if (FaceBookAuthCallback.listener != null) FaceBookAuthCallback.listener.onSuccess((String) msg.obj);
    }
}
