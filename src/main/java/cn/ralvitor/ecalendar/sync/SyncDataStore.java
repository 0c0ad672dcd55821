package cn.ralvitor.ecalendar.sync;

import android.content.Context;

import java.util.Observable;

/** Local sync state; screens observe it to reload after a sync. */
public class SyncDataStore extends Observable {
    private static SyncDataStore instance;

    public static synchronized SyncDataStore getInstance(Context context) {
        if (instance == null) instance = new SyncDataStore();
        return instance;
    }
}
