/*
 * Owns a ListView it creates itself and adapts a forum's thread items into it. Construction adds
 * the optional header, binds the adapter and starts refresh at once. refresh reads the server on a
 * background thread and saves each successful answer in the cache. On any failure it falls back to
 * the cached copy. It parses on that thread, swaps items only on the UI thread, and then tells the
 * callback whether the data came from the server.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.app.Activity;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import cn.lannenia.wlweather.config.ApiConfig;
import cn.ralvitor.ecalendar.common.ViewHolder;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CacheDbManager;

/**
 * Loads a forum's threads from the community server (life/v1/threads) into its own ListView, keeping
 * the last answer in CacheDbManager and showing that copy when the server cannot be reached.
 */
public class ThreadListAdapter extends BaseAdapter {
    private final Activity activity;
    private final LifeListFragment.ThreadListCallback callback;
    private final int forumId;
    private final ListView listView;
    /**
     * refresh replaces the contents only on the UI thread, right before notifyDataSetChanged.
     */
    final ArrayList<LifeListFragment.ThreadItem> items = new ArrayList<>();

    public ThreadListAdapter(Activity activity, View header, LifeListFragment.ThreadListCallback callback, int forumId) {
        this.activity = activity;
        this.callback = callback;
        this.forumId = forumId;
        listView = new ListView(activity);
        if (header != null) {
            listView.addHeaderView(header);
        }
        listView.setAdapter(this);
        // The first load starts here, so the list can fill before the caller attaches the view.
        refresh();
    }

    public ListView getListView() {
        return listView;
    }

    public View getView() {
        return listView;
    }

    public void onPause() {
    }

    public void onResume() {
        notifyDataSetChanged();
    }

    /**
     * There is one cache entry per forum; for example, forum 12 uses life_threads_12, so forums
     * never read each other's copy.
     */
    private String cacheKey() {
        return "life_threads_" + forumId;
    }

    /** Reloads the list off the main thread. */
    public void refresh() {
        new Thread(() -> {
            String json = null;
            boolean fromServer = true;
            try {
                // Any exception in this block, from connecting, an HTTP error status, reading or
                // the cache write, sends the thread to the cached copy.
                HttpURLConnection c = (HttpURLConnection) new URL(ApiConfig.baseUrl + "life/v1/threads?forum_id=" + forumId).openConnection();
                try (InputStream in = c.getInputStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    // read returns -1 at end of stream, which ends the copy loop.
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                    json = out.toString("UTF-8");
                }
                CacheDbManager.getInstance(activity).putCache(cacheKey(), json, System.currentTimeMillis());
            } catch (Exception e) {
                // With no cached row, json stays null; parse then returns an empty list, and the
                // callback still runs with false.
                fromServer = false;
                Cursor cursor = CacheDbManager.getInstance(activity).getCache(cacheKey());
                if (cursor.moveToFirst()) {
                    // The third column of the cache row holds the stored answer.
                    json = cursor.getString(2);
                }
                cursor.close();
            }
            // Parsing happens here on the worker, so the UI thread only copies the finished list.
            ArrayList<LifeListFragment.ThreadItem> list = parse(json);
            // A final copy is needed because the lambda cannot capture the reassigned fromServer.
            boolean server = fromServer;
            activity.runOnUiThread(() -> {
                items.clear();
                items.addAll(list);
                notifyDataSetChanged();
                if (callback != null) {
                    callback.onLoadFinished(server);
                }
            });
        }).start();
    }

    /**
     * Expects data.list to be an array. Missing fields fall back to opt defaults (0 or empty
     * text). A structural error stops parsing but keeps the items already read, and a null or
     * unreadable answer gives an empty list.
     */
    static ArrayList<LifeListFragment.ThreadItem> parse(String json) {
        ArrayList<LifeListFragment.ThreadItem> list = new ArrayList<>();
        try {
            JSONArray array = new JSONObject(json).getJSONObject("data").getJSONArray("list");
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                LifeListFragment.ThreadItem item = new LifeListFragment.ThreadItem();
                item.id = o.optLong("id");
                item.nickName = o.optString("nick");
                item.avatarUrl = o.optString("avatar");
                item.content = o.optString("content");
                item.displayContent = item.content;
                item.timeText = o.optString("time");
                item.likeCount = o.optInt("like_count");
                item.commentCount = o.optInt("comment_count");
                // The dislike count is the length of the unlikes array, or 0 when that key is
                // absent.
                item.dislikeCount = o.optJSONArray("unlikes") == null ? 0 : o.optJSONArray("unlikes").length();
                item.shareUrl = o.optString("share_link");
                list.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The server id also serves as the row id.
        return items.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The ViewHolder inflates life_thread_item or reuses convertView; only the name and
        // display text are bound.
        ViewHolder holder = ViewHolder.get(activity, convertView, R.layout.life_thread_item);
        LifeListFragment.ThreadItem item = items.get(position);
        ((TextView) holder.getView(R.id.textView_name)).setText(item.nickName);
        ((TextView) holder.getView(R.id.textView_desc)).setText(item.displayContent);
        return holder.getConvertView();
    }
}
