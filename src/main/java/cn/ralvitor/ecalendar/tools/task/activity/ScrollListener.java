/*
 * Reacts to scrolling of the place list: a scroll that starts while the keyboard is up hides it,
 * and reaching the last row runs a PendingTask.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.widget.AbsListView;

/** Reaching the end of the found places loads the next page; scrolling hides the keyboard. */
public class ScrollListener implements AbsListView.OnScrollListener {
    private final TaskPlaceSelectActivity activity;

    public ScrollListener(TaskPlaceSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState != SCROLL_STATE_IDLE && activity.keyboardShown) activity.hideKeyboard();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Also true when every row fits on screen, e.g. first 0, visible 5, total 5; an empty
        // list, total 0, never triggers.
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            new PendingTask(activity).run();
        }
    }
}
