/*
 * A key-value JSON cache in the cache table of the shared DatabaseManager. Each reader returns an
 * open Cursor of id, key, data and time for one key, which the caller must close. putCache inserts
 * with CONFLICT_REPLACE, so a row that collides on a unique or primary key is replaced instead of
 * failing.
 */
package cn.ralvitor.ecalendar.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 键值缓存 (id, key, data, time): 第 2 列为缓存的 JSON.
 */
public class CacheDbManager {

    private static CacheDbManager instance;
    private final DatabaseManager helper;

    private CacheDbManager(Context context) {
        helper = DatabaseManager.getInstance(context);
    }

    public static synchronized CacheDbManager getInstance(Context context) {
        if (instance == null) {
            instance = new CacheDbManager(context);
        }
        return instance;
    }

    public Cursor getCache(String key) {
        return helper.getReadableDatabase().query(DatabaseManager.TABLE_CACHE, new String[]{"id", "key", "data", "time"}, "key=?", new String[]{key}, null, null, null);
    }

    public Cursor queryCache(String key) {
        return getCache(key);
    }

    public Cursor queryByKey(String key) {
        return getCache(key);
    }

    /** 按类型区分的条目, 键为 type + "_" + id */
    public Cursor queryCache(String id, String type) {
        // Uses the same type_id key that clearCache deletes, e.g. id "12" with type "note" reads
        // the key note_12.
        return getCache(type + "_" + id);
    }

    public void clearCache(String id, String type) {
        helper.getWritableDatabase().delete(DatabaseManager.TABLE_CACHE, "key=?", new String[]{type + "_" + id});
    }

    public void putCache(String key, String data, long time) {
        ContentValues v = new ContentValues();
        v.put("key", key);
        v.put("data", data);
        v.put("time", time);
        helper.getWritableDatabase().insertWithOnConflict(DatabaseManager.TABLE_CACHE, null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
