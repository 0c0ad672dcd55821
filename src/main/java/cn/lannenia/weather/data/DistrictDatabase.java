/*
 * Room database for location data in the file "distract.db", built like AppDatabase but without a
 * locale callback or journal-mode setting. Each call builds a new instance, and a version change
 * with no migration drops the stored data.
 */
package cn.lannenia.weather.data;

import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import cn.lannenia.wlweather.dao.LocationDao;

public abstract class DistrictDatabase extends RoomDatabase {
    public static DistrictDatabase getDatabase(Context context) {
        RoomDatabase.Builder dataBaseBuilder = Room.databaseBuilder(context,
                DistrictDatabase.class, "distract.db");
        dataBaseBuilder.fallbackToDestructiveMigration();
        dataBaseBuilder.allowMainThreadQueries();
        return (DistrictDatabase) dataBaseBuilder.build();
    }

    public abstract LocationDao getDistrictDao();
}
