package cn.ralvitor.ecalendar.tools.facebook;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

/** 1 授权完成 (obj 为凭据): 通知接收者并关闭 */
class AuthMessageHandler extends Handler {
    private final OauthFaceBookActivity a;

    AuthMessageHandler(OauthFaceBookActivity activity) {
        a = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        a.setResult(Activity.RESULT_OK);
        a.finish();
        if (FaceBookAuthCallback.listener != null) FaceBookAuthCallback.listener.onSuccess((String) msg.obj);
    }
}
