/*
 * Keeps a local SQLite copy of the province → district → city tree used for picking a city, filled
 * lazily from the city API. Every query method goes through db(), which checks on each call
 * whether the province table has rows. If it is empty, db() fetches the full list and the hot
 * list, then inserts everything in one transaction. Each district row also yields a city row with
 * its own name and key, so the district can itself be picked. The hot column stores a 1-based rank
 * from the hot list, or 0, so hot cities can be returned in that order.
 */
package cn.ralvitor.ecalendar.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import cn.lannenia.wlweather.config.ApiConfig;

/**
 * 选城市用的省 → 地区 → 城市库; 第一次打开时由城市接口的列表和热门城市填入.
 * 地区为接口的地级市 (code 为其 key), 城市为地级市本身及其下的区县.
 */
public class CityDatabase extends SQLiteOpenHelper {
    public CityDatabase(Context context) {
        // The application context keeps the helper from holding on to whichever screen created it;
        // the file is select_city.db at schema version 1.
        super(context.getApplicationContext(), "select_city.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Province ids come from the API's prov_id rather than being autoincremented, so
        // district.provinceId can reference them directly.
        db.execSQL("CREATE TABLE province (id INTEGER PRIMARY KEY, name TEXT)");
        db.execSQL("CREATE TABLE district (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, code TEXT, provinceId INTEGER)");
        // hot is 0 for ordinary cities, otherwise the city's 1-based position in the hot list.
        db.execSQL("CREATE TABLE city (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, cityKey TEXT, districtId INTEGER, hot INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns the data object only when status is the string "1000"; a network error, a parse
     * error or any other status all give null.
     */
    private static JSONObject data(String url, Map<String, String> params) {
        try {
            JSONObject root = new JSONObject(NetworkUtils.getInstance().request(ApiConfig.baseUrl + url, params));
            return "1000".equals(root.optString("status")) ? root.getJSONObject("data") : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** 库为空时从接口取省市列表; 取不到时下次再取 */
    private synchronized SQLiteDatabase db() {
        SQLiteDatabase db = getWritableDatabase();
        // A non-empty province table marks the database as filled. A failed fill rolls back and
        // leaves the table empty, so the next query tries again.
        if (android.database.DatabaseUtils.queryNumEntries(db, "province") > 0) return db;
        JSONObject list = data("city/v1/list", new HashMap<String, String>());
        if (list == null) return db;
        Map<String, String> q = new HashMap<>();
        q.put("type", "hotV2");
        JSONObject hot = data("city/v1/search", q);
        // Both requests must succeed before anything is written; otherwise the still-empty
        // database is returned as is.
        if (hot == null) return db;
        Map<String, Integer> hotOrder = new HashMap<>();
        // Maps each hot_national entry's cityid to its index plus one, so the third entry gets
        // rank 3; if the array is missing, every city keeps rank 0.
        JSONArray hots = hot == null ? null : hot.optJSONArray("hot_national");
        for (int i = 0; hots != null && i < hots.length(); i++) {
            hotOrder.put(hots.optJSONObject(i).optString("cityid"), i + 1);
        }
        // All inserts are one unit: an exception is logged, and endTransaction without
        // setTransactionSuccessful discards every row written.
        db.beginTransaction();
        try {
            JSONArray provs = list.getJSONArray("prov_list");
            for (int i = 0; i < provs.length(); i++) {
                JSONObject p = provs.getJSONObject(i);
                ContentValues v = new ContentValues();
                v.put("id", p.getInt("prov_id"));
                v.put("name", p.getString("prov_name"));
                db.insert("province", null, v);
                JSONArray cities = p.getJSONArray("city_list");
                for (int j = 0; j < cities.length(); j++) {
                    JSONObject c = cities.getJSONObject(j);
                    v = new ContentValues();
                    v.put("name", c.getString("city_name"));
                    v.put("code", c.getString("city_key"));
                    v.put("provinceId", p.getInt("prov_id"));
                    // The new row id becomes districtId for the district's own city row and for
                    // its sub-district rows.
                    long districtId = db.insert("district", null, v);
                    insertCity(db, c.getString("city_name"), c.getString("city_key"), districtId, hotOrder);
                    JSONArray ds = c.getJSONArray("district_list");
                    for (int k = 0; k < ds.length(); k++) {
                        insertCity(db, ds.getJSONObject(k).getString("district_name"), ds.getJSONObject(k).getString("district_key"), districtId, hotOrder);
                    }
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            CalendarUtils.log("CityDatabase: " + e);
        } finally {
            db.endTransaction();
        }
        return db;
    }

    private static void insertCity(SQLiteDatabase db, String name, String key, long districtId, Map<String, Integer> hotOrder) {
        ContentValues v = new ContentValues();
        v.put("name", name);
        v.put("cityKey", key);
        v.put("districtId", districtId);
        // A key absent from the hot map is stored as 0, which queryHotCities filters out.
        v.put("hot", hotOrder.containsKey(key) ? hotOrder.get(key) : 0);
        db.insert("city", null, v);
    }

    public Cursor queryHotCities() {
        // Returns only ranked cities, ordered by their rank in the hot list.
        return db().rawQuery("SELECT id, name, cityKey FROM city WHERE hot > 0 ORDER BY hot", null);
    }

    public Cursor queryProvinces() {
        return db().rawQuery("SELECT id, name FROM province ORDER BY id", null);
    }

    public Cursor queryDistrictsByProvince(int provinceId) {
        return db().rawQuery("SELECT id, name, code FROM district WHERE provinceId = ? ORDER BY id", new String[]{String.valueOf(provinceId)});
    }

    public Cursor queryDefaultDistricts() {
        return db().rawQuery("SELECT id, code, name FROM district ORDER BY id", null);
    }

    public Cursor queryCitiesByDistrict(int districtId) {
        return db().rawQuery("SELECT id, name, cityKey FROM city WHERE districtId = ? ORDER BY id", new String[]{String.valueOf(districtId)});
    }

    /** 第 0 列为城市 key */
    public Cursor queryCitiesByName(String name) {
        return db().rawQuery("SELECT cityKey, name FROM city WHERE name = ? ORDER BY id", new String[]{name});
    }

    public Cursor searchCities(String keyword) {
        // The keyword is wrapped in % for a substring match; a % or _ inside the keyword also acts
        // as a LIKE wildcard.
        return db().rawQuery("SELECT id, name, cityKey FROM city WHERE name LIKE ? ORDER BY id", new String[]{"%" + keyword + "%"});
    }
}
