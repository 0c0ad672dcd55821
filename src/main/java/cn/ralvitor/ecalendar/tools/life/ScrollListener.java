package cn.ralvitor.ecalendar.tools.life;

import android.view.View;
import android.widget.AbsListView;

/** Reaching the end of my messages loads the next page while the server says there are more. */
public class ScrollListener implements AbsListView.OnScrollListener {
    private final LifeMessageActivity messages;

    public ScrollListener(LifeMessageActivity activity) {
        messages = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        LifeMessageActivity a = messages;
        if (a.currentTab == 2014 && a.hasMore && !a.loadFailed && !a.busy && !a.messages.isEmpty()
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            a.bottomLoadingView.setVisibility(View.VISIBLE);
            a.requestMessageList(String.valueOf(a.messages.get(a.messages.size() - 1).msgId));
        }
    }
}
