/*
 * Reports a weibo send result to the share handler as message 3 (sent) or 4 (not sent), and drops
 * it once the activity is no longer alive.
 */
package cn.ralvitor.ecalendar.tools.share;

/** 微博发送结果: 消息 3 已发出, 4 没发出 */
class ShareListener implements SnsShareManager.Listener {
    private final ShareToSnsActivity activity;

    ShareListener(ShareToSnsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean sent) {
        if (activity.alive) activity.shareHandler.sendEmptyMessage(sent ? 3 : 4);
    }
}
