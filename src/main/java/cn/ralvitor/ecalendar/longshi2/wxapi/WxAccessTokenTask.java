package cn.ralvitor.ecalendar.longshi2.wxapi;

/**
 * Stands in for the exchange of a WeChat login code for an access token on WeChat's own server,
 * which can't be reached: the exchange fails (WxHandler message 0).
 */
class WxAccessTokenTask extends Thread {
    private final WXEntryActivity activity;

    WxAccessTokenTask(WXEntryActivity activity, String appId, String appSecret, String code, String grantType) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(0);
    }
}
