/*
 * Connects pull-to-refresh gestures to whichever life screen built the listener. Each constructor
 * sets one activity field and leaves the other null. onRefresh tests details first, so a details
 * listener never reaches messages. The four pull-stage callbacks do nothing; only a completed pull
 * acts.
 */
package cn.ralvitor.ecalendar.tools.life;

import cn.ralvitor.ecalendar.common.customviews.PullToRefreshRelativeLayout;
import cn.ralvitor.ecalendar.tools.pull.PullToRefreshBase;

/** Pulling the message list down reloads the tab on show; pulling the post down reloads the post. */
public class RefreshListener implements PullToRefreshBase.OnRefreshListener, PullToRefreshRelativeLayout.RefreshListener {
    private LifeMessageActivity messages;
    private LifeDetailsActivity details;

    public RefreshListener(LifeMessageActivity activity) {
        messages = activity;
    }

    public RefreshListener(LifeDetailsActivity activity) {
        details = activity;
    }

    @Override
    public void onRefresh() {
        if (details != null) {
            new LoadPostTask(details, details.tid).start();
            return;
        }
        messages.refreshPending = true;
        // Tab 2015 is reloaded locally and then signalled with message 2016 to the messages
        // handler; any other tab goes back to the server with an empty page id.
        if (messages.currentTab == 2015) {
            messages.loadSystemMessages();
            messages.uiHandler.sendEmptyMessage(2016);
        } else {
            messages.requestMessageList("");
        }
    }

    @Override
    public void onPullReady() {
    }

    @Override
    public void onPullStart() {
    }

    @Override
    public void onPullReleased() {
    }

    @Override
    public void onReset() {
    }
}
