/*
 * Turns a location fix into a selectable city: a new thread looks up the district name, and
 * failing that the city name, in the city database, then the UI thread shows the match or a
 * not-found text. A match is stored in the activity's selectedCity and cityName for
 * GpsCityClickListener.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.database.Cursor;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CityDatabase;

/** 定位结果: 按区县名 (没有时按城市名) 在城市库里找到城市, 显示为可选的定位城市 */
class CityLocationListener implements BDLocationListener {
    private final SelectCityActivity activity;

    CityLocationListener(SelectCityActivity activity) {
        this.activity = activity;
    }

    /**
     * Drops one trailing 市, 区 or 县 only from names longer than two characters: a three-character
     * name ending in 市 is searched by its first two characters, while a two-character name stays
     * whole.
     */
    private static String shortName(String name) {
        return name != null && name.length() > 2 && "市区县".indexOf(name.charAt(name.length() - 1)) >= 0
                ? name.substring(0, name.length() - 1) : name;
    }

    @Override
    public void onReceiveLocation(final BDLocation location) {
        // One new thread per fix keeps the database work off the callback's thread.
        new Thread() {
            public void run() {
                String key = null, name = null;
                CityDatabase database = new CityDatabase(activity);
                for (String n : new String[]{location.getDistrict(), location.getCity()}) {
                    // Skips the city name once the district has matched, and skips any null or
                    // empty name.
                    if (key != null || TextUtils.isEmpty(n)) continue;
                    Cursor c = database.queryCitiesByName(shortName(n));
                    if (c.moveToFirst()) {
                        // Only the first row is taken; column 0 is read as the key and column 1 as
                        // the name.
                        key = c.getString(0);
                        name = c.getString(1);
                    }
                    c.close();
                }
                database.close();
                final String cityKey = key, cityName = name;
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        // No match from either name shows the not-found text.
                        if (cityKey == null) {
                            activity.gpsCityView.setText(R.string.gpsUnToast);
                        } else {
                            activity.selectedCity = cityKey;
                            activity.cityName = cityName;
                            activity.gpsCityView.setText(cityName);
                        }
                    }
                });
            }
        }.start();
    }
}
