/*
 * Passes the token to the activity's handler as message 1, with the token as the message object;
 * the handler treats it as success.
 */
package cn.ralvitor.ecalendar.tools.facebook;

/** 拿到凭据后交给界面 (消息 1, obj 为凭据) */
class TokenFetchThread extends Thread {
    private final OauthFaceBookActivity activity;
    private final String token;

    TokenFetchThread(OauthFaceBookActivity activity, String token) {
        this.activity = activity;
        this.token = token;
    }

    @Override
    public void run() {
        activity.handler.obtainMessage(1, token).sendToTarget();
    }
}
