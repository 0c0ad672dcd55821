package cn.ralvitor.ecalendar.tools.task.activity;

/** Loads the next page of places while the last search said there are more. */
public class PendingTask implements Runnable {
    private final TaskPlaceSelectActivity activity;

    public PendingTask(TaskPlaceSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.loadingMore && activity.pageIndex > 0 && activity.searchResults.hasMore) {
            activity.loadingMore = true;
            activity.moreText.setVisibility(android.view.View.GONE);
            activity.moreProgress.setVisibility(android.view.View.VISIBLE);
            activity.searchAddress(activity.keyword, activity.cityCode, ++activity.currentPage);
        }
    }
}
