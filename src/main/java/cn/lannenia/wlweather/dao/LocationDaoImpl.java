/*
 * Implements LocationDao over the province, city and district tables of one RoomDatabase. Rows
 * link by value: findCities selects cities whose prov_id equals the given number, and
 * findDistricts selects districts whose city_key equals the given key. The constructor builds one
 * insertion adapter and one shared DELETE statement per table. Each write method runs in its own
 * transaction, and each delete method clears only its own table.
 */
package cn.lannenia.wlweather.dao;

import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import cn.lannenia.weather.data.entity.City;
import cn.lannenia.weather.data.entity.District;
import cn.lannenia.weather.data.entity.Province;
import android.arch.persistence.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public class LocationDaoImpl implements LocationDao {
    private final RoomDatabase database;
    /**
     * Each of the three adapters is compiled once in the constructor and reused by its insert
     * method.
     */
    private final EntityInsertionAdapter provinceInsertAdapter;
    private final EntityInsertionAdapter cityInsertAdapter;
    private final EntityInsertionAdapter districtInsertAdapter;
    /**
     * There is one shared DELETE statement per table, acquired and released around each delete
     * call.
     */
    private final SharedSQLiteStatement deleteProvinceStatement;
    private final SharedSQLiteStatement deleteCityStatement;
    private final SharedSQLiteStatement deleteDistrictStatement;

    public LocationDaoImpl(RoomDatabase database) {
        this.database = database;
        this.provinceInsertAdapter = new EntityInsertionAdapter<Province>(database) {
            @Override
            public String createQuery() {
                // nullif writes an id of 0 as NULL and any other id as given. INSERT OR REPLACE
                // replaces a row that conflicts on a unique key instead of failing.
                return "INSERT OR REPLACE INTO `province`(`id`,`prov_id`,`prov_key`,`prov_name`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Province value) {
                // prov_id is bound with bindLong, while prov_key and prov_name become SQL NULL
                // when null. Positions follow the column list in createQuery.
                stmt.bindLong(1, value.id);

                stmt.bindLong(2, value.prov_id);

                if (value.prov_key == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.prov_key);
                }

                if (value.prov_name == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.prov_name);
                }
            }
        };
        this.cityInsertAdapter = new EntityInsertionAdapter<City>(database) {
            @Override
            public String createQuery() {
                // Ids are handled as in the province insert. The prov_id bound at position 4 is
                // the value findCities later compares with its provId argument.
                return "INSERT OR REPLACE INTO `city`(`id`,`city_key`,`city_name`,`prov_id`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, City value) {
                stmt.bindLong(1, value.id);

                if (value.city_key == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.city_key);
                }

                if (value.city_name == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.city_name);
                }

                stmt.bindLong(4, value.prov_id);
            }
        };
        this.districtInsertAdapter = new EntityInsertionAdapter<District>(database) {
            @Override
            public String createQuery() {
                // The district's city_key is a string that is stored as NULL when unset, and it is
                // the column findDistricts filters on.
                return "INSERT OR REPLACE INTO `district`(`id`,`district_key`,`district_name`,`city_key`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, District value) {
                // Positions 1 to 4 follow the createQuery column list. A null key or name is
                // stored as SQL NULL rather than rejected.
                stmt.bindLong(1, value.id);

                if (value.district_key == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.district_key);
                }

                if (value.district_name == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.district_name);
                }

                if (value.city_key == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.city_key);
                }
            }
        };
        this.deleteProvinceStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM province";
            }
        };
        this.deleteCityStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM city";
            }
        };
        this.deleteDistrictStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM district";
            }
        };
    }

    @Override
    public void deleteDistricts() {
        // The statement is acquired before the transaction and released after endTransaction, so
        // it is returned even if the delete throws. Only districts are removed; cities and
        // provinces stay.
        final SupportSQLiteStatement stmt = deleteDistrictStatement.acquire();
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteDistrictStatement.release(stmt);
        }
    }

    @Override
    public void insertDistricts(District... districts) {
        // Rows are inserted in array order inside one transaction. If any insert throws,
        // endTransaction rolls back every district of this call.
        database.beginTransaction();
        try {
            districtInsertAdapter.insert(districts);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void insertCities(City... cities) {
        // Same transaction rule as the other inserts: all passed cities are written or none are.
        database.beginTransaction();
        try {
            cityInsertAdapter.insert(cities);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<District> findDistricts(String cityKey) {
        // A null cityKey is bound as NULL, and an SQL comparison with NULL never matches, so that
        // call returns an empty list.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from district where city_key = ?", 1);
        int _argIndex = 1;
        if (cityKey == null) {
            query.bindNull(_argIndex);
        } else {
            query.bindString(_argIndex, cityKey);
        }
        final Cursor cursor = database.query(query);
        try {
            final int idColumnIndex = cursor.getColumnIndexOrThrow("id");
            final int district_keyColumnIndex = cursor.getColumnIndexOrThrow("district_key");
            final int district_nameColumnIndex = cursor.getColumnIndexOrThrow("district_name");
            final int city_keyColumnIndex = cursor.getColumnIndexOrThrow("city_key");
            // getCount only presizes the list. With no matching district the method returns an
            // empty list, never null.
            final List<District> _result = new ArrayList<District>(cursor.getCount());
            while (cursor.moveToNext()) {
                final District _item;
                _item = new District();
                // Each value is read through the index looked up above, so a column missing from
                // the table already failed at getColumnIndexOrThrow before this loop.
                _item.id = cursor.getLong(idColumnIndex);
                _item.district_key = cursor.getString(district_keyColumnIndex);
                _item.district_name = cursor.getString(district_nameColumnIndex);
                _item.city_key = cursor.getString(city_keyColumnIndex);
                _result.add(_item);
            }
            return _result;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public void insertProvinces(Province... provinces) {
        // Either every passed province is written or, if insert throws, endTransaction rolls all
        // of them back.
        database.beginTransaction();
        try {
            provinceInsertAdapter.insert(provinces);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<City> findCities(long provId) {
        // provId is bound as a long. For example, findCities(3) returns every city row whose
        // prov_id is 3, or an empty list when none exists.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from city where prov_id = ?", 1);
        int _argIndex = 1;
        query.bindLong(_argIndex, provId);
        final Cursor cursor = database.query(query);
        try {
            final int idColumnIndex = cursor.getColumnIndexOrThrow("id");
            final int city_keyColumnIndex = cursor.getColumnIndexOrThrow("city_key");
            final int city_nameColumnIndex = cursor.getColumnIndexOrThrow("city_name");
            final int prov_idColumnIndex = cursor.getColumnIndexOrThrow("prov_id");
            // The list is presized from the row count; zero rows leave it empty.
            final List<City> _result = new ArrayList<City>(cursor.getCount());
            while (cursor.moveToNext()) {
                final City _item;
                _item = new City();
                _item.id = cursor.getLong(idColumnIndex);
                _item.city_key = cursor.getString(city_keyColumnIndex);
                _item.city_name = cursor.getString(city_nameColumnIndex);
                _item.prov_id = cursor.getLong(prov_idColumnIndex);
                _result.add(_item);
            }
            return _result;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public City findCity(String cityKey) {
        // A null cityKey is bound as NULL and so matches no row, which makes the method return
        // null.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from city where city_key = ?", 1);
        int _argIndex = 1;
        if (cityKey == null) {
            query.bindNull(_argIndex);
        } else {
            query.bindString(_argIndex, cityKey);
        }
        final Cursor cursor = database.query(query);
        try {
            final int idColumnIndex = cursor.getColumnIndexOrThrow("id");
            final int city_keyColumnIndex = cursor.getColumnIndexOrThrow("city_key");
            final int city_nameColumnIndex = cursor.getColumnIndexOrThrow("city_name");
            final int prov_idColumnIndex = cursor.getColumnIndexOrThrow("prov_id");
            final City _result;
            // When several cities share a city_key, only the first row the cursor yields is
            // returned. With no row, the result is null.
            if (cursor.moveToFirst()) {
                _result = new City();
                _result.id = cursor.getLong(idColumnIndex);
                _result.city_key = cursor.getString(city_keyColumnIndex);
                _result.city_name = cursor.getString(city_nameColumnIndex);
                _result.prov_id = cursor.getLong(prov_idColumnIndex);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public void deleteProvinces() {
        // Only the province table is cleared. Cities and districts that refer to those provinces
        // stay until deleteCities and deleteDistricts are called.
        final SupportSQLiteStatement stmt = deleteProvinceStatement.acquire();
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteProvinceStatement.release(stmt);
        }
    }

    @Override
    public List<Province> findProvinces() {
        // The query binds no arguments and has no ORDER BY, so rows come back in whatever order
        // the database returns them.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from province", 0);
        final Cursor cursor = database.query(query);
        try {
            final int idColumnIndex = cursor.getColumnIndexOrThrow("id");
            final int prov_idColumnIndex = cursor.getColumnIndexOrThrow("prov_id");
            final int prov_keyColumnIndex = cursor.getColumnIndexOrThrow("prov_key");
            final int prov_nameColumnIndex = cursor.getColumnIndexOrThrow("prov_name");
            // An empty province table yields an empty list.
            final List<Province> _result = new ArrayList<Province>(cursor.getCount());
            while (cursor.moveToNext()) {
                final Province _item;
                _item = new Province();
                _item.id = cursor.getLong(idColumnIndex);
                _item.prov_id = cursor.getLong(prov_idColumnIndex);
                _item.prov_key = cursor.getString(prov_keyColumnIndex);
                _item.prov_name = cursor.getString(prov_nameColumnIndex);
                _result.add(_item);
            }
            return _result;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public void deleteCities() {
        // Same order as the other deletes: acquire, run inside a transaction, then end the
        // transaction and release the statement in finally.
        final SupportSQLiteStatement stmt = deleteCityStatement.acquire();
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteCityStatement.release(stmt);
        }
    }
}
