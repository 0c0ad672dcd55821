package cn.ralvitor.ecalendar.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Calendar;

import cn.ralvitor.ecalendar.bean.AlarmEvent;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.model.NoticeData2;

import static cn.ralvitor.ecalendar.manager.DatabaseManager.TABLE_CITY;
import static cn.ralvitor.ecalendar.manager.DatabaseManager.TABLE_EVENT;

/**
 * 提醒, 待办, 闹钟, 记事与城市的读写. 查询都返回事件表的 28 列 (DatabaseManager.EVENT_COLUMNS) 游标.
 */
public class NoticeDao {

    /**
     * Page size for searchByType, whose page is zero-based, unlike EventDbManager.queryNotSynced.
     */
    private static final int PAGE = 20;
    private static NoticeDao instance;
    private final DatabaseManager helper;

    private NoticeDao(Context context) {
        helper = DatabaseManager.getInstance(context);
    }

    public static synchronized NoticeDao getInstance(Context context) {
        if (instance == null) {
            instance = new NoticeDao(context);
        }
        return instance;
    }

    private SQLiteDatabase db() {
        return helper.getWritableDatabase();
    }

    public long insert(EcalendarTableDataBean bean) {
        return helper.insertEvent(bean);
    }

    public long insertNotice(EcalendarTableDataBean bean) {
        return insert(bean);
    }

    public long insertTodo(EcalendarTableDataBean bean) {
        return insert(bean);
    }

    public long saveAlarm(EcalendarTableDataBean bean) {
        // A positive id means an existing row: it is updated and the same id is returned.
        // Otherwise the row is inserted and the helper's new id is returned. The update's row
        // count is not checked, so a positive id with no row creates nothing.
        if (bean.id > 0) {
            update(bean);
            return bean.id;
        }
        return insert(bean);
    }

    /** 闹钟列表的一行按原列位置写回 (其余列保持库里的值) */
    public long saveAlarm(AlarmEvent a) {
        // Starts from the stored row, so columns that AlarmEvent does not write keep their values.
        // If the id is not found, a blank bean is used, and the id left in it decides between
        // insert and update.
        EcalendarTableDataBean b = new EcalendarTableDataBean();
        Cursor c = getNoticeCursor(a.id);
        try {
            if (c.moveToFirst()) b = DatabaseManager.fromCursor(c, b);
        } finally {
            c.close();
        }
        a.toRow(b);
        return saveAlarm(b);
    }

    public void deleteAlarm(int id) {
        // Hard delete through deleteTodo, not a flag-7 mark.
        deleteTodo(id);
    }

    public void updateAlarmState(int id, int flag, int isSyn) {
        // Leaves isRing as stored; updateAlarmStatus also sets it.
        updateFlag(id, flag, isSyn);
    }

    public void updateAlarmStatus(int id, int flag, int isSyn, int isRing) {
        ContentValues v = new ContentValues();
        v.put("flag", flag);
        v.put("isSyn", isSyn);
        v.put("isRing", isRing);
        db().update(TABLE_EVENT, v, "id=?", new String[]{String.valueOf(id)});
    }

    /** 开关闹钟后丢掉未响的贪睡时间 (otherData) */
    public void refreshAlarm(int id) {
        ContentValues v = new ContentValues();
        // Same effect as EventDbManager.deleteAlarm: only otherData is cleared.
        v.put("otherData", "");
        db().update(TABLE_EVENT, v, "id=?", new String[]{String.valueOf(id)});
    }

    public long insertNotice(NoticeData2 bean) {
        // The NoticeData2 is converted to an event bean, then inserted like any other row.
        return insert(bean.toRow());
    }

    public int updateNotice(NoticeData2 bean) {
        return update(bean.toRow());
    }

    public int update(EcalendarTableDataBean bean) {
        return helper.updateEvent(bean);
    }

    public int updateNotice(EcalendarTableDataBean bean) {
        return update(bean);
    }

    public int updateTodo(EcalendarTableDataBean bean) {
        return update(bean);
    }

    public int updateAdTodo(EcalendarTableDataBean bean) {
        return update(bean);
    }

    public Cursor getNoticeCursor(int id) {
        // Has no flag filter, so soft-deleted rows are returned too. queryById, queryNotice,
        // queryNoticeById, queryTodo, queryAdTodo and queryAdById forward here.
        return helper.queryEvents("id=?", new String[]{String.valueOf(id)}, null);
    }

    public Cursor queryById(int id) {
        return getNoticeCursor(id);
    }

    public Cursor queryNotice(int id) {
        return getNoticeCursor(id);
    }

    public Cursor queryNoticeById(int id) {
        return getNoticeCursor(id);
    }

    public Cursor queryTodo(int id) {
        return getNoticeCursor(id);
    }

    public Cursor queryAdTodo(int id) {
        return getNoticeCursor(id);
    }

    public Cursor queryAdById(int id) {
        return getNoticeCursor(id);
    }

    /** 某 sub_catid 的全部未删除待办, 新的在前 */
    public Cursor queryTodos(int subCatId) {
        // Ordered by modification time, newest first.
        return helper.queryEvents("flag!=7 AND sub_catid=?", new String[]{String.valueOf(subCatId)}, "time DESC");
    }

    public Cursor queryAlarms() {
        return queryByLineType(5);
    }

