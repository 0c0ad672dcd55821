/*
 * A single helper for ecalendar.db, created once per process on the application context. onCreate
 * builds every table and seeds the dream tables from assets. toValues and fromCursor convert event
 * beans to and from rows. fromCursor reads by position, so it relies on cursors selected with
 * EVENT_COLUMNS, as queryEvents produces. Inserts let SQLite assign the id, and updates match on
 * bean.id.
 */
package cn.ralvitor.ecalendar.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;

/**
 * 日历本地库: 一张事件表(提醒/纪念日/待办/闹钟/记事都在里面, 按 lineType 和 sub_catid 区分), 记事分组, 延时分享, 缓存, 城市, 系统消息, 解梦.
 */
public class DatabaseManager extends SQLiteOpenHelper {

    public static final String DB_NAME = "ecalendar.db";
    public static final String TABLE_EVENT = "ecalendartable";
    public static final String TABLE_GROUP = "notegroup";
    public static final String TABLE_DELAY_SHARE = "delayshare";
    public static final String TABLE_CACHE = "cache";
    public static final String TABLE_CITY = "city";
    public static final String TABLE_MESSAGE = "message";
    public static final String TABLE_DREAM = "dream";
    public static final String TABLE_DREAM_CONTENT = "dreamcontent";
    /** 事件表的 28 列, 顺序即各处 cursor 读取的下标 */
    public static final String[] EVENT_COLUMNS = {"id", "sid", "flag", "isSyn", "tx", "lineType", "title", "note", "catId", "isRing", "ring",
            "isNormal", "syear", "smonth", "sdate", "shour", "sminute", "nyear", "nmonth", "ndate", "nhour", "nminute", "advance", "cycle",
            "cycleWeek", "data", "otherData", "time", "sub_catid", "format_versioncode", "update_time"};

    /**
     * Held for the life of the process so every caller shares one helper and its open connection.
     */
    private static DatabaseManager instance;

