/*
 * Runs one page of a place search off the main thread and posts the list text to the activity's
 * handler.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

/** Searches the map service for places (message 1, arg1 the page; 2 when it failed). */
public class SearchThread extends Thread {
    private final TaskPlaceSelectActivity activity;
    private final int page;
    private final String keyword, cityCode;

    public SearchThread(TaskPlaceSelectActivity activity, int page, String keyword, String cityCode) {
        this.activity = activity;
        this.page = page;
        this.keyword = keyword;
        this.cityCode = cityCode;
    }

    @Override
    public void run() {
        // A one-slot array lets the search report whether more pages exist besides its result.
        boolean[] more = new boolean[1];
        String list = PlaceSearchThread.search(keyword, cityCode, page, more);
        // Written before sending, so the handler sees it.
        activity.searchResults.hasMore = more[0];
        activity.handler.obtainMessage(list == null ? 2 : 1, page, 0, list).sendToTarget();
    }
}