    /**
     * NoticeViewFragment reads these by index, so inserting or reordering a column shifts its
     * reads.
     */
    private static final String[] NOTICE_LIST_COLUMNS = {"id", "sid", "title", "note", "sub_catid", "isRing", "isNormal", "syear",
            "smonth", "sdate", "shour", "sminute", "nyear", "nmonth", "ndate", "nhour", "nminute", "cycle", "cycleWeek", "data", "otherData"};

    /** 提醒列表 (NoticeViewFragment) 按位置读的 21 列 */
    public Cursor queryNoticeList(int lineType) {
        return db().query(TABLE_EVENT, NOTICE_LIST_COLUMNS, "flag!=7 AND lineType=?", new String[]{String.valueOf(lineType)}, null, null, "id DESC");
    }

    /** 某 lineType 的全部未删除事件 */
    public Cursor queryByLineType(int lineType) {
        return helper.queryEvents("flag!=7 AND lineType=?", new String[]{String.valueOf(lineType)}, "id DESC");
    }

    /** 记事 (lineType 1 或 8); groupId > 0 时只查该分组 (catId), limit > 0 时只取前 limit 条 */
    public Cursor queryNotes(int groupId, int limit) {
        // groupId is appended as an int rather than bound. For example, groupId 3 and limit 10
        // give "... AND catId=3" with LIMIT 10, while 0 for both returns every note.
        String sel = "flag!=7 AND lineType IN (1,8)" + (groupId > 0 ? " AND catId=" + groupId : "");
        return db().query(TABLE_EVENT, DatabaseManager.EVENT_COLUMNS, sel, null, null, null, "time DESC", limit > 0 ? String.valueOf(limit) : null);
    }

    public int getNoteCount() {
        // Uses the same filter as queryNotes without a group, so it equals queryNotes(0, 0)'s row
        // count.
        Cursor c = db().rawQuery("SELECT count(*) FROM " + TABLE_EVENT + " WHERE flag!=7 AND lineType IN (1,8)", null);
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    public Cursor searchAll(String keyword, int page) {
        // A type of 0 searches every lineType.
        return searchByType(0, keyword, page);
    }

    /** 按标题/内容搜索, type > 0 时只查该 lineType, 每页 20 条 */
    public Cursor searchByType(int type, String keyword, int page) {
        String like = "%" + keyword + "%";
        String sel = "flag!=7 AND (title LIKE ? OR note LIKE ?)" + (type > 0 ? " AND lineType=" + type : "");
        // Pages start at 0: page 0 gives "0,20" and page 2 gives "40,20". The keyword is bound,
        // but % and _ inside it still act as wildcards.
        return db().query(TABLE_EVENT, DatabaseManager.EVENT_COLUMNS, sel, new String[]{like, like}, null, null, "time DESC", (page * PAGE) + "," + PAGE);
    }

    public void updateFlag(int id, int flag, int isSyn) {
        ContentValues v = new ContentValues();
        v.put("flag", flag);
        v.put("isSyn", isSyn);
        db().update(TABLE_EVENT, v, "id=?", new String[]{String.valueOf(id)});
    }

    /** 从未同步过的行直接删掉 */
    public void deleteTodo(int id) {
        db().delete(TABLE_EVENT, "id=?", new String[]{String.valueOf(id)});
    }

    /** 今天开始的未删除事件 */
    public Cursor queryToday() {
        // Uses the device's default calendar and time zone. Calendar.MONTH is zero-based, hence
        // the +1 to match the one-based smonth. Only solar rows (isNormal=1) match, so lunar
        // events on today are not returned.
        Calendar c = Calendar.getInstance();
        return helper.queryEvents("flag!=7 AND isNormal=1 AND syear=? AND smonth=? AND sdate=?", new String[]{String.valueOf(c.get(Calendar.YEAR)),
                String.valueOf(c.get(Calendar.MONTH) + 1), String.valueOf(c.get(Calendar.DATE))}, "shour, sminute");
    }

    /** 今天的 {事件总数, 其中待办数} */
    public int[] getTodayCounts() {
        Cursor c = queryToday();
        int[] r = new int[2];
        try {
            while (c.moveToNext()) {
                r[0]++;
                if (c.getInt(5) == 4) r[1]++;
            }
        } finally {
            c.close();
        }
        return r;
    }

    public long insertCity(String cityKey, String cityName, String data, long time) {
        ContentValues v = new ContentValues();
        v.put("cityKey", cityKey);
        v.put("cityName", cityName);
        v.put("data", data);
        v.put("time", time);
        // With CONFLICT_REPLACE, an insert that breaks a unique or primary-key constraint deletes
        // the old row and inserts a new one. The returned row id is then new.
        return db().insertWithOnConflict(TABLE_CITY, null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Cursor users read city rows by these positions.
     */
    private static final String[] CITY_COLUMNS = {"id", "cityKey", "cityName", "data", "time"};

    public Cursor queryCityByKey(String cityKey) {
        return db().query(TABLE_CITY, CITY_COLUMNS, "cityKey=?", new String[]{cityKey}, null, null, null);
    }

    public Cursor getCityCursor(String cityKey) {
        return queryCityByKey(cityKey);
    }

    public Cursor queryAllCities() {
        return db().query(TABLE_CITY, CITY_COLUMNS, null, null, null, null, "id");
    }
}
