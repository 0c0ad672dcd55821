package cn.ralvitor.ecalendar.tools.notebook;

import android.view.View;

import cn.ralvitor.ecalendar.waterfallview.StaggeredGridView;

/** At the waterfall's bottom the next page of notes loads. */
class WaterfallScrollListener implements StaggeredGridView.OnScrollListener {
    private final NoteBookFragment fragment;

    WaterfallScrollListener(NoteBookFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScroll(StaggeredGridView view, int scrollY, boolean atBottom) {
        if (atBottom && fragment.hasMoreData && !fragment.loading) {
            fragment.waterfallLoadingView.setVisibility(View.VISIBLE);
            fragment.loadNotes(fragment.pageNo + 1);
        }
    }
}
