/*
 * Runs one request for my comments on a background thread and parses the reply through
 * LifeMessageCache. It then reports to the activity's handler: 1002 when the parse gives null,
 * otherwise 1001 with the page number in arg1 and the bean in obj.
 */
package cn.ralvitor.ecalendar.tools.life;

import cn.ralvitor.ecalendar.bean.LifeMessageListsBean;
import cn.ralvitor.ecalendar.manager.CacheDbManager;
import cn.ralvitor.ecalendar.tools.notebook.LifeMessageCache;

/** Fetches one page of my comments; the first page is also kept offline. */
public class FetchCommentsThread extends Thread {
    private final LifeCommentActivity activity;
    private final String dataVersion;
    private final int pageIndex;

    public FetchCommentsThread(LifeCommentActivity activity, String dataVersion, int pageIndex) {
        this.activity = activity;
        this.dataVersion = dataVersion;
        this.pageIndex = pageIndex;
    }

    @Override
    public void run() {
        activity.loading = true;
        String json = LifeServer.call("v1/my_comments", LifeServer.params(activity, "page", String.valueOf(pageIndex), "version", dataVersion));
        LifeMessageListsBean bean = LifeMessageCache.getInstance().load(json);
        // A null bean ends the fetch with 1002; loading stays true until the handler clears it.
        if (bean == null) {
            activity.handler.sendEmptyMessage(1002);
            return;
        }
        // Only page 0 is written under cacheKey with the current time, so the offline copy holds
        // the first page.
        if (pageIndex == 0) CacheDbManager.getInstance(activity).putCache(activity.cacheKey, json, System.currentTimeMillis());
        activity.handler.obtainMessage(1001, pageIndex, 0, bean).sendToTarget();
    }
}
