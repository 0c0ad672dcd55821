/*
 * Thread that loads a post's comments and saves the whole answer under life_replies_ plus the tid.
 * When the server call fails, it reads that copy back instead. The answer's data.list is turned
 * into ReplyItems and sent as message 5; any parse failure sends 6. Both codes make the handler
 * clear isLoadingMore, which this thread sets first.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.database.Cursor;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.manager.CacheDbManager;

/** Loads a post's comments (kept offline like the post) and hands them to the screen. */
public class LoadRepliesTask extends Thread {
    private final LifeDetailsActivity activity;
    private final String tid;

    public LoadRepliesTask(LifeDetailsActivity activity, String tid) {
        this.activity = activity;
        this.tid = tid;
    }

    @Override
    public void run() {
        // Set here on the worker thread and cleared by the handler on 5 or 6.
        activity.isLoadingMore = true;
        CacheDbManager cache = CacheDbManager.getInstance(activity);
        String json = LifeServer.call("v1/comments", LifeServer.params(activity, "tid", tid));
        if (json != null) {
            // Unlike the post, the full answer is cached, so the parse below reads the same
            // structure from either source.
            cache.putCache("life_replies_" + tid, json, System.currentTimeMillis());
        } else {
            Cursor cursor = cache.queryCache("life_replies_" + tid);
            if (cursor.moveToFirst()) json = cursor.getString(2);
            cursor.close();
        }
        try {
            JSONArray list = new JSONObject(json).getJSONObject("data").getJSONArray("list");
            ArrayList<LifeDetailsActivity.ReplyItem> items = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) {
                JSONObject o = list.getJSONObject(i);
                // ReplyItem is an inner class, so each item is created through this activity.
                LifeDetailsActivity.ReplyItem item = activity.new ReplyItem();
                item.id = o.optInt("id");
                item.nick = o.optString("nick");
                item.avatar = o.optString("avatar");
                item.content = o.optString("content");
                item.replyId = o.optInt("reply_id");
                item.replyToNick = o.optString("reply_nick");
                item.likeCount = o.optInt("like_count");
                item.liked = o.optInt("is_like");
                // create_time is read as milliseconds for Date; a missing field gives 0.
                item.time = activity.dateFormat.format(new java.util.Date(o.optLong("create_time")));
                items.add(item);
            }
            // An empty list means no more pages, whatever has_more says. For example, 20 items
            // with has_more 1 gives true, while 0 items with has_more 1 gives false.
            activity.hasMore = list.length() > 0 && new JSONObject(json).getJSONObject("data").optInt("has_more") == 1;
            activity.uiHandler.obtainMessage(5, items).sendToTarget();
        } catch (Exception e) {
            // Reached when data or list is absent, or when neither the server nor the cache gave
            // an answer and json is still null.
            activity.uiHandler.sendEmptyMessage(6);
        }
    }
}
