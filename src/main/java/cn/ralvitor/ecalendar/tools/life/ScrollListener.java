package cn.ralvitor.ecalendar.tools.life;

import android.view.View;
import android.widget.AbsListView;

/**
 * Reaching the end of my messages loads the next page while the server says there are more; on the
 * post screen, the back-to-top button shows once the post is scrolled away.
 */
public class ScrollListener implements AbsListView.OnScrollListener {
    private LifeMessageActivity messages;
    private LifeDetailsActivity details;

    public ScrollListener(LifeMessageActivity activity) {
        messages = activity;
    }

    public ScrollListener(LifeDetailsActivity activity) {
        details = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (details != null) {
            details.firstVisiblePosition = firstVisibleItem;
            details.visibleItemCount = visibleItemCount;
            details.backTopButton.setVisibility(firstVisibleItem > 2 ? View.VISIBLE : View.GONE);
            return;
        }
        if (messages.currentTab == 2014 && messages.hasMore && !messages.loadFailed && !messages.busy && !messages.messages.isEmpty()
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            messages.bottomLoadingView.setVisibility(View.VISIBLE);
            messages.requestMessageList(String.valueOf(messages.messages.get(messages.messages.size() - 1).msgId));
        }
    }
}
