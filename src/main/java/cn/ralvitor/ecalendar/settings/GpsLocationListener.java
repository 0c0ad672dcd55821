/*
 * Handles one callback from the Baidu location client. It stops further updates first, then sorts
 * the result into failure (message 3 to the view's handler) or success. On success it stores
 * latitude, longitude and district on the view before getCity runs.
 */
package cn.ralvitor.ecalendar.settings;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/** One position is enough: locating stops and the city is looked up; no position is message 3. */
class GpsLocationListener implements BDLocationListener {
    private final CalendarGpsView view;

    GpsLocationListener(CalendarGpsView view) {
        this.view = view;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        view.stopLocation();
        // A null location is given the criteria-error type, so it takes the failure branch and is
        // never dereferenced.
        int type = location == null ? BDLocation.TypeCriteriaException : location.getLocType();
        if (type == BDLocation.TypeCriteriaException || type == BDLocation.TypeNetWorkException
                || type == BDLocation.TypeServerError || type == BDLocation.TypeOffLineLocationFail
                || type == BDLocation.TypeOffLineLocationNetworkFail) {
            view.handler.obtainMessage(3).sendToTarget();
            return;
        }
        view.latitude = location.getLatitude();
        view.longitude = location.getLongitude();
        view.cityName = location.getDistrict();
        view.getCity();
    }
}
