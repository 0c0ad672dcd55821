/*
 * Implements FestivalDao against the festival table of a RoomDatabase. The constructor builds one
 * insertion adapter and one shared DELETE statement, both tied to that database and reused on
 * every call. findFestivals binds six values into a SELECT, walks the cursor and copies each row
 * into a new Festival. insertFestivals and deleteAllFestivals each wrap their write in a
 * transaction, so a failure rolls the write back.
 */
package cn.lannenia.wlweather.dao;

import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import cn.lannenia.weather.data.entity.Festival;
import android.arch.persistence.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public class FestivalDaoImpl implements FestivalDao {
    private final RoomDatabase database;
    /**
     * Holds the INSERT built in the constructor; insert runs it once for each element it is given.
     */
    private final EntityInsertionAdapter insertAdapter;
    private final SharedSQLiteStatement deleteStatement;

    public FestivalDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<Festival>(database) {
            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL before it is stored, while any other id is
                // inserted as given. INSERT OR REPLACE removes a row that conflicts on a unique
                // key and writes the new one instead of failing.
                return "INSERT OR REPLACE INTO `festival`(`id`,`u`,`type`,`name`,`delta`,`desc`,`fire`,`gl`,`year`,`month`,`day`,`pop`,`calShow`,`key`,`img`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Festival value) {
                // Placeholder positions follow the column list in createQuery, 1 for id through 15
                // for img. Reordering either side shifts values into the wrong columns.
                stmt.bindLong(1, value.id);

                // Each string field that is null goes through bindNull, so it is stored as SQL
                // NULL.
                if (value.u == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.u);
                }

                if (value.type == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.type);
                }

                if (value.name == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.name);
                }

                if (value.delta == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.delta);
                }

                if (value.desc == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.desc);
                }

                if (value.fire == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.fire);
                }

                // The integer fields gl through key take positions 8 to 14 and are bound directly
                // with bindLong.
                stmt.bindLong(8, value.gl);

                stmt.bindLong(9, value.year);

                stmt.bindLong(10, value.month);

                stmt.bindLong(11, value.day);

                stmt.bindLong(12, value.pop);

                stmt.bindLong(13, value.calShow);

                stmt.bindLong(14, value.key);

                if (value.img == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.img);
                }
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM festival";
            }
        };
    }

    @Override
    public List<Festival> findFestivals(int year1, int month1,
                                        int year2, int month2,
                                        int year3, int month3) {
        // A gl = 1 row matches when its year is at most year1 and its month equals month1. A gl =
        // 0 row matches when it fits either the (year2, month2) pair or the (year3, month3) pair.
        // For example, with arguments 2020, 5, 2020, 4, 2019, 5, a gl = 0 row of year 2019 and
        // month 5 matches through the third pair. A gl = 0 row of year 2020 and month 5 matches
        // neither pair.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("Select * from festival where (gl = 1 and year <= ? and month = ?) " +
                "or (gl = 0 and ((year <= ? and month = ?) or (year <= ? and month = ?))) " +
                "order by month asc, day asc", 6);
        // The six values are bound in the order the placeholders appear: a year, then a month, for
        // each pair.
        int _argIndex = 1;
        query.bindLong(_argIndex, year1);

        _argIndex = 2;
        query.bindLong(_argIndex, month1);

        _argIndex = 3;
        query.bindLong(_argIndex, year2);

        _argIndex = 4;
        query.bindLong(_argIndex, month2);

        _argIndex = 5;
        query.bindLong(_argIndex, year3);

        _argIndex = 6;
        query.bindLong(_argIndex, month3);
        final Cursor cursor = database.query(query);
        try {
            final int idColumnIndex = cursor.getColumnIndexOrThrow("id");
            final int uColumnIndex = cursor.getColumnIndexOrThrow("u");
            final int typeColumnIndex = cursor.getColumnIndexOrThrow("type");
            final int nameColumnIndex = cursor.getColumnIndexOrThrow("name");
            final int deltaColumnIndex = cursor.getColumnIndexOrThrow("delta");
            final int descColumnIndex = cursor.getColumnIndexOrThrow("desc");
            final int fireColumnIndex = cursor.getColumnIndexOrThrow("fire");
            final int glColumnIndex = cursor.getColumnIndexOrThrow("gl");
            final int yearColumnIndex = cursor.getColumnIndexOrThrow("year");
            final int monthColumnIndex = cursor.getColumnIndexOrThrow("month");
            final int dayColumnIndex = cursor.getColumnIndexOrThrow("day");
            final int popColumnIndex = cursor.getColumnIndexOrThrow("pop");
            final int calShowColumnIndex = cursor.getColumnIndexOrThrow("calShow");
            final int keyColumnIndex = cursor.getColumnIndexOrThrow("key");
            final int imgColumnIndex = cursor.getColumnIndexOrThrow("img");
            // The row count only sizes the list; an empty result gives an empty list, not null.
            final List<Festival> _result = new ArrayList<Festival>(cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits each row once and stops
            // after the last.
            while (cursor.moveToNext()) {
                final Festival _item;
                _item = new Festival();
                _item.id = cursor.getInt(idColumnIndex);
                _item.u = cursor.getString(uColumnIndex);
                _item.type = cursor.getString(typeColumnIndex);
                _item.name = cursor.getString(nameColumnIndex);
                _item.delta = cursor.getString(deltaColumnIndex);
                _item.desc = cursor.getString(descColumnIndex);
                _item.fire = cursor.getString(fireColumnIndex);
                _item.gl = cursor.getInt(glColumnIndex);
                _item.year = cursor.getInt(yearColumnIndex);
                _item.month = cursor.getInt(monthColumnIndex);
                _item.day = cursor.getInt(dayColumnIndex);
                _item.pop = cursor.getInt(popColumnIndex);
                _item.calShow = cursor.getInt(calShowColumnIndex);
                _item.key = cursor.getInt(keyColumnIndex);
                _item.img = cursor.getString(imgColumnIndex);
                _result.add(_item);
            }
            return _result;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public void insertFestivals(Festival... festivals) {
        // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls back this
        // call's rows. So either all of the passed festivals are written or none are.
        database.beginTransaction();
        try {
            insertAdapter.insert(festivals);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteAllFestivals() {
        // The shared statement is acquired before the transaction begins. It is released in the
        // finally block after the transaction ends, so it is handed back even when the delete
        // fails.
        final SupportSQLiteStatement stmt = deleteStatement.acquire();
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteStatement.release(stmt);
        }
    }
}
