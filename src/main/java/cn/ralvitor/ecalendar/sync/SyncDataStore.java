/*
 * Reads the event and group tables through DatabaseManager and turns their rows into JSON for
 * upload. loadPendingData splits the rows not yet synced: a row whose media still point at local
 * files goes to a pending list as an event, and any other row goes straight into the upload list
 * as JSON. toJson converts a single row and each row of the batch, and adds a type name derived
 * from lineType.
 */
package cn.ralvitor.ecalendar.sync;

import android.content.Context;
import android.database.Cursor;

import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.data.alarm.EcalendarEvent;
import cn.ralvitor.ecalendar.manager.DatabaseManager;
import cn.ralvitor.ecalendar.refactoring.bean.data.MediaItem;

import java.util.ArrayList;
import java.util.Observable;

import org.json.JSONArray;
import org.json.JSONObject;

/** 未同步的本地行 (isSyn=0) 与记事分组转成上传用的 JSON；界面可观察它，同步后重新加载 */
public class SyncDataStore extends Observable {
    private final DatabaseManager db;

    private SyncDataStore(Context context) {
        db = DatabaseManager.getInstance(context);
    }

    /**
     * A new store is built on every call, so Observers added to one instance are not told of
     * changes made through another.
     */
    public static SyncDataStore getInstance(Context context) {
        return new SyncDataStore(context);
    }

    JSONObject getSyncJson(int id) throws Exception {
        Cursor c = db.getReadableDatabase().query(DatabaseManager.TABLE_EVENT, DatabaseManager.EVENT_COLUMNS, "id=?", new String[]{"" + id}, null, null, null);
        try {
            // Null when no row has this id; the finally block closes the cursor even when toJson
            // throws.
            return c.moveToFirst() ? toJson(c) : null;
        } finally {
            c.close();
        }
    }

    JSONArray getLocalCategories() throws Exception {
        JSONArray a = new JSONArray();
        Cursor c = db.getReadableDatabase().query(DatabaseManager.TABLE_GROUP, new String[]{"sid", "flag", "labelName", "image", "data", "time"}, null, null, null, null, null);
        while (c.moveToNext()) {
            JSONObject o = new JSONObject();
            // Every column is read with getString, so numeric columns come out as their text form.
            for (int i = 0; i < c.getColumnCount(); i++) o.put(c.getColumnName(i), c.getString(i));
            a.put(o);
        }
        c.close();
        return a;
    }

    /** 本地媒体待上传的行进 pending, 其余直接进 upload */
    void loadPendingData(ArrayList<JSONObject> upload, ArrayList<EcalendarTableDataBean> pending) throws Exception {
        Cursor c = db.getReadableDatabase().query(DatabaseManager.TABLE_EVENT, DatabaseManager.EVENT_COLUMNS, "isSyn=0", null, null, null, "id");
        while (c.moveToNext()) {
            JSONObject row = toJson(c);
            EcalendarEvent e = new EcalendarEvent();
            // The id is read from the first column of EVENT_COLUMNS; a missing lineType reads as
            // 0.
            e.id = c.getInt(0);
            e.lineType = row.optInt("lineType");
            e.title = row.optString("title");
            e.data = row.optString("data");
            if (hasLocalMedia(e)) pending.add(e);
            else upload.add(row);
        }
        c.close();
    }

    private static boolean hasLocalMedia(EcalendarEvent e) {
        try {
            e.convert2DataBean(e.data);
        } catch (Exception ex) {
            return false;
        }
        if (e.dataRecord == null) return false;
        for (MediaItem m : e.dataRecord.medias) {
            // A path counts as local when it is non-empty and does not start with http:
            // /sdcard/a.jpg gives true, while https addresses and empty paths are passed over.
            if (!m.path.equals("") && !m.path.startsWith("http")) return true;
        }
        return false;
    }

    private static JSONObject toJson(Cursor c) throws Exception {
        JSONObject o = new JSONObject();
        for (int i = 0; i < c.getColumnCount(); i++) {
            // Integer columns stay numbers and everything else goes through getString; a null
            // value makes JSONObject.put leave the key out.
            o.put(c.getColumnName(i), c.getType(i) == Cursor.FIELD_TYPE_INTEGER ? c.getLong(i) : c.getString(i));
        }
        int lineType = o.optInt("lineType");
        // Example: lineType 8 gives NOTE and 5 gives ALERT, while 2, or a missing lineType read as
        // 0, gives EVENT.
        o.put("type", lineType == 1 || lineType == 8 ? "NOTE" : lineType == 4 ? "TODO" : lineType == 5 ? "ALERT" : lineType == 3 ? "FESTIVAL" : "EVENT");
        return o;
    }
}
