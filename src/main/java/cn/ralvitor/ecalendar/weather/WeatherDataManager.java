/*
 * Turns a missing weather result into an IOException, so callers get either a bean or an
 * exception. Fresh data comes from WeatherUpdateManager.download and cached data from
 * WeatherStorage.
 */
package cn.ralvitor.ecalendar.weather;

import android.content.Context;
import android.database.Cursor;

import java.io.IOException;

import cn.ralvitor.ecalendar.bean.WeathersBean;
import cn.ralvitor.ecalendar.manager.NoticeDao;
import cn.ralvitor.ecalendar.manager.WeatherUpdateManager;

/** 小部件取城市的天气: 从接口 (成功时存为缓存) 或从缓存; cityTag 为城市名 */
public class WeatherDataManager {
    public static WeathersBean fetchWeathers(Context context, String cityKey, String cityTag) throws IOException {
        return orFail(WeatherUpdateManager.getInstance(context).download(cityKey, cityTag), cityKey);
    }

    public static WeathersBean loadWeathers(Context context, String cityKey, String cityTag) throws IOException {
        return orFail(WeatherStorage.loadWeathers(context, cityKey), cityKey);
    }

    /** 按城市名找到已添加的城市, 读其缓存 */
    public static WeathersBean loadWeathersByCityTag(Context context, String cityTag) throws IOException {
        Cursor c = NoticeDao.getInstance(context).queryAllCities();
        // finally closes the cursor even when loadWeathers throws.
        try {
            while (c.moveToNext()) {
                // Column 2 holds the city name compared with cityTag and column 1 the key passed
                // on; the first matching row wins.
                if (cityTag.equals(c.getString(2))) return loadWeathers(context, c.getString(1), cityTag);
            }
        } finally {
            c.close();
        }
        // Reached when no row matches, including when the table is empty.
        throw new IOException("no city " + cityTag);
    }

    private static WeathersBean orFail(WeathersBean weathers, String cityKey) throws IOException {
        if (weathers == null) throw new IOException("no weather for " + cityKey);
        return weathers;
    }
}
