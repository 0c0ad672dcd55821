/*
 * Loads more comments when the list is scrolled to its end, asking fetchComments for the page
 * after pageIndex.
 */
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
        // loading is set before the fetch so repeated scroll callbacks start only one request.
        // With 20 rows and 12 visible from row 8, 8 + 12 >= 20 triggers the load. An empty list
        // never loads more pages.
        if (activity.hasMore && !activity.loading && !activity.messages.isEmpty() && firstVisibleItem + visibleItemCount >= totalItemCount) {
            activity.loading = true;
            activity.bottomLoadingView.setVisibility(View.VISIBLE);
            activity.fetchComments("0", activity.pageIndex + 1);
        }
    }
}
