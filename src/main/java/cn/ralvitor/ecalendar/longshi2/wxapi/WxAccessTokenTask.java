package cn.ralvitor.ecalendar.longshi2.wxapi;

/**
 * Stands in for the exchange of a WeChat login code for an access token on WeChat's own server,
 * which can't be reached: the exchange fails (WxHandler message 0).
 */
class WxAccessTokenTask extends Thread {
    private final WXEntryActivity a;

    WxAccessTokenTask(WXEntryActivity activity, String appId, String appSecret, String code, String grantType) {
        a = activity;
    }

    @Override
    public void run() {
        a.handler.sendEmptyMessage(0);
    }
}
