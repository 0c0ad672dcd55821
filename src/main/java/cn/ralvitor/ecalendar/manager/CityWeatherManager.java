/*
 * Holds the app-wide list of added cities and their cached weather, read through NoticeDao's city
 * table. loadCities parses each row's stored JSON into a WeathersBean and derives a today summary
 * (CityBean) for each city. putWeather replaces or appends a bean by CacheKey, and getCity builds
 * a summary on demand from the weather list. searchCities queries the remote city search and does
 * not touch the stored lists. The getters hand out the internal lists themselves.
 */
package cn.ralvitor.ecalendar.manager;

import android.content.Context;
import android.database.Cursor;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import cn.lannenia.wlweather.config.ApiConfig;

import cn.ralvitor.ecalendar.bean.CityBean;
import cn.ralvitor.ecalendar.bean.WeatherBean;
import cn.ralvitor.ecalendar.bean.WeathersBean;

/** 已添加的城市及其缓存的天气 (城市表的 data 列) */
public class CityWeatherManager {
    /**
     * One instance per process, bound to the application context.
     */
    private static CityWeatherManager instance;
    private final Context context;
    private final ArrayList<CityBean> cities = new ArrayList<>();
    private final ArrayList<WeathersBean> weathers = new ArrayList<>();
    private final ArrayList<String> cityKeys = new ArrayList<>();

    private CityWeatherManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized CityWeatherManager getInstance(Context context) {
        if (instance == null) instance = new CityWeatherManager(context);
        return instance;
    }

    public void loadCities() {
        cities.clear();
        weathers.clear();
        Cursor c = NoticeDao.getInstance(context).queryAllCities();
        try {
            while (c.moveToNext()) {
                // Column 3 is the cached weather JSON and column 1 the city key. When parsing
                // gives null, an empty bean keyed by the city key stands in, so every row still
                // gets an entry.
                WeathersBean w = WeatherUpdateManager.parse(c.getString(3), c.getString(1));
                if (w == null) {
                    w = new WeathersBean();
                    w.CacheKey = c.getString(1);
                }
                // The stored name in column 2 always overrides any city name the parsed data
                // carried.
                w.city = c.getString(2);
                weathers.add(w);
                cities.add(toCity(w));
            }
        } finally {
            c.close();
        }
    }

    /**
     * Fills only cityKeys, independently of loadCities, from the same query's column 1.
     */
    public void loadCityKeys() {
        cityKeys.clear();
        Cursor c = NoticeDao.getInstance(context).queryAllCities();
        try {
            while (c.moveToNext()) cityKeys.add(c.getString(1));
        } finally {
            c.close();
        }
    }

    /**
     * Replaces the bean with the same CacheKey in place, keeping list order, or appends it if none
     * matches; the cities list is left unchanged.
     */
    synchronized void putWeather(WeathersBean bean) {
        for (int i = 0; i < weathers.size(); i++) {
            if (weathers.get(i).CacheKey.equals(bean.CacheKey)) {
                weathers.set(i, bean);
                return;
            }
        }
        weathers.add(bean);
    }

    /** 由缓存的天气得到该城市的今日概况 */
    public CityBean getCity(String cityKey) {
        for (WeathersBean w : weathers) {
            if (w.CacheKey.equals(cityKey)) return toCity(w);
        }
        return null;
    }

    private static CityBean toCity(WeathersBean w) {
        CityBean city = new CityBean();
        city.cityKey = w.CacheKey;
        city.city = w.city;
        city.weather_current_type = w.observeType;
        // A negative index means the forecast has no entry for today, so the type and temperatures
        // stay unset.
        int today = w.getTodayPosition();
        if (today >= 0) {
            WeatherBean b = w.weatherList.get(today);
            city.weather_type = b.daytype;
            city.high_temp = b.high;
            city.low_temp = b.low;
        }
        return city;
    }

    /** 按关键字在城市接口搜索城市; 失败时为空表 */
    public ArrayList<CityBean> searchCities(String keyword) {
        ArrayList<CityBean> list = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        try {
            // Any failure, including a missing data array, is logged, and the cities parsed before
            // it are still returned.
            JSONArray data = new JSONObject(NetworkUtils.getInstance().request(ApiConfig.baseUrl + "city/v1/search", params)).getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject o = data.getJSONObject(i);
                CityBean city = new CityBean();
                city.cityKey = o.optString("cityid");
                city.city = o.optString("name");
                city.prov = o.optString("prov");
                city.country = o.optString("country");
                list.add(city);
            }
        } catch (Exception e) {
            CalendarUtils.log("searchCities: " + e);
        }
        return list;
    }

    public ArrayList<CityBean> getCities() {
        return cities;
    }

    public ArrayList<WeathersBean> getWeathers() {
        return weathers;
    }

    public ArrayList<String> getCityKeys() {
        return cityKeys;
    }
}
