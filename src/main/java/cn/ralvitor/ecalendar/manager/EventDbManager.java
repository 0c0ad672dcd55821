package cn.ralvitor.ecalendar.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.ralvitor.ecalendar.bean.EcalendarNoteBookGroupBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.bean.SynCategoryBean;
import cn.ralvitor.ecalendar.bean.SynTongBuBean;

import static cn.ralvitor.ecalendar.manager.DatabaseManager.TABLE_EVENT;
import static cn.ralvitor.ecalendar.manager.DatabaseManager.TABLE_GROUP;

/**
 * 事件表, 记事分组, 城市, 系统消息, 延时分享的读写. 删除只把 flag 置 7 留待同步.
 */
public class EventDbManager {

    private static EventDbManager instance;
    private final DatabaseManager helper;
    private final Context context;

    private EventDbManager(Context context) {
        this.context = context.getApplicationContext();
        helper = DatabaseManager.getInstance(context);
    }

    public static synchronized EventDbManager getInstance(Context context) {
        if (instance == null) {
            instance = new EventDbManager(context);
        }
        return instance;
    }

    private SQLiteDatabase db() {
        return helper.getWritableDatabase();
    }

    public void beginTransaction() {
        db().beginTransaction();
    }

    public void setTransactionSuccessful() {
        db().setTransactionSuccessful();
    }

    public void endTransaction() {
        db().endTransaction();
    }

    public void close() {
    }

    public long insert(EcalendarTableDataBean bean) {
        return helper.insertEvent(bean);
    }

    public long insertEvent(EcalendarTableDataBean bean) {
        return insert(bean);
    }

    public long insertData(EcalendarTableDataBean bean) {
        return insert(bean);
    }

    public long insertNoteBook(EcalendarTableDataBean bean) {
        return insert(bean);
    }

    public long insertNote(EcalendarTableDataBean bean) {
        return insert(bean);
    }

    public long update(EcalendarTableDataBean bean) {
        return helper.updateEvent(bean);
    }

    public long updateEvent(EcalendarTableDataBean bean) {
        return update(bean);
    }

    public long updateNoteBook(EcalendarTableDataBean bean) {
        return update(bean);
    }

    public Cursor queryById(int id) {
        return helper.queryEvents("id=?", new String[]{String.valueOf(id)}, null);
    }

    public Cursor queryEventById(int id) {
        return queryById(id);
    }

    public Cursor queryNotice(int id) {
        return queryById(id);
    }

    public Cursor queryAdNotice(int id) {
        return queryById(id);
    }

    public Cursor queryRecord(int id) {
        return queryById(id);
    }

    public Cursor queryAdRecord(int id) {
        return queryById(id);
    }

    public Cursor getNoteCursor(int id) {
        return queryById(id);
    }

    /** 开始于公历 y-m-d 的公历事件和开始于农历 ly-lm-ld 的农历事件 */
    public Cursor queryByDate(int y, int m, int d, int ly, int lm, int ld, boolean unused) {
        return helper.queryEvents("flag!=7 AND ((isNormal=1 AND syear=? AND smonth=? AND sdate=?) OR (isNormal=0 AND syear=? AND smonth=? AND sdate=?))",
                new String[]{String.valueOf(y), String.valueOf(m), String.valueOf(d), String.valueOf(ly), String.valueOf(lm), String.valueOf(ld)}, "shour, sminute");
    }

    /** 标题或内容含 keyword 的未删除事件; type > 0 时只查该 lineType */
    public Cursor queryEvents(String keyword, int type) {
        String like = "%" + keyword + "%";
        if (type > 0) {
            return helper.queryEvents("flag!=7 AND lineType=? AND (title LIKE ? OR note LIKE ?)", new String[]{String.valueOf(type), like, like}, "time DESC");
        }
        return helper.queryEvents("flag!=7 AND (title LIKE ? OR note LIKE ?)", new String[]{like, like}, "time DESC");
    }

