/*
 * Stores one row per downloaded app url in a local SQLite table, reached through one shared
 * helper; insertRecord writes through the writable database, which the helper opens and creates on
 * first use.
 */
package jallalor.mobi.market.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** Records of the apps installed from market downloads. */
public class DownloadRecordDb extends SQLiteOpenHelper {
    private static DownloadRecordDb instance;

    private DownloadRecordDb(Context c) {
        super(c, "market_download.db", null, 1);
    }

    /**
     * Keeps the application context rather than the caller's, so the shared instance outlives any
     * activity passed in.
     */
    public static synchronized DownloadRecordDb getInstance(Context c) {
        if (instance == null) {
            instance = new DownloadRecordDb(c.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE record (url TEXT PRIMARY KEY, pkg TEXT, name TEXT, icon TEXT, time INTEGER, installed INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insertRecord(String url, String pkg, String name, String icon, long time, long installed) {
        ContentValues v = new ContentValues();
        v.put("url", url);
        v.put("pkg", pkg);
        v.put("name", name);
        v.put("icon", icon);
        v.put("time", time);
        v.put("installed", installed);
        // replace inserts, or overwrites the row whose url primary key matches, so the latest
        // record for a url wins.
        getWritableDatabase().replace("record", null, v);
    }
}
