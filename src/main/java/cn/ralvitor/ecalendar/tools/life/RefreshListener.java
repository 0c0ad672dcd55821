package cn.ralvitor.ecalendar.tools.life;

import cn.ralvitor.ecalendar.tools.pull.PullToRefreshBase;

/** Pulling the message list down reloads the tab on show. */
public class RefreshListener implements PullToRefreshBase.OnRefreshListener {
    private final LifeMessageActivity messages;

    public RefreshListener(LifeMessageActivity activity) {
        messages = activity;
    }

    @Override
    public void onRefresh() {
        messages.refreshPending = true;
        if (messages.currentTab == 2015) {
            messages.loadSystemMessages();
            messages.uiHandler.sendEmptyMessage(2016);
        } else {
            messages.requestMessageList("");
        }
    }
}
