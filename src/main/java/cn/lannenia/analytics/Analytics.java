package cn.lannenia.analytics;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The app's event reporter: each tracked event carries the common properties and waits in a queue
 * that is flushed when it reaches the bulk size, every flush interval, or on flush(). The transport
 * is a stand-in: a flush hands the batch to the log instead of the collector.
 */
public class Analytics {

    public enum DebugMode {DEBUG_OFF}

    public enum AutoEvent {APP_START, APP_END}

    private static final String TAG = "Analytics";
    private static Analytics instance;
    private static String channel;
    private final String serverUrl;
    private final JSONObject properties = new JSONObject();
    private final List<JSONObject> queue = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable flushTask = this::flush;
    private boolean logEnabled;
    private long flushInterval = 15000;
    private int flushBulkSize = 100;

    private Analytics(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public static synchronized Analytics init(Context context, String serverUrl, DebugMode debugMode) {
        if (instance == null) {
            instance = new Analytics(serverUrl);
        }
        return instance;
    }

    public static Analytics getInstance() {
        return instance;
    }

    /**
     * The reporter; one made without a collector URL when init has not run.
     */
    public static Analytics with(Context context) {
        return instance != null ? instance : init(context, null, DebugMode.DEBUG_OFF);
    }

    public static void setChannel(String value) {
        channel = value;
    }

    public void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public void setFlushInterval(long millis) {
        flushInterval = millis;
    }

    public void setFlushBulkSize(int size) {
        flushBulkSize = size;
    }

    /**
     * Tracks the app start now; the app end is tracked by the caller's lifecycle.
     */
    public void enableAutoTrack(List<AutoEvent> events) {
        if (events.contains(AutoEvent.APP_START)) {
            track("$AppStart", new JSONObject());
        }
    }

    public synchronized void setLocation(String cityKey, String lat, String lon) {
        try {
            properties.put("city_key", cityKey).put("lat", lat).put("lon", lon);
        } catch (JSONException e) {
            Log.w(TAG, e.getMessage());
        }
    }

    public synchronized void addProperties(JSONObject object) {
        try {
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                properties.put(key, object.get(key));
            }
        } catch (JSONException e) {
            Log.w(TAG, e.getMessage());
        }
    }

    public synchronized void track(String event, JSONObject args) {
        try {
            JSONObject record = new JSONObject(properties.toString());
            record.put("event", event).put("channel", channel).put("time", System.currentTimeMillis()).put("args", args);
            queue.add(record);
        } catch (JSONException e) {
            Log.w(TAG, e.getMessage());
            return;
        }
        if (queue.size() >= flushBulkSize) {
            flush();
        } else {
            handler.removeCallbacks(flushTask);
            handler.postDelayed(flushTask, flushInterval);
        }
    }

    public synchronized void flush() {
        handler.removeCallbacks(flushTask);
        if (logEnabled && !queue.isEmpty()) {
            Log.d(TAG, "flush " + queue.size() + " events for " + serverUrl + ": " + queue);
        }
        queue.clear();
    }
}
