/*
 * Loads the next page of notes once the last row comes into view.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.widget.AbsListView;

/** At the list's end the next page of notes loads. */
class ListScrollListener implements AbsListView.OnScrollListener {
    private final NoteBookFragment fragment;

    ListScrollListener(NoteBookFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, first 10, visible 5 and total 15 gives 15 >= 15, so a load starts. The
        // loading flag stops the repeated onScroll calls from requesting the same page again;
        // MessageHandler clears it when the page arrives.
        if (firstVisibleItem + visibleItemCount >= totalItemCount && fragment.hasMoreData && !fragment.loading) {
            fragment.loadNotes(fragment.pageNo + 1);
        }
    }
}
