/*
 * Thread that fetches a page of the user's own threads and hands the parsed list to the screen's
 * handler. It sends 1 at the start and 3 on failure. On success it sends 2 for a fresh first page
 * or 7 for a page to append.
 */
package cn.ralvitor.ecalendar.tools.life;

import java.util.ArrayList;

/** Loads the posts I published (direct 1: from the start, else the next page). */
public class LoadDataThread extends Thread {
    private final LifeMyThreadActivity activity;
    private final int direct;

    public LoadDataThread(LifeMyThreadActivity activity, int direct) {
        this.activity = activity;
        this.direct = direct;
    }

    @Override
    public void run() {
        activity.isLoading = true;
        activity.handler.sendEmptyMessage(1);
        // Pages start at 0. direct 1 reloads page 0; otherwise, with pageNumber 2, the request
        // asks for page 3.
        int page = direct == 1 ? 0 : activity.pageNumber + 1;
        String json = LifeServer.call("v1/threads", LifeServer.params(activity, "page", String.valueOf(page)));
        if (json == null) {
            activity.handler.sendEmptyMessage(3);
            return;
        }
        ArrayList<LifeListFragment.ThreadItem> list = ThreadListAdapter.parse(json);
        // A plain substring test on the raw answer, so it matches only that exact spelling and
        // spacing.
        activity.hasMore = json.contains("\"has_more\":1");
        // arg1 carries the page that was fetched, and obj carries the parsed list.
        activity.handler.obtainMessage(direct == 1 ? 2 : 7, page, 0, list).sendToTarget();
    }
}