    /** 未同步的事件, 每页 20 条; type > 0 时只查该 lineType */
    public Cursor queryNotSynced(int userId, int type, int page) {
        String limit = (page * 20) + ",20";
        if (type > 0) {
            return db().query(TABLE_EVENT, DatabaseManager.EVENT_COLUMNS, "isSyn=0 AND lineType=?", new String[]{String.valueOf(type)}, null, null, "id DESC", limit);
        }
        return db().query(TABLE_EVENT, DatabaseManager.EVENT_COLUMNS, "isSyn=0", null, null, null, "id DESC", limit);
    }

    public int getUnsyncedCount() {
        return count("isSyn=0", null);
    }

    /** {记事, 提醒, 待办, 闹钟} 的条数 */
    public int[] getEventCounts() {
        return new int[]{count("flag!=7 AND lineType=8", null), count("flag!=7 AND lineType=2", null),
                count("flag!=7 AND lineType=4", null), count("flag!=7 AND lineType=5", null)};
    }

    private int count(String selection, String[] args) {
        Cursor c = db().query(TABLE_EVENT, new String[]{"count(*)"}, selection, args, null, null, null);
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    public Cursor queryNotesByUuids(String sids) {
        String[] parts = sids.split(",");
        StringBuilder in = new StringBuilder();
        for (int i = 0; i < parts.length; i++) in.append(i == 0 ? "?" : ",?");
        return db().query(TABLE_EVENT, new String[]{"id", "data"}, "sid IN (" + in + ")", parts, null, null, null);
    }

    public Cursor queryShareAlarms(String sid) {
        return helper.queryEvents("flag!=7 AND lineType=5 AND sid=?", new String[]{sid}, null);
    }

    /** Drops the alarm's other data (its pending snooze time); AlarmsReceiver's isNeedDelOtherData. */
    public void deleteAlarm(int id) {
        ContentValues v = new ContentValues();
        v.put("otherData", "");
        updateRow(id, v);
    }

    public void deleteNotice(EcalendarTableDataBean bean) {
        updateFlag(bean.id, 7, 0, false);
    }

    /** touch 为 true 时顺便更新修改时间 */
    public void updateFlag(int id, int flag, int isSyn, boolean touch) {
        ContentValues v = new ContentValues();
        v.put("flag", flag);
        v.put("isSyn", isSyn);
        if (touch) v.put("time", System.currentTimeMillis());
        updateRow(id, v);
    }

    public void updateRing(int id, int flag, int isSyn, int isRing) {
        ContentValues v = new ContentValues();
        v.put("flag", flag);
        v.put("isSyn", isSyn);
        v.put("isRing", isRing);
        updateRow(id, v);
    }

    public void updateAdRing(int id, int flag, int isSyn, int isRing) {
        updateRing(id, flag, isSyn, isRing);
    }

    public void updateTime(int id, int hour, int minute, int advance, int flag, int isSyn) {
        ContentValues v = new ContentValues();
        v.put("shour", hour);
        v.put("sminute", minute);
        v.put("advance", advance);
        v.put("flag", flag);
        v.put("isSyn", isSyn);
        updateRow(id, v);
    }

    public void updateAdTime(int id, int hour, int minute) {
        ContentValues v = new ContentValues();
        v.put("shour", hour);
        v.put("sminute", minute);
        updateRow(id, v);
    }

    public void updateOtherData(int id, String otherData) {
        ContentValues v = new ContentValues();
        v.put("otherData", otherData);
        updateRow(id, v);
    }

    /** A closed alarm keeps no pending snooze. */
    public void closeAlarm(int id) {
        deleteAlarm(id);
    }

    private void updateRow(int id, ContentValues v) {
        db().update(TABLE_EVENT, v, "id=?", new String[]{String.valueOf(id)});
    }

    public long insertGroup(EcalendarNoteBookGroupBean bean) {
        return db().insert(TABLE_GROUP, null, groupValues(bean));
    }

    public void updateGroup(EcalendarNoteBookGroupBean bean) {
        db().update(TABLE_GROUP, groupValues(bean), "id=?", new String[]{String.valueOf(bean.id)});
    }

    private static ContentValues groupValues(EcalendarNoteBookGroupBean b) {
        ContentValues v = new ContentValues();
        v.put("sid", b.sid);
        v.put("flag", b.flag);
        v.put("isSync", b.isSync);
        v.put("labelName", b.labelName);
        v.put("image", b.image);
        v.put("time", b.time);
        v.put("data", b.data);
        return v;
    }

    private static final String[] GROUP_COLUMNS = {"id", "sid", "flag", "isSync", "labelName", "image", "time"};

    /** 分组; id <= 0 时查全部未删除分组 */
    public Cursor queryGroup(int id) {
        if (id <= 0) {
            return db().query(TABLE_GROUP, GROUP_COLUMNS, "flag!=7", null, null, null, "id");
        }
        return queryGroupById(id);
    }

    public Cursor queryGroupById(int id) {
        return db().query(TABLE_GROUP, GROUP_COLUMNS, "id=?", new String[]{String.valueOf(id)}, null, null, null);
    }

    public Cursor queryName(int id) {
        return queryGroupById(id);
    }

    public Cursor queryGroupByName(String name) {
        return db().query(TABLE_GROUP, GROUP_COLUMNS, "flag!=7 AND labelName=?", new String[]{name}, null, null, null);
    }

    public long addCity(String cityKey, String cityName, String data, long time) {
        return NoticeDao.getInstance(context).insertCity(cityKey, cityName, data, time);
    }

    public int deleteCity(String cityKey) {
        return db().delete(DatabaseManager.TABLE_CITY, "cityKey=?", new String[]{cityKey});
    }

    /** 系统消息 (id, data, time) */
    public Cursor queryAll() {
        return db().query(DatabaseManager.TABLE_MESSAGE, new String[]{"id", "data", "time"}, null, null, null, null, "time DESC");
    }

    /** 延时分享 (id, date, sendCat) */
    public Cursor queryDelayShare(String data) {
        return db().query(DatabaseManager.TABLE_DELAY_SHARE, new String[]{"id", "date", "sendCat"}, "data=?", new String[]{data}, null, null, null);
    }

    public void updateData(String id, String data) {
        ContentValues v = new ContentValues();
        v.put("data", data);
        db().update(TABLE_EVENT, v, "id=?", new String[]{id});
    }

    public void updateDataAndTitle(String id, String data, String title) {
        ContentValues v = new ContentValues();
        v.put("data", data);
        v.put("title", title);
        db().update(TABLE_EVENT, v, "id=?", new String[]{id});
    }

    public void deleteById(String id) {
        db().delete(TABLE_EVENT, "id=?", new String[]{id});
    }

    public void beginCategoryUpdate() {
        beginTransaction();
    }

    public void endCategoryUpdate() {
        setTransactionSuccessful();
        endTransaction();
    }

    public void insertCategory(SynCategoryBean c) {
        ContentValues v = new ContentValues();
        v.put("sid", c.sid);
        v.put("flag", c.flag);
        v.put("isSync", 1);
        v.put("labelName", c.labelName);
        v.put("image", c.image);
        v.put("data", c.data);
        v.put("time", c.time);
        if (db().update(TABLE_GROUP, v, "sid=?", new String[]{c.sid}) == 0) db().insert(TABLE_GROUP, null, v);
    }

    /** 服务端返回的行: 按 sid (或上传它的本地 id) 覆盖本地行, 服务端已删除 (flag 7) 的删去 */
    public void saveSyncData(SynTongBuBean b) {
        String where = "sid=?";
        String[] args = {b.uuid};
        if (!"".equals(b.id) && count("sid='' AND id=?", new String[]{b.id}) > 0) {
            where = "id=?";
            args = new String[]{b.id};
        }
        if (b.flag == 7) {
            db().delete(TABLE_EVENT, where, args);
            return;
        }
        ContentValues v = new ContentValues();
        for (String col : DatabaseManager.EVENT_COLUMNS) {
            if (!col.equals("id") && b.row.has(col)) v.put(col, b.row.optString(col));
        }
        v.put("sid", b.uuid);
        v.put("isSyn", 1);
        v.put("tx", b.tx);
        if (db().update(TABLE_EVENT, v, where, args) == 0) db().insert(TABLE_EVENT, null, v);
    }
}
