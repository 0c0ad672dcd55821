package cn.ralvitor.ecalendar.tools.facebook;

/** 拿到凭据后交给界面 (消息 1, obj 为凭据) */
class TokenFetchThread extends Thread {
    private final OauthFaceBookActivity a;
    private final String token;

    TokenFetchThread(OauthFaceBookActivity activity, String token) {
        a = activity;
        this.token = token;
    }

    @Override
    public void run() {
        a.handler.obtainMessage(1, token).sendToTarget();
    }
}
