/*
 * Wraps the weather library's locator. Each fix is turned into the calendar's CityBean and sent
 * first to the per-call listener, then to every callback in a static map keyed by page tag.
 * getInstance makes a new instance on every call, but all instances share the map. requestLocation
 * registers a callback for one answer only, while callbacks added with addListener stay and hear
 * every later result.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import cn.lannenia.weather.module.main.model.bean.LocationBean;
import cn.ralvitor.ecalendar.bean.CityBean;

/**
 * 日历的定位入口: 由天气的定位 (位置 → 城市) 得到所在城市, 告诉本次定位的监听者
 * 和按页面名登记的回调 (同名后登记的替换先前的).
 */
public class LocationHelper {
    public interface LocationListener {
        void onLocationChanged(CityBean city);

        void onFail(boolean isFirst);
    }

    public interface LocationCallback {
        void onSucess(CityBean city, int type);

        void onFail(boolean isRepeat);
    }

    private static final Map<String, LocationCallback> callbacks = new HashMap<>();
    private final Context context;

    private LocationHelper(Context context) {
        // Only the application context is kept, so an Activity passed in is not retained.
        this.context = context.getApplicationContext();
    }

    public static LocationHelper getInstance(Context context) {
        return new LocationHelper(context);
    }

    public void addListener(String tag, LocationCallback callback) {
        synchronized (callbacks) {
            callbacks.put(tag, callback);
        }
    }

    public void requestLocation(final String tag, final LocationCallback callback) {
        addListener(tag, callback);
        startLocation(tag, new LocationListener() {
            @Override
            public void onLocationChanged(CityBean city) {
                // take removes the callback before the registered() loop runs, so it is told
                // exactly once. If another callback replaced it under the same tag, it receives no
                // result at all.
                if (take(tag, callback)) callback.onSucess(city, 0);
            }

            @Override
            public void onFail(boolean isFirst) {
                if (take(tag, callback)) callback.onFail(false);
            }
        });
    }

    private static boolean take(String tag, LocationCallback callback) {
        synchronized (callbacks) {
            // This is an identity check, so a newer callback under the same tag is left in place.
            if (callbacks.get(tag) != callback) return false;
            callbacks.remove(tag);
            return true;
        }
    }

    private static ArrayList<LocationCallback> registered() {
        synchronized (callbacks) {
            // The copy is taken under the lock, so callbacks can add or remove entries while the
            // loop is calling them.
            return new ArrayList<>(callbacks.values());
        }
    }

    /** tag 为发起定位的页面; listener 可为 null */
    public void startLocation(String tag, final LocationListener listener) {
        cn.lannenia.wlweather.support.LocationHelper.getInstance().startLocation(context,
                new cn.lannenia.wlweather.support.LocationHelper.LocationCallback() {
                    @Override
                    public void onLocated(LocationBean location, cn.lannenia.weather.module.weather.model.bean.CityBean located) {
                        CityBean city = new CityBean();
                        city.city = located.city;
                        city.cityKey = located.cityKey;
                        city.prov = location.getProvince();
                        city.isLocation = true;
                        if (listener != null) listener.onLocationChanged(city);
                        // Type 0 is always the value sent from here.
                        for (LocationCallback c : registered()) c.onSucess(city, 0);
                    }

                    @Override
                    public void onFailed() {
                        if (listener != null) listener.onFail(true);
                        for (LocationCallback c : registered()) c.onFail(false);
                    }
                });
    }

    public void stopLocation() {
        cn.lannenia.wlweather.support.LocationHelper.getInstance().destroy();
    }
}
