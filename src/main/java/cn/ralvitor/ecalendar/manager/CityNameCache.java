/*
 * Reads the added weather cities from NoticeDao's city table into City objects, using columns 0, 1
 * and 2 as id, city key and name. getInstance creates a new object on every call, so each caller
 * owns its own list. That list stays empty until load() runs, and each load() replaces it.
 */
package cn.ralvitor.ecalendar.manager;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.model.City;

/** 已添加的天气城市 (城市表) */
public class CityNameCache {
    private final Context context;
    private final ArrayList<City> cities = new ArrayList<>();

    private CityNameCache(Context context) {
        this.context = context;
    }

    public static CityNameCache getInstance(Context context) {
        return new CityNameCache(context);
    }

    public void load() {
        cities.clear();
        Cursor c = NoticeDao.getInstance(context).queryAllCities();
        try {
            while (c.moveToNext()) {
                City city = new City();
                city.id = c.getInt(0);
                city.cityKey = c.getString(1);
                city.name = c.getString(2);
                cities.add(city);
            }
        } finally {
            // Closed in finally so the cursor is released even if reading a row throws.
            c.close();
        }
    }

    public ArrayList<City> getCities() {
        return cities;
    }
}
