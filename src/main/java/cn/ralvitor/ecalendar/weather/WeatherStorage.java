/*
 * Reads one city row by key and parses its stored JSON into a WeathersBean.
 */
package cn.ralvitor.ecalendar.weather;

import android.content.Context;
import android.database.Cursor;

import cn.ralvitor.ecalendar.bean.WeathersBean;
import cn.ralvitor.ecalendar.manager.NoticeDao;
import cn.ralvitor.ecalendar.manager.WeatherUpdateManager;

/** 城市表里缓存的天气 (上次从接口取到的 JSON) */
public class WeatherStorage {
    /** 没有该城市或没有缓存时为 null; updatetime 为缓存写入的时间 */
    public static WeathersBean loadWeathers(Context context, String cityKey) {
        Cursor c = NoticeDao.getInstance(context).queryCityByKey(cityKey);
        try {
            if (!c.moveToFirst()) return null;
            // Column 3 is the JSON. The city name and the time come from columns 2 and 4, and are
            // set only when parsing yields a bean.
            WeathersBean w = WeatherUpdateManager.parse(c.getString(3), cityKey);
            if (w != null) {
                w.city = c.getString(2);
                w.updatetime = c.getLong(4);
            }
            return w;
        } finally {
            // The cursor is closed on every path, including the early null return.
            c.close();
        }
    }
}
