/*
 * Reads the hot-city rows of the city database into City objects that hold only a name and a key.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.bean.City;
import cn.ralvitor.ecalendar.manager.CityDatabase;

class WeatherUtils {
    /** 城市库里的热门城市, 按热门顺序 */
    static ArrayList<City> getHotCities(Context context) {
        ArrayList<City> list = new ArrayList<>();
        CityDatabase database = new CityDatabase(context);
        Cursor c = database.queryHotCities();
        while (c.moveToNext()) {
            City city = new City();
            // In the hot-city cursor, column 1 is the name and column 2 the key; other columns are
            // not read.
            city.name = c.getString(1);
            city.key = c.getString(2);
            list.add(city);
        }
        c.close();
        database.close();
        // A query with no rows gives an empty list.
        return list;
    }
}
