/*
 * Implements AppDatabase for Room. It names the seven tables the invalidation tracker watches, and
 * it builds the open helper whose delegate creates, drops and checks those tables. It also creates
 * one instance of each DAO lazily. Room reaches createOpenHelper when the database initialises;
 * after that the delegate's createAllTables runs for a new file, validateMigration runs after
 * migrations and onOpen runs on every open. The same seven table names are repeated in the
 * tracker, create, drop, validate and clear code, and all of these lists must stay in step.
 */
package cn.lannenia.weather.data;

import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import cn.lannenia.wlweather.dao.AlmanacDao;
import cn.lannenia.wlweather.dao.AlmanacDaoImpl;
import cn.lannenia.wlweather.dao.FestivalDao;
import cn.lannenia.wlweather.dao.FestivalDaoImpl;
import cn.lannenia.wlweather.dao.HolidayDao;
import cn.lannenia.wlweather.dao.HolidayDaoImpl;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

public class AppDatabase_Impl extends AppDatabase {
    /**
     * Each DAO field starts null and is set once by its getter. The fields are volatile so that
     * the unlocked null check in a getter on another thread sees a fully built object.
     */
    private volatile HolidayDao holidayDao;

    private volatile AlmanacDao almanacDao;

    private volatile FestivalDao festivalDao;

