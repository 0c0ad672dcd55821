package cn.ralvitor.ecalendar.tools.life;

import android.widget.AbsListView;

/** Reaching the end of my posts loads the next page while the server says there are more. */
public class ThreadScrollListener implements AbsListView.OnScrollListener {
    private final LifeMyThreadActivity activity;

    public ThreadScrollListener(LifeMyThreadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        activity.itemCount = totalItemCount;
        if (activity.hasMore && !activity.isLoading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            activity.loadData(0);
        }
    }
}
