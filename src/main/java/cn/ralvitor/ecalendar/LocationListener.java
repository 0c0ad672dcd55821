/*
 * Callback of the fragment's Baidu location client; it writes the fix's city into the fragment's
 * weatherCity field and then asks the fragment to refresh the weather.
 */
package cn.ralvitor.ecalendar;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * One fix is enough: stop the client and load the weather.
 */
class LocationListener implements BDLocationListener {
    private final ECalendarFragment fragment;

    LocationListener(ECalendarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (fragment.locationClient != null) {
            fragment.locationClient.stop();
        }
        // A null fix keeps the previous city, but the weather refresh below still runs.
        if (location != null) {
            fragment.weatherCity = location.getCity();
        }
        fragment.refreshWeatherAsync();
    }
}
