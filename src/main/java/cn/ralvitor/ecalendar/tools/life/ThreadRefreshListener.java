/*
 * Turns a finished pull on my posts into a reload; the other pull stages do nothing.
 */
package cn.ralvitor.ecalendar.tools.life;

import cn.ralvitor.ecalendar.common.customviews.PullToRefreshRelativeLayout;

/** Pulling my posts down reloads them. */
public class ThreadRefreshListener implements PullToRefreshRelativeLayout.RefreshListener {
    private final LifeMyThreadActivity activity;

    public ThreadRefreshListener(LifeMyThreadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // Passes 1, where ThreadScrollListener passes 0 to load the next page.
        activity.loadData(1);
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
