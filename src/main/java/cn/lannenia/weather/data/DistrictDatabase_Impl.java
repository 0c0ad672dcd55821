package cn.lannenia.weather.data;

import cn.lannenia.wlweather.dao.LocationDao;
import cn.lannenia.wlweather.dao.LocationDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Database with province, city and district tables at schema version 2; its one LocationDao is
 * created on first use and shared.
 */
public class DistrictDatabase_Impl extends DistrictDatabase {
    /**
     * volatile so the unlocked read in getDistrictDao sees a fully built instance.
     */
    private volatile LocationDao districtDao;

    @Override
    protected cn.lannenia.wlweather.c.c createOpenHelper(android.arch.persistence.room.DatabaseConfiguration configuration) {
        // 2 is the schema version. The first string after the delegate must equal the hash that
        // createAllTables writes into room_master_table, or Room rejects the file on open.
        android.arch.persistence.room.RoomOpenHelper openHelper = new android.arch.persistence.room.RoomOpenHelper(configuration, new android.arch.persistence.room.RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(cn.lannenia.wlweather.c.b _db) {
                // No table has foreign keys or indices, and validateMigration expects none, so
                // adding one here needs the same change there.
                _db.p("CREATE TABLE IF NOT EXISTS `province` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `prov_id` INTEGER NOT NULL, `prov_key` TEXT, `prov_name` TEXT)");
                _db.p("CREATE TABLE IF NOT EXISTS `city` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `city_key` TEXT, `city_name` TEXT, `prov_id` INTEGER NOT NULL)");
                _db.p("CREATE TABLE IF NOT EXISTS `district` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `district_key` TEXT, `district_name` TEXT, `city_key` TEXT)");
                _db.p("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single row with id 42, so running this again leaves
                // one hash row.
                _db.p("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"efd32353ad916ab1a90a270bb9837410\")");
            }

            @Override
            public void dropAllTables(cn.lannenia.wlweather.c.b _db) {
                // room_master_table is kept; createAllTables rewrites its row.
                _db.p("DROP TABLE IF EXISTS `province`");
                _db.p("DROP TABLE IF EXISTS `city`");
                _db.p("DROP TABLE IF EXISTS `district`");
            }

            @Override
            protected void onCreate(cn.lannenia.wlweather.c.b _db) {
                // mCallbacks may be null when none were registered; callbacks run in list order.
                if (DistrictDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = DistrictDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        DistrictDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(cn.lannenia.wlweather.c.b _db) {
                // mDatabase is set before the invalidation tracker starts and before callbacks, so
                // both see the open database.
                DistrictDatabase_Impl.this.mDatabase = _db;
                DistrictDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (DistrictDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = DistrictDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        DistrictDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            protected void validateMigration(cn.lannenia.wlweather.c.b _db) {
                // In each column entry the boolean is true exactly for the NOT NULL columns, and
                // the number is 1 only for the primary key id; keep them in step with the CREATE
                // TABLE statements.
                final HashMap<String, cn.lannenia.wlweather.f.a.a_2> _columnsProvince = new HashMap<String, cn.lannenia.wlweather.f.a.a_2>(4);
                _columnsProvince.put("id", new cn.lannenia.wlweather.f.a.a_2("id", "INTEGER", true, 1));
                _columnsProvince.put("prov_id", new cn.lannenia.wlweather.f.a.a_2("prov_id", "INTEGER", true, 0));
                _columnsProvince.put("prov_key", new cn.lannenia.wlweather.f.a.a_2("prov_key", "TEXT", false, 0));
                _columnsProvince.put("prov_name", new cn.lannenia.wlweather.f.a.a_2("prov_name", "TEXT", false, 0));
                final HashSet<cn.lannenia.wlweather.f.a.b> _foreignKeysProvince = new HashSet<cn.lannenia.wlweather.f.a.b>(0);
                final HashSet<cn.lannenia.wlweather.f.a.d> _indicesProvince = new HashSet<cn.lannenia.wlweather.f.a.d>(0);
                final cn.lannenia.wlweather.f.a _infoProvince = new cn.lannenia.wlweather.f.a("province", _columnsProvince, _foreignKeysProvince, _indicesProvince);
                final cn.lannenia.wlweather.f.a _existingProvince = cn.lannenia.wlweather.f.a.a(_db, "province");
                // Any difference between the expected and found description stops the open, with
                // both printed in the message.
                if (!_infoProvince.equals(_existingProvince)) {
                    throw new IllegalStateException("Migration didn't properly handle province(cn.lannenia.weather.data.entity.Province).\n"
                        + " Expected:\n" + _infoProvince + "\n"
                        + " Found:\n" + _existingProvince);
                }
                final HashMap<String, cn.lannenia.wlweather.f.a.a_2> _columnsCity = new HashMap<String, cn.lannenia.wlweather.f.a.a_2>(4);
                _columnsCity.put("id", new cn.lannenia.wlweather.f.a.a_2("id", "INTEGER", true, 1));
                _columnsCity.put("city_key", new cn.lannenia.wlweather.f.a.a_2("city_key", "TEXT", false, 0));
                _columnsCity.put("city_name", new cn.lannenia.wlweather.f.a.a_2("city_name", "TEXT", false, 0));
                _columnsCity.put("prov_id", new cn.lannenia.wlweather.f.a.a_2("prov_id", "INTEGER", true, 0));
                final HashSet<cn.lannenia.wlweather.f.a.b> _foreignKeysCity = new HashSet<cn.lannenia.wlweather.f.a.b>(0);
                final HashSet<cn.lannenia.wlweather.f.a.d> _indicesCity = new HashSet<cn.lannenia.wlweather.f.a.d>(0);
                final cn.lannenia.wlweather.f.a _infoCity = new cn.lannenia.wlweather.f.a("city", _columnsCity, _foreignKeysCity, _indicesCity);
                final cn.lannenia.wlweather.f.a _existingCity = cn.lannenia.wlweather.f.a.a(_db, "city");
                if (!_infoCity.equals(_existingCity)) {
                    throw new IllegalStateException("Migration didn't properly handle city(cn.lannenia.weather.data.entity.City).\n"
                        + " Expected:\n" + _infoCity + "\n"
                        + " Found:\n" + _existingCity);
                }
                final HashMap<String, cn.lannenia.wlweather.f.a.a_2> _columnsDistrict = new HashMap<String, cn.lannenia.wlweather.f.a.a_2>(4);
                _columnsDistrict.put("id", new cn.lannenia.wlweather.f.a.a_2("id", "INTEGER", true, 1));
                _columnsDistrict.put("district_key", new cn.lannenia.wlweather.f.a.a_2("district_key", "TEXT", false, 0));
                _columnsDistrict.put("district_name", new cn.lannenia.wlweather.f.a.a_2("district_name", "TEXT", false, 0));
                _columnsDistrict.put("city_key", new cn.lannenia.wlweather.f.a.a_2("city_key", "TEXT", false, 0));
                final HashSet<cn.lannenia.wlweather.f.a.b> _foreignKeysDistrict = new HashSet<cn.lannenia.wlweather.f.a.b>(0);
                final HashSet<cn.lannenia.wlweather.f.a.d> _indicesDistrict = new HashSet<cn.lannenia.wlweather.f.a.d>(0);
                final cn.lannenia.wlweather.f.a _infoDistrict = new cn.lannenia.wlweather.f.a("district", _columnsDistrict, _foreignKeysDistrict, _indicesDistrict);
                final cn.lannenia.wlweather.f.a _existingDistrict = cn.lannenia.wlweather.f.a.a(_db, "district");
                if (!_infoDistrict.equals(_existingDistrict)) {
                    throw new IllegalStateException("Migration didn't properly handle district(cn.lannenia.weather.data.entity.District).\n"
                        + " Expected:\n" + _infoDistrict + "\n"
                        + " Found:\n" + _existingDistrict);
                }
            }
        }, "efd32353ad916ab1a90a270bb9837410", "88d322ad113f4f1298acdde7633766ea");
        // Built from the configuration's context and name plus openHelper, then passed to the
        // configuration's factory.
        final cn.lannenia.wlweather.c.c.b builderConfig = cn.lannenia.wlweather.c.c.b.a(configuration.context).c(configuration.name).b(openHelper).a();
        final cn.lannenia.wlweather.c.c _helper = configuration.sqliteOpenHelperFactory.a(builderConfig);
        return _helper;
    }

    @Override
    protected android.arch.persistence.room.InvalidationTracker createInvalidationTracker() {
        // These names must match the created tables; a table left out would not notify observers
        // of its changes.
        return new android.arch.persistence.room.InvalidationTracker(this,"province","city","district");
    }

    @Override
    public LocationDao getDistrictDao() {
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
