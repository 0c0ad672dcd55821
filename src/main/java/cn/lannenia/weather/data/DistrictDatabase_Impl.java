/*
 * Supplies the Room database that stores province, city and district rows and hands out one
 * location DAO. createOpenHelper hooks a RoomOpenHelper delegate into the configured SQLite helper
 * factory. The delegate's createAllTables, onCreate, validateMigration and onOpen then run as the
 * database file is created, upgraded or opened. onOpen records the open database and starts the
 * invalidation tracker, whose table list must name the same three tables. getDistrictDao builds
 * one LocationDaoImpl on first use and returns that same instance afterwards.
 */
package cn.lannenia.weather.data;

import cn.lannenia.wlweather.dao.LocationDao;
import cn.lannenia.wlweather.dao.LocationDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

public class DistrictDatabase_Impl extends DistrictDatabase {
    /**
     * Written once under the lock in getDistrictDao; volatile lets the unlocked first read see a
     * fully built DAO written by another thread.
     */
    private volatile LocationDao districtDao;

    @Override
    protected android.arch.persistence.db.SupportSQLiteOpenHelper createOpenHelper(android.arch.persistence.room.DatabaseConfiguration configuration) {
        // The delegate is given version 2. The two strings passed after the delegate are the
        // identity hashes that RoomOpenHelper checks against room_master_table on open, so the
        // first one must equal the value createAllTables inserts.
        android.arch.persistence.room.RoomOpenHelper openHelper = new android.arch.persistence.room.RoomOpenHelper(configuration, new android.arch.persistence.room.RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(android.arch.persistence.db.SupportSQLiteDatabase _db) {
                // Column types and nullability here must match the TableInfo built in
                // validateMigration, or the check after a migration throws. Cities point at a
                // province only through prov_id, and districts point at a city only through
                // city_key; no foreign key enforces either link.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `province` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `prov_id` INTEGER NOT NULL, `prov_key` TEXT, `prov_name` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `city` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `city_key` TEXT, `city_name` TEXT, `prov_id` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `district` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `district_key` TEXT, `district_name` TEXT, `city_key` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // A fixed id of 42 with INSERT OR REPLACE keeps a single identity row, which is
                // overwritten rather than duplicated when this runs again.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"efd32353ad916ab1a90a270bb9837410\")");
            }

            @Override
            public void dropAllTables(android.arch.persistence.db.SupportSQLiteDatabase _db) {
                // Only the three entity tables are dropped; room_master_table stays, and its row
                // is replaced by the INSERT OR REPLACE when the tables are created again.
                _db.execSQL("DROP TABLE IF EXISTS `province`");
                _db.execSQL("DROP TABLE IF EXISTS `city`");
                _db.execSQL("DROP TABLE IF EXISTS `district`");
            }

            @Override
            protected void onCreate(android.arch.persistence.db.SupportSQLiteDatabase _db) {
                // mCallbacks is null when no callbacks were registered, so the loop is skipped;
                // the size is read once before iterating.
                if (DistrictDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = DistrictDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        DistrictDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(android.arch.persistence.db.SupportSQLiteDatabase _db) {
                // The open database is stored first so that the invalidation tracker and the
                // registered onOpen callbacks that follow run against it.
                DistrictDatabase_Impl.this.mDatabase = _db;
                DistrictDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (DistrictDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = DistrictDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        DistrictDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            protected void validateMigration(android.arch.persistence.db.SupportSQLiteDatabase _db) {
                // Rebuilds the expected shape of each table and compares it with what
                // TableInfo.read finds in the migrated file. Column takes a name, a type, a
                // not-null flag and a primary-key position, so id is the only key column (position
                // 1) and 0 marks the others. For example, a migration that left prov_key declared
                // NOT NULL would make the two province descriptions differ and throw.
                final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsProvince = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(4);
                _columnsProvince.put("id", new android.arch.persistence.room.util.TableInfo.Column("id", "INTEGER", true, 1));
                _columnsProvince.put("prov_id", new android.arch.persistence.room.util.TableInfo.Column("prov_id", "INTEGER", true, 0));
                _columnsProvince.put("prov_key", new android.arch.persistence.room.util.TableInfo.Column("prov_key", "TEXT", false, 0));
                _columnsProvince.put("prov_name", new android.arch.persistence.room.util.TableInfo.Column("prov_name", "TEXT", false, 0));
                final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysProvince = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
                final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesProvince = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(0);
                final android.arch.persistence.room.util.TableInfo _infoProvince = new android.arch.persistence.room.util.TableInfo("province", _columnsProvince, _foreignKeysProvince, _indicesProvince);
                final android.arch.persistence.room.util.TableInfo _existingProvince = android.arch.persistence.room.util.TableInfo.read(_db, "province");
                // The first mismatching table stops opening, and both descriptions appear in the
                // message; later tables are not checked.
                if (!_infoProvince.equals(_existingProvince)) {
                    throw new IllegalStateException("Migration didn't properly handle province(cn.lannenia.weather.data.entity.Province).\n"
                        + " Expected:\n" + _infoProvince + "\n"
                        + " Found:\n" + _existingProvince);
                }
                final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsCity = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(4);
                _columnsCity.put("id", new android.arch.persistence.room.util.TableInfo.Column("id", "INTEGER", true, 1));
                _columnsCity.put("city_key", new android.arch.persistence.room.util.TableInfo.Column("city_key", "TEXT", false, 0));
                _columnsCity.put("city_name", new android.arch.persistence.room.util.TableInfo.Column("city_name", "TEXT", false, 0));
                _columnsCity.put("prov_id", new android.arch.persistence.room.util.TableInfo.Column("prov_id", "INTEGER", true, 0));
                final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysCity = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
                final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesCity = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(0);
                final android.arch.persistence.room.util.TableInfo _infoCity = new android.arch.persistence.room.util.TableInfo("city", _columnsCity, _foreignKeysCity, _indicesCity);
                final android.arch.persistence.room.util.TableInfo _existingCity = android.arch.persistence.room.util.TableInfo.read(_db, "city");
                if (!_infoCity.equals(_existingCity)) {
                    throw new IllegalStateException("Migration didn't properly handle city(cn.lannenia.weather.data.entity.City).\n"
                        + " Expected:\n" + _infoCity + "\n"
                        + " Found:\n" + _existingCity);
                }
                final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsDistrict = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(4);
                _columnsDistrict.put("id", new android.arch.persistence.room.util.TableInfo.Column("id", "INTEGER", true, 1));
                _columnsDistrict.put("district_key", new android.arch.persistence.room.util.TableInfo.Column("district_key", "TEXT", false, 0));
                _columnsDistrict.put("district_name", new android.arch.persistence.room.util.TableInfo.Column("district_name", "TEXT", false, 0));
                _columnsDistrict.put("city_key", new android.arch.persistence.room.util.TableInfo.Column("city_key", "TEXT", false, 0));
                final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysDistrict = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
                final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesDistrict = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(0);
                final android.arch.persistence.room.util.TableInfo _infoDistrict = new android.arch.persistence.room.util.TableInfo("district", _columnsDistrict, _foreignKeysDistrict, _indicesDistrict);
                final android.arch.persistence.room.util.TableInfo _existingDistrict = android.arch.persistence.room.util.TableInfo.read(_db, "district");
                if (!_infoDistrict.equals(_existingDistrict)) {
                    throw new IllegalStateException("Migration didn't properly handle district(cn.lannenia.weather.data.entity.District).\n"
                        + " Expected:\n" + _infoDistrict + "\n"
                        + " Found:\n" + _existingDistrict);
                }
            }
        }, "efd32353ad916ab1a90a270bb9837410", "88d322ad113f4f1298acdde7633766ea");
        // Passes the database name, with the RoomOpenHelper as callback, to the configured
        // factory, whose helper then drives the delegate's create, migrate and open steps.
        final android.arch.persistence.db.SupportSQLiteOpenHelper.Configuration builderConfig = android.arch.persistence.db.SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(openHelper).build();
        final android.arch.persistence.db.SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(builderConfig);
        return _helper;
    }

    @Override
    protected android.arch.persistence.room.InvalidationTracker createInvalidationTracker() {
        // Observers are notified only for the tables listed here, so a new table must be added
        // both here and in createAllTables.
        return new android.arch.persistence.room.InvalidationTracker(this,"province","city","district");
    }

    @Override
    public void clearAllTables() {
        // Each DELETE runs as its own statement, so an exception part-way leaves the earlier
        // tables already emptied. DELETE does not reset SQLite AUTOINCREMENT counters, so new ids
        // continue after the old maximum.
        for (String table : new String[]{"province", "city", "district"}) {
            getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `" + table + "`");
        }
    }

    @Override
    public LocationDao getDistrictDao() {
        // Double-checked locking: the unlocked read covers the usual case, and the second check
        // under the lock stops two threads from each building a DAO.
        if (districtDao != null) {
            return districtDao;
        } else {
            synchronized(this) {
                if(districtDao == null) {
                    districtDao = new LocationDaoImpl(this);
                }
                return districtDao;
            }
        }
    }
}
