package cn.lannenia.weather.data;

import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;

import cn.lannenia.wlweather.sqlite.Message2;
import cn.lannenia.wlweather.sqlite.SupportSqliteOpenHelper;
import cn.lannenia.wlweather.dao.AlmanacDao;
import cn.lannenia.wlweather.dao.AlmanacDaoImpl;
import cn.lannenia.wlweather.dao.FestivalDao;
import cn.lannenia.wlweather.dao.FestivalDaoImpl;
import cn.lannenia.wlweather.dao.HolidayDao;
import cn.lannenia.wlweather.dao.HolidayDaoImpl;
import cn.lannenia.wlweather.schema.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Schema version 1, seven tables. The table list, the CREATE statements, the validation in e and
 * the identity hash must all agree. Change one and every copy has to change.
 */
public class AppDatabase_Impl extends AppDatabase {
    /**
     * The three DAO fields are volatile so that a thread reading them without the lock sees a
     * fully built instance.
     */
    private volatile FestivalDao holidayDao;

    private volatile AlmanacDao almanacDao;

    private volatile HolidayDao festivalDao;

    @Override
    protected InvalidationTracker d() {
        // Every table is registered here so that change tracking covers all of them. A table added
        // to the CREATE statements but left out here goes unobserved.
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
    protected SupportSqliteOpenHelper e(DatabaseConfiguration configuration) {
        // Version 1. The first hash passed below is the same one written into room_master_table at
        // row 42. If the schema is changed without updating both, Room will not accept the
        // existing file on open.
        final RoomOpenHelper roomOpenHelper = new RoomOpenHelper(configuration,
                new RoomOpenHelper.Delegate(1) {
                    @Override
                    public void a(Message2 _db) {
                        _db.execSql("CREATE TABLE IF NOT EXISTS `huangli2012` (`jx` INTEGER NOT NULL, `gz` INTEGER NOT NULL, `ji` TEXT, `yi` TEXT, PRIMARY KEY(`jx`, `gz`))");
                        _db.execSql("CREATE TABLE IF NOT EXISTS `huanglijixiong` (`id` INTEGER NOT NULL, `jx` INTEGER NOT NULL, `gz` INTEGER NOT NULL, `js` TEXT, `xs` TEXT, PRIMARY KEY(`id`))");
                        _db.execSql("CREATE TABLE IF NOT EXISTS `huanglibaihua` (`id` INTEGER NOT NULL, `key` TEXT, `value` TEXT, PRIMARY KEY(`id`))");
                        _db.execSql("CREATE TABLE IF NOT EXISTS `huanglishichen` (`id` INTEGER NOT NULL, `gz` INTEGER NOT NULL, `sc` INTEGER NOT NULL, `ji` TEXT, `yi` TEXT, PRIMARY KEY(`id`))");
                        // Only id is AUTOINCREMENT, and name is the only NOT NULL text column.
                        // Inserting a null name fails here.
                        _db.execSql("CREATE TABLE IF NOT EXISTS `festival` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `u` TEXT, `type` TEXT, `name` TEXT NOT NULL, `delta` TEXT, `desc` TEXT, `fire` TEXT, `gl` INTEGER NOT NULL, `year` INTEGER NOT NULL, `month` INTEGER NOT NULL, `day` INTEGER NOT NULL, `pop` INTEGER NOT NULL, `calShow` INTEGER NOT NULL, `key` INTEGER NOT NULL, `img` TEXT)");
                        _db.execSql("CREATE TABLE IF NOT EXISTS `holiday` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `year` INTEGER NOT NULL, `month` INTEGER NOT NULL, `day` INTEGER NOT NULL, `status` INTEGER NOT NULL, `fromWhere` TEXT, `extraData` TEXT)");
                        _db.execSql("CREATE TABLE IF NOT EXISTS `nationalHoliday` (`id` INTEGER NOT NULL, `date` TEXT, `name` TEXT, `vocation` TEXT, `overtime` TEXT, `fromWhere` TEXT, `vacationDays` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                        // Row 42 of room_master_table holds the identity hash. INSERT OR REPLACE
                        // means rerunning this never creates a duplicate row.
                        _db.execSql("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                        _db.execSql("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"fd0f39e919afe013a5d8bc2180190f42\")");
                    }

                    @Override
                    public void b(Message2 _db) {
                        // Drops only the seven entity tables and leaves room_master_table in
                        // place. No foreign keys link the tables, so the drop order does not
                        // matter.
                        _db.execSql("DROP TABLE IF EXISTS `huangli2012`");
                        _db.execSql("DROP TABLE IF EXISTS `huanglijixiong`");
                        _db.execSql("DROP TABLE IF EXISTS `huanglibaihua`");
                        _db.execSql("DROP TABLE IF EXISTS `huanglishichen`");
                        _db.execSql("DROP TABLE IF EXISTS `festival`");
                        _db.execSql("DROP TABLE IF EXISTS `holiday`");
                        _db.execSql("DROP TABLE IF EXISTS `nationalHoliday`");
                    }

                    @Override
                    protected void c(Message2 _db) {
                        // f is null-checked before use. When it is null, no callback runs.
                        if (f != null) {
                            // Callbacks run in list order, with the size read once before the
                            // loop.
                            for (int _i = 0, _size = f.size(); _i < _size; _i++) {
                                ((RoomDatabase.Callback) f.get(_i)).a(_db);
                            }
                        }
                    }

                    @Override
                    public void d(Message2 _db) {
                        // The connection is stored and k(_db) is called before any callback's b
                        // runs, so callbacks always see both done.
                        a_4 = _db;
                        k(_db);
                        if (f != null) {
                            for (int _i = 0, _size = f.size(); _i < _size; _i++) {
                                ((RoomDatabase.Callback) f.get(_i)).b(_db);
                            }
                        }
                    }

                    @Override
                    protected void e(Message2 _db) {
                        final HashMap<String, TableInfo.TableInfoColumn> _columnsHuangli2012 = new HashMap<String, TableInfo.TableInfoColumn>(4);
                        _columnsHuangli2012.put("jx", new TableInfo.TableInfoColumn("jx", "INTEGER", true, 1));
                        _columnsHuangli2012.put("gz", new TableInfo.TableInfoColumn("gz", "INTEGER", true, 2));
                        _columnsHuangli2012.put("ji", new TableInfo.TableInfoColumn("ji", "TEXT", false, 0));
                        _columnsHuangli2012.put("yi", new TableInfo.TableInfoColumn("yi", "TEXT", false, 0));
                        final HashSet<TableInfo.TableInfoForeignKey> _foreignKeysHuangli2012 = new HashSet<TableInfo.TableInfoForeignKey>(0);
                        final HashSet<TableInfo.TableInfoIndex> _indicesHuangli2012 = new HashSet<TableInfo.TableInfoIndex>(0);
                        final TableInfo _infoHuangli2012 = new TableInfo("huangli2012", _columnsHuangli2012, _foreignKeysHuangli2012, _indicesHuangli2012);
                        final TableInfo _existingHuangli2012 = TableInfo.read(_db, "huangli2012");
                        // A mismatch with the schema read from the file throws, so the database
                        // fails to open instead of serving data with the wrong shape.
                        if (! _infoHuangli2012.equals(_existingHuangli2012)) {
                            throw new IllegalStateException("Migration didn't properly handle huangli2012(cn.lannenia.weather.data.entity.Almanac).\n"
                                    + " Expected:\n" + _infoHuangli2012 + "\n"
                                    + " Found:\n" + _existingHuangli2012);
                        }
                        // The map capacity equals the column count, here 5. Keep it in step when
                        // adding columns.
                        final HashMap<String, TableInfo.TableInfoColumn> _columnsHuanglijixiong = new HashMap<String, TableInfo.TableInfoColumn>(5);
                        // Single-column key, so id is at position 1 and every other column is at
                        // 0.
                        _columnsHuanglijixiong.put("id", new TableInfo.TableInfoColumn("id", "INTEGER", true, 1));
                        _columnsHuanglijixiong.put("jx", new TableInfo.TableInfoColumn("jx", "INTEGER", true, 0));
                        _columnsHuanglijixiong.put("gz", new TableInfo.TableInfoColumn("gz", "INTEGER", true, 0));
                        _columnsHuanglijixiong.put("js", new TableInfo.TableInfoColumn("js", "TEXT", false, 0));
                        _columnsHuanglijixiong.put("xs", new TableInfo.TableInfoColumn("xs", "TEXT", false, 0));
                        final HashSet<TableInfo.TableInfoForeignKey> _foreignKeysHuanglijixiong = new HashSet<TableInfo.TableInfoForeignKey>(0);
                        final HashSet<TableInfo.TableInfoIndex> _indicesHuanglijixiong = new HashSet<TableInfo.TableInfoIndex>(0);
                        final TableInfo _infoHuanglijixiong = new TableInfo("huanglijixiong", _columnsHuanglijixiong, _foreignKeysHuanglijixiong, _indicesHuanglijixiong);
                        final TableInfo _existingHuanglijixiong = TableInfo.read(_db, "huanglijixiong");
                        if (! _infoHuanglijixiong.equals(_existingHuanglijixiong)) {
                            throw new IllegalStateException("Migration didn't properly handle huanglijixiong(cn.lannenia.weather.data.entity.AlmanacLucky).\n"
                                    + " Expected:\n" + _infoHuanglijixiong + "\n"
                                    + " Found:\n" + _existingHuanglijixiong);
                        }
                        final HashMap<String, TableInfo.TableInfoColumn> _columnsHuanglibaihua = new HashMap<String, TableInfo.TableInfoColumn>(3);
                        _columnsHuanglibaihua.put("id", new TableInfo.TableInfoColumn("id", "INTEGER", true, 1));
                        _columnsHuanglibaihua.put("key", new TableInfo.TableInfoColumn("key", "TEXT", false, 0));
                        _columnsHuanglibaihua.put("value", new TableInfo.TableInfoColumn("value", "TEXT", false, 0));
                        final HashSet<TableInfo.TableInfoForeignKey> _foreignKeysHuanglibaihua = new HashSet<TableInfo.TableInfoForeignKey>(0);
                        final HashSet<TableInfo.TableInfoIndex> _indicesHuanglibaihua = new HashSet<TableInfo.TableInfoIndex>(0);
                        final TableInfo _infoHuanglibaihua = new TableInfo("huanglibaihua", _columnsHuanglibaihua, _foreignKeysHuanglibaihua, _indicesHuanglibaihua);
                        final TableInfo _existingHuanglibaihua = TableInfo.read(_db, "huanglibaihua");
                        if (! _infoHuanglibaihua.equals(_existingHuanglibaihua)) {
                            throw new IllegalStateException("Migration didn't properly handle huanglibaihua(cn.lannenia.weather.data.entity.AlmanacMap).\n"
                                    + " Expected:\n" + _infoHuanglibaihua + "\n"
                                    + " Found:\n" + _existingHuanglibaihua);
                        }
                        final HashMap<String, TableInfo.TableInfoColumn> _columnsHuanglishichen = new HashMap<String, TableInfo.TableInfoColumn>(5);
                        _columnsHuanglishichen.put("id", new TableInfo.TableInfoColumn("id", "INTEGER", true, 1));
                        _columnsHuanglishichen.put("gz", new TableInfo.TableInfoColumn("gz", "INTEGER", true, 0));
                        _columnsHuanglishichen.put("sc", new TableInfo.TableInfoColumn("sc", "INTEGER", true, 0));
                        _columnsHuanglishichen.put("ji", new TableInfo.TableInfoColumn("ji", "TEXT", false, 0));
                        _columnsHuanglishichen.put("yi", new TableInfo.TableInfoColumn("yi", "TEXT", false, 0));
                        final HashSet<TableInfo.TableInfoForeignKey> _foreignKeysHuanglishichen = new HashSet<TableInfo.TableInfoForeignKey>(0);
                        final HashSet<TableInfo.TableInfoIndex> _indicesHuanglishichen = new HashSet<TableInfo.TableInfoIndex>(0);
                        final TableInfo _infoHuanglishichen = new TableInfo("huanglishichen", _columnsHuanglishichen, _foreignKeysHuanglishichen, _indicesHuanglishichen);
                        final TableInfo _existingHuanglishichen = TableInfo.read(_db, "huanglishichen");
                        if (! _infoHuanglishichen.equals(_existingHuanglishichen)) {
                            throw new IllegalStateException("Migration didn't properly handle huanglishichen(cn.lannenia.weather.data.entity.AlmanacTime).\n"
                                    + " Expected:\n" + _infoHuanglishichen + "\n"
                                    + " Found:\n" + _existingHuanglishichen);
                        }
                        final HashMap<String, TableInfo.TableInfoColumn> _columnsFestival = new HashMap<String, TableInfo.TableInfoColumn>(15);
                        _columnsFestival.put("id", new TableInfo.TableInfoColumn("id", "INTEGER", true, 1));
                        _columnsFestival.put("u", new TableInfo.TableInfoColumn("u", "TEXT", false, 0));
                        _columnsFestival.put("type", new TableInfo.TableInfoColumn("type", "TEXT", false, 0));
                        // name is the one TEXT column marked not-null, matching NOT NULL in the
                        // CREATE statement.
                        _columnsFestival.put("name", new TableInfo.TableInfoColumn("name", "TEXT", true, 0));
                        _columnsFestival.put("delta", new TableInfo.TableInfoColumn("delta", "TEXT", false, 0));
                        _columnsFestival.put("desc", new TableInfo.TableInfoColumn("desc", "TEXT", false, 0));
                        _columnsFestival.put("fire", new TableInfo.TableInfoColumn("fire", "TEXT", false, 0));
                        _columnsFestival.put("gl", new TableInfo.TableInfoColumn("gl", "INTEGER", true, 0));
                        _columnsFestival.put("year", new TableInfo.TableInfoColumn("year", "INTEGER", true, 0));
                        _columnsFestival.put("month", new TableInfo.TableInfoColumn("month", "INTEGER", true, 0));
                        _columnsFestival.put("day", new TableInfo.TableInfoColumn("day", "INTEGER", true, 0));
                        _columnsFestival.put("pop", new TableInfo.TableInfoColumn("pop", "INTEGER", true, 0));
                        _columnsFestival.put("calShow", new TableInfo.TableInfoColumn("calShow", "INTEGER", true, 0));
                        _columnsFestival.put("key", new TableInfo.TableInfoColumn("key", "INTEGER", true, 0));
                        _columnsFestival.put("img", new TableInfo.TableInfoColumn("img", "TEXT", false, 0));
                        // Empty foreign-key and index sets, because the CREATE statements declare
                        // neither.
                        final HashSet<TableInfo.TableInfoForeignKey> _foreignKeysFestival = new HashSet<TableInfo.TableInfoForeignKey>(0);
                        final HashSet<TableInfo.TableInfoIndex> _indicesFestival = new HashSet<TableInfo.TableInfoIndex>(0);
                        final TableInfo _infoFestival = new TableInfo("festival", _columnsFestival, _foreignKeysFestival, _indicesFestival);
                        final TableInfo _existingFestival = TableInfo.read(_db, "festival");
                        if (! _infoFestival.equals(_existingFestival)) {
                            throw new IllegalStateException("Migration didn't properly handle festival(cn.lannenia.weather.data.entity.Festival).\n"
                                    + " Expected:\n" + _infoFestival + "\n"
                                    + " Found:\n" + _existingFestival);
                        }
                        final HashMap<String, TableInfo.TableInfoColumn> _columnsHoliday = new HashMap<String, TableInfo.TableInfoColumn>(7);
                        _columnsHoliday.put("id", new TableInfo.TableInfoColumn("id", "INTEGER", true, 1));
                        _columnsHoliday.put("year", new TableInfo.TableInfoColumn("year", "INTEGER", true, 0));
                        _columnsHoliday.put("month", new TableInfo.TableInfoColumn("month", "INTEGER", true, 0));
                        _columnsHoliday.put("day", new TableInfo.TableInfoColumn("day", "INTEGER", true, 0));
                        _columnsHoliday.put("status", new TableInfo.TableInfoColumn("status", "INTEGER", true, 0));
                        _columnsHoliday.put("fromWhere", new TableInfo.TableInfoColumn("fromWhere", "TEXT", false, 0));
                        _columnsHoliday.put("extraData", new TableInfo.TableInfoColumn("extraData", "TEXT", false, 0));
                        final HashSet<TableInfo.TableInfoForeignKey> _foreignKeysHoliday = new HashSet<TableInfo.TableInfoForeignKey>(0);
                        final HashSet<TableInfo.TableInfoIndex> _indicesHoliday = new HashSet<TableInfo.TableInfoIndex>(0);
                        final TableInfo _infoHoliday = new TableInfo("holiday", _columnsHoliday, _foreignKeysHoliday, _indicesHoliday);
                        final TableInfo _existingHoliday = TableInfo.read(_db, "holiday");
                        if (! _infoHoliday.equals(_existingHoliday)) {
                            throw new IllegalStateException("Migration didn't properly handle holiday(cn.lannenia.weather.data.entity.Holiday).\n"
                                    + " Expected:\n" + _infoHoliday + "\n"
                                    + " Found:\n" + _existingHoliday);
                        }
                        final HashMap<String, TableInfo.TableInfoColumn> _columnsNationalHoliday = new HashMap<String, TableInfo.TableInfoColumn>(7);
                        _columnsNationalHoliday.put("id", new TableInfo.TableInfoColumn("id", "INTEGER", true, 1));
                        _columnsNationalHoliday.put("date", new TableInfo.TableInfoColumn("date", "TEXT", false, 0));
                        _columnsNationalHoliday.put("name", new TableInfo.TableInfoColumn("name", "TEXT", false, 0));
                        _columnsNationalHoliday.put("vocation", new TableInfo.TableInfoColumn("vocation", "TEXT", false, 0));
                        _columnsNationalHoliday.put("overtime", new TableInfo.TableInfoColumn("overtime", "TEXT", false, 0));
                        _columnsNationalHoliday.put("fromWhere", new TableInfo.TableInfoColumn("fromWhere", "TEXT", false, 0));
                        _columnsNationalHoliday.put("vacationDays", new TableInfo.TableInfoColumn("vacationDays", "INTEGER", true, 0));
                        final HashSet<TableInfo.TableInfoForeignKey> _foreignKeysNationalHoliday = new HashSet<TableInfo.TableInfoForeignKey>(0);
                        final HashSet<TableInfo.TableInfoIndex> _indicesNationalHoliday = new HashSet<TableInfo.TableInfoIndex>(0);
                        final TableInfo _infoNationalHoliday = new TableInfo("nationalHoliday", _columnsNationalHoliday, _foreignKeysNationalHoliday, _indicesNationalHoliday);
                        final TableInfo _existingNationalHoliday = TableInfo.read(_db, "nationalHoliday");
                        if (! _infoNationalHoliday.equals(_existingNationalHoliday)) {
                            throw new IllegalStateException("Migration didn't properly handle nationalHoliday(cn.lannenia.weather.data.entity.NationalHoliday).\n"
                                    + " Expected:\n" + _infoNationalHoliday + "\n"
                                    + " Found:\n" + _existingNationalHoliday);
                        }
                    }
                }, "fd0f39e919afe013a5d8bc2180190f42", "e789e04086ed3d3b31cb70d4c45afeed");
        // roomOpenHelper is set as the callback, so the delegate's create, drop, open and
        // validation code runs through it.
        SupportSqliteOpenHelper.SupportSqliteConfigBuilder _sqliteConfigBuilder = SupportSqliteOpenHelper.SupportSqliteConfigBuilder.builder(configuration.b)
                .name(configuration.c)
                .callback(roomOpenHelper)
                .build();
        return configuration.a.create(_sqliteConfigBuilder);
    }

    @Override
    public AlmanacDao getAlmanacDao() {
        // Double-checked locking. The unlocked read is the fast path once the DAO exists, and the
        // second check inside the lock ensures only one instance is ever built per database.
        if (almanacDao != null) {
            return almanacDao;
        } else {
            synchronized(this) {
                if(almanacDao == null) {
                    almanacDao = new AlmanacDaoImpl(this);
                }
                return almanacDao;
            }
        }
    }

    @Override
    public FestivalDao getHolidayDao() {
        if (holidayDao != null) {
            return holidayDao;
        } else {
            synchronized(this) {
                if(holidayDao == null) {
                    holidayDao = new FestivalDaoImpl(this);
                }
                return holidayDao;
            }
        }
    }

    @Override
    public HolidayDao getFestivalDao() {
        if (festivalDao != null) {
            return festivalDao;
        } else {
            synchronized(this) {
                if(festivalDao == null) {
                    festivalDao = new HolidayDaoImpl(this);
                }
                return festivalDao;
            }
        }
    }
}
