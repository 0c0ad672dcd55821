/*
 * Declares the Room database for the almanac, holiday and festival tables. Its static factory
 * configures the builder, and a callback sets a Chinese locale when the database file is first
 * created. AppDatabase_Impl supplies the three DAO accessors.
 */
package cn.lannenia.weather.data;

import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;
import android.support.annotation.NonNull;

import java.util.Locale;

import android.arch.persistence.db.SupportSQLiteDatabase;
import cn.lannenia.wlweather.dao.AlmanacDao;
import cn.lannenia.wlweather.dao.FestivalDao;
import cn.lannenia.wlweather.dao.HolidayDao;

public abstract class AppDatabase extends RoomDatabase {
    /**
     * Builds a new database object on every call, each with its own open helper, so callers that
     * want one shared connection must keep the result. Because of fallbackToDestructiveMigration,
     * a version change with no migration drops and recreates every table.
     */
    public static AppDatabase getDatabase(Context context) {
        RoomDatabase.Builder dataBaseBuilder = Room.databaseBuilder(context,
                AppDatabase.class, "etouch_ecalendar.db");
        dataBaseBuilder.fallbackToDestructiveMigration();
        dataBaseBuilder.allowMainThreadQueries();
        dataBaseBuilder.addCallback(localeCallback);
        dataBaseBuilder.setJournalMode(RoomDatabase.JournalMode.TRUNCATE);
        return (AppDatabase) dataBaseBuilder.build();
    }

    /**
     * 强制数据库使用中文字符
     */
    private static final RoomDatabase.Callback localeCallback = new RoomDatabase.Callback() {

        // Runs only when the file is first created, so a database file that already exists keeps
        // the locale it had.
        @Override
        public void onCreate(@NonNull SupportSQLiteDatabase db) {
            db.setLocale(Locale.CHINESE);
        }
    };

    public abstract AlmanacDao getAlmanacDao();

    public abstract HolidayDao getHolidayDao();

    public abstract FestivalDao getFestivalDao();
}
