package cn.ralvitor.ecalendar.tools.task.activity;

/** Loads the next page of places while the last search said there are more. */
public class PendingTask implements Runnable {
    private final TaskPlaceSelectActivity activity;

    public PendingTask(TaskPlaceSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        TaskPlaceSelectActivity a = activity;
        if (!a.loadingMore && a.pageIndex > 0 && a.searchResults.hasMore) {
            a.loadingMore = true;
            a.moreText.setVisibility(android.view.View.GONE);
            a.moreProgress.setVisibility(android.view.View.VISIBLE);
            a.searchAddress(a.keyword, a.cityCode, ++a.currentPage);
        }
    }
}
