/*
 * Sets refreshing, which the result handler reads to end the pull animation, then starts
 * LoadCommentsThread with the argument "0".
 */
package cn.ralvitor.ecalendar.tools.life;

import cn.ralvitor.ecalendar.tools.pull.PullToRefreshBase;

/** Pulling my comments down reloads them. */
public class CommentRefreshListener implements PullToRefreshBase.OnRefreshListener {
    private final LifeCommentActivity activity;

    public CommentRefreshListener(LifeCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.refreshing = true;
        new LoadCommentsThread(activity, "0").start();
    }
}
