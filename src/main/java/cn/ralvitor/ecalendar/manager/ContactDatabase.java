/*
 * A singleton that stores recently used contacts and places as keyed JSON through CacheDbManager.
 * query returns that store's cursor for a key. saveRecord behaves exactly like save.
 */
package cn.ralvitor.ecalendar.manager;

import android.content.Context;
import android.database.Cursor;

/**
 * 最近用过的联系人与地点 (按键存 JSON, 第 2 列为数据), 与 CacheDbManager 同一张表.
 */
public class ContactDatabase {

    private static ContactDatabase instance;
    private final CacheDbManager cache;

    private ContactDatabase(Context context) {
        cache = CacheDbManager.getInstance(context);
    }

    public static synchronized ContactDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new ContactDatabase(context);
        }
        return instance;
    }

    public Cursor query(String key) {
        return cache.getCache(key);
    }

    public void save(String key, String data, long time) {
        cache.putCache(key, data, time);
    }

    public void saveRecord(String key, String data, long time) {
        save(key, data, time);
    }
}