    public static synchronized DatabaseManager getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseManager(context.getApplicationContext());
        }
        return instance;
    }

    private final Context context;

    private DatabaseManager(Context context) {
        super(context, DB_NAME, null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column defaults apply only when a value is not supplied; toValues always supplies all of
        // them.
        db.execSQL("CREATE TABLE " + TABLE_EVENT + " (id INTEGER PRIMARY KEY AUTOINCREMENT, sid TEXT DEFAULT '', flag INTEGER DEFAULT 5,"
                + " isSyn INTEGER DEFAULT 0, tx LONG DEFAULT 0, lineType INTEGER, title TEXT, note TEXT, catId INTEGER, isRing INTEGER,"
                + " ring TEXT, isNormal INTEGER, syear INTEGER, smonth INTEGER, sdate INTEGER, shour INTEGER, sminute INTEGER,"
                + " nyear INTEGER, nmonth INTEGER, ndate INTEGER, nhour INTEGER, nminute INTEGER, advance LONG, cycle INTEGER,"
                + " cycleWeek INTEGER, data TEXT, otherData TEXT, time LONG, sub_catid INTEGER DEFAULT 0,"
                + " format_versioncode INTEGER DEFAULT 0, update_time LONG DEFAULT 0)");
        db.execSQL("CREATE TABLE " + TABLE_GROUP + " (id INTEGER PRIMARY KEY AUTOINCREMENT, sid TEXT DEFAULT '', flag INTEGER DEFAULT 5,"
                + " isSync INTEGER DEFAULT 0, labelName TEXT, image TEXT, time LONG, data TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_DELAY_SHARE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, date LONG, sendCat TEXT, data TEXT)");
        // key is UNIQUE, so each cache key can have only one row.
        db.execSQL("CREATE TABLE " + TABLE_CACHE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT UNIQUE, data TEXT, time LONG)");
        // cityKey is UNIQUE, so a city can be stored only once.
        db.execSQL("CREATE TABLE " + TABLE_CITY + " (id INTEGER PRIMARY KEY AUTOINCREMENT, cityKey TEXT UNIQUE, cityName TEXT, data TEXT, time LONG)");
        db.execSQL("CREATE TABLE " + TABLE_MESSAGE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT, time LONG)");
        db.execSQL("CREATE TABLE " + TABLE_DREAM + " (id INTEGER PRIMARY KEY, parentId INTEGER, name TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_DREAM_CONTENT + " (id INTEGER PRIMARY KEY AUTOINCREMENT, itemId INTEGER, content TEXT)");
        // Seeding runs inside onCreate, so it happens once, when the database file is first
        // created.
        loadDreams(db);
    }

    /** 解梦数据 assets/dream.txt: "D id parentId name" 或 "C itemId content", 以 tab 分隔 */
    private void loadDreams(SQLiteDatabase db) {
        try (java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(
                context.getAssets().open("dream.txt"), "UTF-8"))) {
            // Each line is split on tabs. A "D" line needs four fields (for example, id 12 with
            // parentId 3) and a "C" line needs three; lines starting with anything else are
            // skipped.
            for (String line; (line = in.readLine()) != null; ) {
                String[] f = line.split("\t");
                ContentValues v = new ContentValues();
                if ("D".equals(f[0])) {
                    v.put("id", Integer.parseInt(f[1]));
                    v.put("parentId", Integer.parseInt(f[2]));
                    v.put("name", f[3]);
                    db.insert(TABLE_DREAM, null, v);
                } else if ("C".equals(f[0])) {
                    v.put("itemId", Integer.parseInt(f[1]));
                    v.put("content", f[2]);
                    db.insert(TABLE_DREAM_CONTENT, null, v);
                }
            }
        } catch (java.io.IOException e) {
            // On an I/O error, such as a missing asset, the trace is printed and the rows inserted
            // so far remain.
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * id is never put, so inserts get an autoincrement id and updates leave the id unchanged.
     */
    public static ContentValues toValues(EcalendarTableDataBean b) {
        ContentValues v = new ContentValues();
        v.put("sid", b.sid);
        v.put("flag", b.flag);
        v.put("isSyn", b.isSyn);
        v.put("tx", b.tx);
        v.put("lineType", b.lineType);
        v.put("title", b.title);
        v.put("note", b.note);
        v.put("catId", b.catId);
        v.put("isRing", b.isRing);
        v.put("ring", b.ring);
        v.put("isNormal", b.isNormal);
        v.put("syear", b.syear);
        v.put("smonth", b.smonth);
        v.put("sdate", b.sdate);
        v.put("shour", b.shour);
        v.put("sminute", b.sminute);
        v.put("nyear", b.nyear);
        v.put("nmonth", b.nmonth);
        v.put("ndate", b.ndate);
        v.put("nhour", b.nhour);
        v.put("nminute", b.nminute);
        v.put("advance", b.advance);
        v.put("cycle", b.cycle);
        v.put("cycleWeek", b.cycleWeek);
        v.put("data", b.data);
        v.put("otherData", b.otherData);
        v.put("time", b.time);
        v.put("sub_catid", b.sub_catid);
        v.put("format_versioncode", b.format_versioncode);
        v.put("update_time", b.update_time);
        return v;
    }

    /** 从事件表的一行(EVENT_COLUMNS 顺序)读出 */
    public static <T extends EcalendarTableDataBean> T fromCursor(Cursor c, T b) {
        // Indices 0–30 follow EVENT_COLUMNS exactly; a cursor with other columns or another order
        // would fill the wrong fields.
        b.id = c.getInt(0);
        b.sid = c.getString(1);
        b.flag = c.getInt(2);
        b.isSyn = c.getInt(3);
        b.tx = c.getLong(4);
        b.lineType = c.getInt(5);
        b.title = c.getString(6);
        b.note = c.getString(7);
        b.catId = c.getInt(8);
        b.isRing = c.getInt(9);
        b.ring = c.getString(10);
        b.isNormal = c.getInt(11);
        b.syear = c.getInt(12);
        b.smonth = c.getInt(13);
        b.sdate = c.getInt(14);
        b.shour = c.getInt(15);
        b.sminute = c.getInt(16);
        b.nyear = c.getInt(17);
        b.nmonth = c.getInt(18);
        b.ndate = c.getInt(19);
        b.nhour = c.getInt(20);
        b.nminute = c.getInt(21);
        b.advance = c.getLong(22);
        b.cycle = c.getInt(23);
        b.cycleWeek = c.getInt(24);
        b.data = c.getString(25);
        b.otherData = c.getString(26);
        b.time = c.getLong(27);
        b.sub_catid = c.getInt(28);
        b.format_versioncode = c.getInt(29);
        b.update_time = c.getLong(30);
        return b;
    }

    public long insertEvent(EcalendarTableDataBean bean) {
        // Returns the new row id, or -1 if the insert fails.
        return getWritableDatabase().insert(TABLE_EVENT, null, toValues(bean));
    }

    public int updateEvent(EcalendarTableDataBean bean) {
        // Returns the number of rows changed, which is 0 when no row has bean.id.
        return getWritableDatabase().update(TABLE_EVENT, toValues(bean), "id=?", new String[]{String.valueOf(bean.id)});
    }

    public Cursor queryById(int id) {
        return queryEvents("id=?", new String[]{String.valueOf(id)}, null);
    }

    public Cursor queryEvents(String selection, String[] args, String order) {
        // Always selects EVENT_COLUMNS so fromCursor's indices line up; a null order leaves row
        // order to SQLite.
        return getReadableDatabase().query(TABLE_EVENT, EVENT_COLUMNS, selection, args, null, null, order);
    }
}
