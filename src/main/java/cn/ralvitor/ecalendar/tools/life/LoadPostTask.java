/*
 * Thread that fetches one post and caches its data object under life_thread_ plus the tid. When
 * the call or the parse fails, it falls back to that cached copy. With neither, it posts 2;
 * otherwise the activity parses the JSON and 1 is posted, which binds the post and starts the
 * replies.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.database.Cursor;

import org.json.JSONObject;

import cn.ralvitor.ecalendar.manager.CacheDbManager;

/** Loads a post from the server, keeping it offline; shows the offline copy when the server is down. */
public class LoadPostTask extends Thread {
    private final LifeDetailsActivity activity;
    private final String tid;

    public LoadPostTask(LifeDetailsActivity activity, String tid) {
        this.activity = activity;
        this.tid = tid;
    }

    @Override
    public void run() {
        CacheDbManager cache = CacheDbManager.getInstance(activity);
        String post = null;
        try {
            String json = LifeServer.call("v1/thread", LifeServer.params(activity, "tid", tid));
            if (json != null) {
                post = new JSONObject(json).getJSONObject("data").toString();
                // Only the data object is stored, the same shape the fallback reads back, so
                // parsePostJson sees one format either way.
                cache.putCache("life_thread_" + tid, post, System.currentTimeMillis());
            }
        } catch (Exception ignored) {
        }
        if (post == null) {
            Cursor cursor = cache.queryCache("life_thread_" + tid);
            // Column 2 of the cache row holds the stored text. An empty cursor leaves post null.
            if (cursor.moveToFirst()) post = cursor.getString(2);
            cursor.close();
        }
        if (post == null) {
            activity.uiHandler.sendEmptyMessage(2);
            return;
        }
        // Parsing happens on this thread before 1 is sent, so the handler only has to bind views.
        activity.parsePostJson(post);
        activity.uiHandler.sendEmptyMessage(1);
    }
}
