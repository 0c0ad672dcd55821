/*
 * Pull-to-refresh listener for the post list that acts only on a completed pull, asking the
 * adapter to refresh. The list callback closes the header when the load ends. The other pull
 * stages do nothing.
 */
package cn.ralvitor.ecalendar.tools.life;

import cn.ralvitor.ecalendar.common.customviews.PullToRefreshRelativeLayout;

/** Pulling the post list down reloads it. */
public class PostListRefreshListener implements PullToRefreshRelativeLayout.RefreshListener {
    private final LifePostListActivity activity;

    public PostListRefreshListener(LifePostListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.adapter.refresh();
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
