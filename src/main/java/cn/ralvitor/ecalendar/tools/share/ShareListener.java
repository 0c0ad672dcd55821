package cn.ralvitor.ecalendar.tools.share;

/** 微博发送结果: 消息 3 已发出, 4 没发出 */
class ShareListener implements SnsShareManager.Listener {
    private final ShareToSnsActivity a;

    ShareListener(ShareToSnsActivity activity) {
        a = activity;
    }

    @Override
    public void onResult(boolean sent) {
        if (a.alive) a.shareHandler.sendEmptyMessage(sent ? 3 : 4);
    }
}
