/*
 * Runs one message-list request off the main thread and reports to the messages screen only
 * through its uiHandler: 1002 when no bean comes back, otherwise 1001 carrying the bean. It marks
 * the activity busy at the start, and ScrollListener checks that flag before asking for another
 * page.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.LifeMessageListsBean;
import cn.ralvitor.ecalendar.manager.CacheDbManager;
import cn.ralvitor.ecalendar.tools.notebook.LifeMessageCache;

/** Fetches a page of my messages (first page when pageId is empty, which is also kept offline). */
public class RequestMessageThread extends Thread {
    private final LifeMessageActivity activity;
    private final String pageId;

    public RequestMessageThread(LifeMessageActivity activity, String pageId) {
        this.activity = activity;
        this.pageId = pageId;
    }

    @Override
    public void run() {
        activity.busy = true;
        String json = LifeServer.call("v1/messages", LifeServer.params(activity, "page_id", pageId));
        LifeMessageListsBean bean = LifeMessageCache.getInstance().load(json);
        // Any null bean, whatever the cause, ends the run with 1002, and nothing is cached.
        if (bean == null) {
            activity.uiHandler.sendEmptyMessage(1002);
            return;
        }
        boolean first = TextUtils.isEmpty(pageId);
        if (first) CacheDbManager.getInstance(activity).putCache(activity.cacheKey, json, System.currentTimeMillis());
        // arg1 tells the handler whether this was the first page (1) or a later one (0); the bean
        // travels in obj.
        activity.uiHandler.obtainMessage(1001, first ? 1 : 0, 0, bean).sendToTarget();
    }
}
