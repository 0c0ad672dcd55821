/*
 * Reads one Almanac row from the HUANGLI2012 table of the given RoomDatabase, selecting it by the
 * jx and gz values passed to findAlmanac.
 */
package cn.lannenia.wlweather.dao;

import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import cn.lannenia.weather.data.entity.Almanac;

/**
 * 用于老黄历数据库
 */
public class AlmanacDaoImpl implements AlmanacDao {
    private final RoomDatabase database;

    public AlmanacDaoImpl(RoomDatabase database) {
        this.database = database;
    }

    @Override
    public Almanac findAlmanac(int jx, int gz) {
        // Both arguments are bound as longs. A pooled query object is acquired here and handed
        // back by release in the finally block.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM HUANGLI2012 Where jx = ? and gz = ?", 2);
        query.bindLong(1, jx);
        query.bindLong(2, gz);

        Cursor cursor = database.query(query);
        try {
            int jxColumnIndex = cursor.getColumnIndexOrThrow("jx");
            int gzColumnIndex = cursor.getColumnIndexOrThrow("gz");
            int jiColumnIndex = cursor.getColumnIndexOrThrow("ji");
            int yiColumnIndex = cursor.getColumnIndexOrThrow("yi");

            Almanac almanac = null;
            // The break means the body runs at most once, so only the first matching row is
            // copied. With no match, almanac stays null and null is returned.
            while (cursor.moveToFirst()) {
                almanac = new Almanac();

                almanac.jx = cursor.getInt(jxColumnIndex);
                almanac.gz = cursor.getInt(gzColumnIndex);
                almanac.ji = cursor.getString(jiColumnIndex);
                almanac.yi = cursor.getString(yiColumnIndex);
                break;
            }
            return almanac;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