    /**
     * Observers registered for these table names are told when those tables change. A table left
     * off this list would never trigger a refresh, even though it is created below.
     */
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this,
                "huangli2012",
                "huanglijixiong",
                "huanglibaihua",
                "huanglishichen",
                "festival",
                "holiday",
                "nationalHoliday");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate(1) describes schema version 1. The first hash passed after the delegate must
        // equal the value that createAllTables stores in room_master_table. Room compares the
        // stored value on open and refuses a file whose schema identity differs.
        final RoomOpenHelper roomOpenHelper = new RoomOpenHelper(configuration,
                new RoomOpenHelper.Delegate(1) {
                    @Override
                    public void createAllTables(SupportSQLiteDatabase _db) {
                        // huangli2012 is the only table here with a composite primary key. Each
                        // (jx, gz) pair can hold one row only, while the other tables are keyed on
                        // a single id.
                        _db.execSQL("CREATE TABLE IF NOT EXISTS `huangli2012` (`jx` INTEGER NOT NULL, `gz` INTEGER NOT NULL, `ji` TEXT, `yi` TEXT, PRIMARY KEY(`jx`, `gz`))");
                        _db.execSQL("CREATE TABLE IF NOT EXISTS `huanglijixiong` (`id` INTEGER NOT NULL, `jx` INTEGER NOT NULL, `gz` INTEGER NOT NULL, `js` TEXT, `xs` TEXT, PRIMARY KEY(`id`))");
                        _db.execSQL("CREATE TABLE IF NOT EXISTS `huanglibaihua` (`id` INTEGER NOT NULL, `key` TEXT, `value` TEXT, PRIMARY KEY(`id`))");
                        _db.execSQL("CREATE TABLE IF NOT EXISTS `huanglishichen` (`id` INTEGER NOT NULL, `gz` INTEGER NOT NULL, `sc` INTEGER NOT NULL, `ji` TEXT, `yi` TEXT, PRIMARY KEY(`id`))");
                        // festival and holiday use AUTOINCREMENT ids, so inserts may leave id
                        // unset and SQLite never reuses the id of a deleted row. The name column
                        // is the only text column declared NOT NULL.
                        _db.execSQL("CREATE TABLE IF NOT EXISTS `festival` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `u` TEXT, `type` TEXT, `name` TEXT NOT NULL, `delta` TEXT, `desc` TEXT, `fire` TEXT, `gl` INTEGER NOT NULL, `year` INTEGER NOT NULL, `month` INTEGER NOT NULL, `day` INTEGER NOT NULL, `pop` INTEGER NOT NULL, `calShow` INTEGER NOT NULL, `key` INTEGER NOT NULL, `img` TEXT)");
                        _db.execSQL("CREATE TABLE IF NOT EXISTS `holiday` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `year` INTEGER NOT NULL, `month` INTEGER NOT NULL, `day` INTEGER NOT NULL, `status` INTEGER NOT NULL, `fromWhere` TEXT, `extraData` TEXT)");
                        _db.execSQL("CREATE TABLE IF NOT EXISTS `nationalHoliday` (`id` INTEGER NOT NULL, `date` TEXT, `name` TEXT, `vocation` TEXT, `overtime` TEXT, `fromWhere` TEXT, `vacationDays` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                        // room_master_table keeps a single row under a fixed id. INSERT OR REPLACE
                        // overwrites that row rather than adding another, so recreating the tables
                        // leaves exactly one identity hash.
                        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"fd0f39e919afe013a5d8bc2180190f42\")");
                    }

                    // Used for the destructive fallback set in AppDatabase, before createAllTables
                    // rebuilds the schema, so all rows in these seven tables are lost.
                    // room_master_table is not dropped here; its row is replaced when the tables
                    // are created again.
                    @Override
                    public void dropAllTables(SupportSQLiteDatabase _db) {
                        _db.execSQL("DROP TABLE IF EXISTS `huangli2012`");
                        _db.execSQL("DROP TABLE IF EXISTS `huanglijixiong`");
                        _db.execSQL("DROP TABLE IF EXISTS `huanglibaihua`");
                        _db.execSQL("DROP TABLE IF EXISTS `huanglishichen`");
                        _db.execSQL("DROP TABLE IF EXISTS `festival`");
                        _db.execSQL("DROP TABLE IF EXISTS `holiday`");
                        _db.execSQL("DROP TABLE IF EXISTS `nationalHoliday`");
                    }

                    // Forwards creation to the registered callbacks, which include AppDatabase's
                    // locale callback; that callback is how the Chinese locale gets applied to a
                    // new file.
                    @Override
                    protected void onCreate(SupportSQLiteDatabase _db) {
                        // mCallbacks is null-checked before use. When it is null, no callback runs.
                        if (mCallbacks != null) {
                            for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                                mCallbacks.get(_i).onCreate(_db);
                            }
                        }
                    }

                    @Override
                    public void onOpen(SupportSQLiteDatabase _db) {
                        // The connection is stored and the invalidation tracker started before any
                        // callback's onOpen runs, so callbacks always see both done.
                        mDatabase = _db;
                        internalInitInvalidationTracker(_db);
                        if (mCallbacks != null) {
                            for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                                mCallbacks.get(_i).onOpen(_db);
                            }
                        }
                    }

                    // For each table, builds the expected TableInfo from the columns listed here,
                    // reads the actual layout from the file with TableInfo.read, and compares the
                    // two. The first table that differs stops the open with an
                    // IllegalStateException showing both layouts. Room reaches this after running
                    // migrations.
                    @Override
                    protected void validateMigration(SupportSQLiteDatabase _db) {
                        final HashMap<String, TableInfo.Column> _columnsHuangli2012 = new HashMap<String, TableInfo.Column>(4);
                        // In each TableInfo.Column, the third argument is the NOT NULL flag and
                        // the fourth is the column's position in the primary key, with 0 meaning
                        // it is not part of the key. For huangli2012, jx is 1 and gz is 2, which
                        // matches PRIMARY KEY(`jx`, `gz`) in that order.
                        _columnsHuangli2012.put("jx", new TableInfo.Column("jx", "INTEGER", true, 1));
                        _columnsHuangli2012.put("gz", new TableInfo.Column("gz", "INTEGER", true, 2));
                        _columnsHuangli2012.put("ji", new TableInfo.Column("ji", "TEXT", false, 0));
                        _columnsHuangli2012.put("yi", new TableInfo.Column("yi", "TEXT", false, 0));
                        final HashSet<TableInfo.ForeignKey> _foreignKeysHuangli2012 = new HashSet<TableInfo.ForeignKey>(0);
                        final HashSet<TableInfo.Index> _indicesHuangli2012 = new HashSet<TableInfo.Index>(0);
                        final TableInfo _infoHuangli2012 = new TableInfo("huangli2012", _columnsHuangli2012, _foreignKeysHuangli2012, _indicesHuangli2012);
                        final TableInfo _existingHuangli2012 = TableInfo.read(_db, "huangli2012");
                        // The foreign-key and index sets are empty, so the expected layout has
                        // neither. Any difference in name, column type, nullability or key
                        // position fails this comparison.
                        if (! _infoHuangli2012.equals(_existingHuangli2012)) {
                            throw new IllegalStateException("Migration didn't properly handle huangli2012(cn.lannenia.weather.data.entity.Almanac).\n"
                                    + " Expected:\n" + _infoHuangli2012 + "\n"
                                    + " Found:\n" + _existingHuangli2012);
                        }
                        final HashMap<String, TableInfo.Column> _columnsHuanglijixiong = new HashMap<String, TableInfo.Column>(5);
                        // Here id alone is the key (position 1), while jx and gz are NOT NULL but
                        // outside the key (0).
                        _columnsHuanglijixiong.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                        _columnsHuanglijixiong.put("jx", new TableInfo.Column("jx", "INTEGER", true, 0));
                        _columnsHuanglijixiong.put("gz", new TableInfo.Column("gz", "INTEGER", true, 0));
                        _columnsHuanglijixiong.put("js", new TableInfo.Column("js", "TEXT", false, 0));
                        _columnsHuanglijixiong.put("xs", new TableInfo.Column("xs", "TEXT", false, 0));
                        final HashSet<TableInfo.ForeignKey> _foreignKeysHuanglijixiong = new HashSet<TableInfo.ForeignKey>(0);
                        final HashSet<TableInfo.Index> _indicesHuanglijixiong = new HashSet<TableInfo.Index>(0);
                        final TableInfo _infoHuanglijixiong = new TableInfo("huanglijixiong", _columnsHuanglijixiong, _foreignKeysHuanglijixiong, _indicesHuanglijixiong);
                        final TableInfo _existingHuanglijixiong = TableInfo.read(_db, "huanglijixiong");
                        if (! _infoHuanglijixiong.equals(_existingHuanglijixiong)) {
                            throw new IllegalStateException("Migration didn't properly handle huanglijixiong(cn.lannenia.weather.data.entity.AlmanacLucky).\n"
                                    + " Expected:\n" + _infoHuanglijixiong + "\n"
                                    + " Found:\n" + _existingHuanglijixiong);
                        }
                        final HashMap<String, TableInfo.Column> _columnsHuanglibaihua = new HashMap<String, TableInfo.Column>(3);
                        _columnsHuanglibaihua.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                        _columnsHuanglibaihua.put("key", new TableInfo.Column("key", "TEXT", false, 0));
                        _columnsHuanglibaihua.put("value", new TableInfo.Column("value", "TEXT", false, 0));
                        final HashSet<TableInfo.ForeignKey> _foreignKeysHuanglibaihua = new HashSet<TableInfo.ForeignKey>(0);
                        final HashSet<TableInfo.Index> _indicesHuanglibaihua = new HashSet<TableInfo.Index>(0);
                        final TableInfo _infoHuanglibaihua = new TableInfo("huanglibaihua", _columnsHuanglibaihua, _foreignKeysHuanglibaihua, _indicesHuanglibaihua);
                        final TableInfo _existingHuanglibaihua = TableInfo.read(_db, "huanglibaihua");
                        if (! _infoHuanglibaihua.equals(_existingHuanglibaihua)) {
                            throw new IllegalStateException("Migration didn't properly handle huanglibaihua(cn.lannenia.weather.data.entity.AlmanacMap).\n"
                                    + " Expected:\n" + _infoHuanglibaihua + "\n"
                                    + " Found:\n" + _existingHuanglibaihua);
                        }
                        final HashMap<String, TableInfo.Column> _columnsHuanglishichen = new HashMap<String, TableInfo.Column>(5);
                        _columnsHuanglishichen.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                        _columnsHuanglishichen.put("gz", new TableInfo.Column("gz", "INTEGER", true, 0));
                        _columnsHuanglishichen.put("sc", new TableInfo.Column("sc", "INTEGER", true, 0));
                        _columnsHuanglishichen.put("ji", new TableInfo.Column("ji", "TEXT", false, 0));
                        _columnsHuanglishichen.put("yi", new TableInfo.Column("yi", "TEXT", false, 0));
                        final HashSet<TableInfo.ForeignKey> _foreignKeysHuanglishichen = new HashSet<TableInfo.ForeignKey>(0);
                        final HashSet<TableInfo.Index> _indicesHuanglishichen = new HashSet<TableInfo.Index>(0);
                        final TableInfo _infoHuanglishichen = new TableInfo("huanglishichen", _columnsHuanglishichen, _foreignKeysHuanglishichen, _indicesHuanglishichen);
                        final TableInfo _existingHuanglishichen = TableInfo.read(_db, "huanglishichen");
                        if (! _infoHuanglishichen.equals(_existingHuanglishichen)) {
                            throw new IllegalStateException("Migration didn't properly handle huanglishichen(cn.lannenia.weather.data.entity.AlmanacTime).\n"
                                    + " Expected:\n" + _infoHuanglishichen + "\n"
                                    + " Found:\n" + _existingHuanglishichen);
                        }
                        final HashMap<String, TableInfo.Column> _columnsFestival = new HashMap<String, TableInfo.Column>(15);
                        _columnsFestival.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                        _columnsFestival.put("u", new TableInfo.Column("u", "TEXT", false, 0));
                        _columnsFestival.put("type", new TableInfo.Column("type", "TEXT", false, 0));
                        // name is the one text column marked NOT NULL, so its flag is true.
                        // Changing that constraint in the CREATE statement or here, but not both,
                        // breaks validation.
                        _columnsFestival.put("name", new TableInfo.Column("name", "TEXT", true, 0));
                        _columnsFestival.put("delta", new TableInfo.Column("delta", "TEXT", false, 0));
                        _columnsFestival.put("desc", new TableInfo.Column("desc", "TEXT", false, 0));
                        _columnsFestival.put("fire", new TableInfo.Column("fire", "TEXT", false, 0));
                        _columnsFestival.put("gl", new TableInfo.Column("gl", "INTEGER", true, 0));
                        _columnsFestival.put("year", new TableInfo.Column("year", "INTEGER", true, 0));
                        _columnsFestival.put("month", new TableInfo.Column("month", "INTEGER", true, 0));
                        _columnsFestival.put("day", new TableInfo.Column("day", "INTEGER", true, 0));
                        _columnsFestival.put("pop", new TableInfo.Column("pop", "INTEGER", true, 0));
                        _columnsFestival.put("calShow", new TableInfo.Column("calShow", "INTEGER", true, 0));
                        _columnsFestival.put("key", new TableInfo.Column("key", "INTEGER", true, 0));
                        _columnsFestival.put("img", new TableInfo.Column("img", "TEXT", false, 0));
                        final HashSet<TableInfo.ForeignKey> _foreignKeysFestival = new HashSet<TableInfo.ForeignKey>(0);
                        final HashSet<TableInfo.Index> _indicesFestival = new HashSet<TableInfo.Index>(0);
                        final TableInfo _infoFestival = new TableInfo("festival", _columnsFestival, _foreignKeysFestival, _indicesFestival);
                        final TableInfo _existingFestival = TableInfo.read(_db, "festival");
                        if (! _infoFestival.equals(_existingFestival)) {
                            throw new IllegalStateException("Migration didn't properly handle festival(cn.lannenia.weather.data.entity.Festival).\n"
                                    + " Expected:\n" + _infoFestival + "\n"
                                    + " Found:\n" + _existingFestival);
                        }
                        final HashMap<String, TableInfo.Column> _columnsHoliday = new HashMap<String, TableInfo.Column>(7);
                        _columnsHoliday.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                        _columnsHoliday.put("year", new TableInfo.Column("year", "INTEGER", true, 0));
                        _columnsHoliday.put("month", new TableInfo.Column("month", "INTEGER", true, 0));
                        _columnsHoliday.put("day", new TableInfo.Column("day", "INTEGER", true, 0));
                        _columnsHoliday.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
                        _columnsHoliday.put("fromWhere", new TableInfo.Column("fromWhere", "TEXT", false, 0));
                        _columnsHoliday.put("extraData", new TableInfo.Column("extraData", "TEXT", false, 0));
                        final HashSet<TableInfo.ForeignKey> _foreignKeysHoliday = new HashSet<TableInfo.ForeignKey>(0);
                        final HashSet<TableInfo.Index> _indicesHoliday = new HashSet<TableInfo.Index>(0);
                        final TableInfo _infoHoliday = new TableInfo("holiday", _columnsHoliday, _foreignKeysHoliday, _indicesHoliday);
                        final TableInfo _existingHoliday = TableInfo.read(_db, "holiday");
                        if (! _infoHoliday.equals(_existingHoliday)) {
                            throw new IllegalStateException("Migration didn't properly handle holiday(cn.lannenia.weather.data.entity.Holiday).\n"
                                    + " Expected:\n" + _infoHoliday + "\n"
                                    + " Found:\n" + _existingHoliday);
                        }
                        final HashMap<String, TableInfo.Column> _columnsNationalHoliday = new HashMap<String, TableInfo.Column>(7);
                        _columnsNationalHoliday.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                        _columnsNationalHoliday.put("date", new TableInfo.Column("date", "TEXT", false, 0));
                        _columnsNationalHoliday.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                        _columnsNationalHoliday.put("vocation", new TableInfo.Column("vocation", "TEXT", false, 0));
                        _columnsNationalHoliday.put("overtime", new TableInfo.Column("overtime", "TEXT", false, 0));
                        _columnsNationalHoliday.put("fromWhere", new TableInfo.Column("fromWhere", "TEXT", false, 0));
                        _columnsNationalHoliday.put("vacationDays", new TableInfo.Column("vacationDays", "INTEGER", true, 0));
                        final HashSet<TableInfo.ForeignKey> _foreignKeysNationalHoliday = new HashSet<TableInfo.ForeignKey>(0);
                        final HashSet<TableInfo.Index> _indicesNationalHoliday = new HashSet<TableInfo.Index>(0);
                        final TableInfo _infoNationalHoliday = new TableInfo("nationalHoliday", _columnsNationalHoliday, _foreignKeysNationalHoliday, _indicesNationalHoliday);
                        final TableInfo _existingNationalHoliday = TableInfo.read(_db, "nationalHoliday");
                        if (! _infoNationalHoliday.equals(_existingNationalHoliday)) {
                            throw new IllegalStateException("Migration didn't properly handle nationalHoliday(cn.lannenia.weather.data.entity.NationalHoliday).\n"
                                    + " Expected:\n" + _infoNationalHoliday + "\n"
                                    + " Found:\n" + _existingNationalHoliday);
                        }
                    }
                }, "fd0f39e919afe013a5d8bc2180190f42", "e789e04086ed3d3b31cb70d4c45afeed");
        // Registers the RoomOpenHelper as the SQLite callback, so the platform helper's create,
        // upgrade and open events reach the delegate above. The file name comes from the builder
        // in AppDatabase.
        SupportSQLiteOpenHelper.Configuration _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(roomOpenHelper)
                .build();
        // Opens through whichever factory the configuration holds.
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfigBuilder);
    }

    /**
     * Empties each table with a separate DELETE statement, with no transaction wrapped around them
     * here, so a failure partway leaves the earlier tables already emptied. room_master_table is
     * untouched, so the identity check still passes afterwards. SQLite keeps AUTOINCREMENT
     * counters through DELETE, so new festival and holiday ids continue past the old maximum
     * rather than starting again at 1.
     */
    @Override
    public void clearAllTables() {
        for (String table : new String[]{"huangli2012", "huanglijixiong", "huanglibaihua", "huanglishichen", "festival", "holiday", "nationalHoliday"}) {
            getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `" + table + "`");
        }
    }

    /**
     * Uses double-checked locking. The fast path returns the volatile field without a lock.
     * Otherwise the method locks on this and checks again, so when two threads race, only the
     * first creates an AlmanacDaoImpl and both get the same object.
     */
    @Override
    public AlmanacDao getAlmanacDao() {
        if (almanacDao != null) {
            return almanacDao;
        } else {
            // The second null check is needed because another thread may have created the DAO
            // between the unlocked check and acquiring the lock.
            synchronized(this) {
                if(almanacDao == null) {
                    almanacDao = new AlmanacDaoImpl(this);
                }
                return almanacDao;
            }
        }
    }

    /**
     * Follows the same double-checked pattern as getAlmanacDao, locking on the same monitor.
     */
    @Override
    public HolidayDao getHolidayDao() {
        if (holidayDao != null) {
            return holidayDao;
        } else {
            synchronized(this) {
                if(holidayDao == null) {
                    holidayDao = new HolidayDaoImpl(this);
                }
                return holidayDao;
            }
        }
    }

    /**
     * Follows the same double-checked pattern; one FestivalDaoImpl is created per database object.
     */
    @Override
    public FestivalDao getFestivalDao() {
        if (festivalDao != null) {
            return festivalDao;
        } else {
            synchronized(this) {
                if(festivalDao == null) {
                    festivalDao = new FestivalDaoImpl(this);
                }
                return festivalDao;
            }
        }
    }
}
