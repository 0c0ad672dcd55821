/*
 * Implements HolidayDao over two tables of one RoomDatabase, holiday and nationalHoliday. The
 * constructor builds an insertion adapter and a shared DELETE statement for each table. The write
 * methods wrap each of these in a transaction, and findHoliday reads at most one row. The two
 * tables are written and cleared by separate methods, so clearing one leaves the other untouched.
 */
package cn.lannenia.wlweather.dao;

import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import cn.lannenia.weather.data.entity.Holiday;
import cn.lannenia.weather.data.entity.NationalHoliday;
import android.arch.persistence.db.SupportSQLiteStatement;

public class HolidayDaoImpl implements HolidayDao {
    private final RoomDatabase database;
    /**
     * Writes Holiday entities into the holiday table.
     */
    private final EntityInsertionAdapter holidayInsertAdapter;
    /**
     * Writes NationalHoliday entities into the nationalHoliday table.
     */
    private final EntityInsertionAdapter nationalHolidayInsertAdapter;
    private final SharedSQLiteStatement deleteHolidayStatement;
    private final SharedSQLiteStatement deleteNationalHolidayStatement;

    public HolidayDaoImpl(RoomDatabase database) {
        this.database = database;
        this.holidayInsertAdapter = new EntityInsertionAdapter<Holiday>(database) {
            @Override
            public String createQuery() {
                // nullif stores an id of 0 as NULL, while any other id is written as given. A row
                // that conflicts on a unique key is replaced rather than raising an error.
                return "INSERT OR REPLACE INTO `holiday`(`id`,`year`,`month`,`day`,`status`,`fromWhere`,`extraData`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Holiday value) {
                // Positions 1 to 7 follow the column order in createQuery. id, year, month, day
                // and status are bound with bindLong, while fromWhere and extraData become SQL
                // NULL when null.
                stmt.bindLong(1, value.id);

                stmt.bindLong(2, value.year);

                stmt.bindLong(3, value.month);

                stmt.bindLong(4, value.day);

                stmt.bindLong(5, value.status);

                if (value.fromWhere == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.fromWhere);
                }

                if (value.extraData == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.extraData);
                }
            }
        };
        this.nationalHolidayInsertAdapter = new EntityInsertionAdapter<NationalHoliday>(database) {
            @Override
            public String createQuery() {
                // Unlike the holiday insert, this statement has no nullif, so the id is written
                // exactly as bound, 0 included.
                return "INSERT OR REPLACE INTO `nationalHoliday`(`id`,`date`,`name`,`vocation`,`overtime`,`fromWhere`,`vacationDays`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, NationalHoliday value) {
                // Positions follow the createQuery column list. The four string fields become SQL
                // NULL when null, and vacationDays at position 7 is bound as a long.
                stmt.bindLong(1, value.id);

                if (value.date == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.date);
                }

                if (value.name == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.name);
                }

                if (value.vocation == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.vocation);
                }

                if (value.overtime == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.overtime);
                }

                if (value.fromWhere == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.fromWhere);
                }

                stmt.bindLong(7, value.vacationDays);
            }
        };
        this.deleteHolidayStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM holiday";
            }
        };
        this.deleteNationalHolidayStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM nationalHoliday";
            }
        };
    }

    @Override
    public void insertNationalHolidays(NationalHoliday... holidays) {
        // Either every passed NationalHoliday is written or, if insert throws, none are, because
        // endTransaction rolls back when setTransactionSuccessful was not reached.
        database.beginTransaction();
        try {
            nationalHolidayInsertAdapter.insert(holidays);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteHolidays() {
        // The statement is acquired before the transaction and released after endTransaction in
        // finally, so it goes back to its shared slot even when the delete throws.
        final SupportSQLiteStatement stmt = deleteHolidayStatement.acquire();
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteHolidayStatement.release(stmt);
        }
    }

    @Override
    public void deleteNationalHolidays() {
        // Same acquire, transaction and release order as deleteHolidays, applied to the
        // nationalHoliday table only.
        final SupportSQLiteStatement stmt = deleteNationalHolidayStatement.acquire();
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteNationalHolidayStatement.release(stmt);
        }
    }

    @Override
    public Holiday findHoliday(int year, int month, int day, String fromWhere) {
        // All four conditions must hold, so a row is found only on an exact year, month, day and
        // fromWhere match.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("Select * from holiday " +
                "where year = ? and month = ? and day = ? and fromWhere = ?", 4);
        int _argIndex = 1;
        query.bindLong(_argIndex, year);
        _argIndex = 2;
        query.bindLong(_argIndex, month);
        _argIndex = 3;
        query.bindLong(_argIndex, day);
        _argIndex = 4;
        // A null fromWhere is bound as NULL, and an SQL comparison with NULL is never true. That
        // call therefore finds no row and returns null.
        if (fromWhere == null) {
            query.bindNull(_argIndex);
        } else {
            query.bindString(_argIndex, fromWhere);
        }
        final Cursor cursor = database.query(query);
        try {
            final int idColumnIndex = cursor.getColumnIndexOrThrow("id");
            final int yearColumnIndex = cursor.getColumnIndexOrThrow("year");
            final int monthColumnIndex = cursor.getColumnIndexOrThrow("month");
            final int dayColumnIndex = cursor.getColumnIndexOrThrow("day");
            final int statusColumnIndex = cursor.getColumnIndexOrThrow("status");
            final int fromWhereColumnIndex = cursor.getColumnIndexOrThrow("fromWhere");
            final int extraDataColumnIndex = cursor.getColumnIndexOrThrow("extraData");
            final Holiday _result;
            // Only the first matching row is read, and any further rows with the same date and
            // fromWhere are ignored. When there is no row, the result is null.
            if (cursor.moveToFirst()) {
                _result = new Holiday();
                _result.id = cursor.getInt(idColumnIndex);
                _result.year = cursor.getInt(yearColumnIndex);
                _result.month = cursor.getInt(monthColumnIndex);
                _result.day = cursor.getInt(dayColumnIndex);
                _result.status = cursor.getInt(statusColumnIndex);
                _result.fromWhere = cursor.getString(fromWhereColumnIndex);
                _result.extraData = cursor.getString(extraDataColumnIndex);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            cursor.close();
            // release returns the query object to its pool, so it must not be used after this
            // point.
            query.release();
        }
    }

    @Override
    public void insertHolidays(Holiday... holidays) {
        // A failure inside insert skips setTransactionSuccessful, so endTransaction rolls back
        // every holiday passed to this call.
        database.beginTransaction();
        try {
            holidayInsertAdapter.insert(holidays);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
