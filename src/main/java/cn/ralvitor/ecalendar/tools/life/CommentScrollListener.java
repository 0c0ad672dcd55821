package cn.ralvitor.ecalendar.tools.life;

import android.view.View;
import android.widget.AbsListView;

/** Reaching the end of my comments loads the next page while the server says there are more. */
public class CommentScrollListener implements AbsListView.OnScrollListener {
    private final LifeCommentActivity activity;

    public CommentScrollListener(LifeCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        LifeCommentActivity a = activity;
        if (a.hasMore && !a.loading && !a.messages.isEmpty() && firstVisibleItem + visibleItemCount >= totalItemCount) {
            a.loading = true;
            a.bottomLoadingView.setVisibility(View.VISIBLE);
            a.fetchComments("0", a.pageIndex + 1);
        }
    }
}
