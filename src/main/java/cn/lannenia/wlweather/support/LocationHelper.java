/*
 * Resolves a position to a city and reports both through a LocationCallback. startLocation either
 * parses a fixed LocationBean from preferences or runs a one-shot AMap fix. Both paths reach
 * queryCityByLocation, which asks CityService to match district, ad code and coordinates. On a
 * match it stores a JSON under the preference key that DeviceInfo.loadCityKey reads, refreshes
 * DeviceInfo's city key and the analytics location, and calls onLocated. The single instance holds
 * one client and one callback at a time, so each startLocation call replaces the callback and
 * destroys any previous client.
 */
package cn.lannenia.wlweather.support;

import android.content.Context;
import android.support.annotation.Nullable;

import cn.ralvitor.logger.Logger;
import cn.lannenia.analytics.AnalyticsAgent;
import cn.lannenia.weather.CityManager;
import cn.lannenia.weather.module.main.model.bean.CityResultBean;
import cn.lannenia.weather.module.main.model.bean.LocationBean;
import cn.lannenia.weather.module.weather.model.bean.CityBean;
import cn.lannenia.wlweather.api.CityService;
import cn.lannenia.wlweather.callback.DataCallback;
import cn.lannenia.wlweather.utils.JsonUtils;
import cn.lannenia.wlweather.utils.PrefUtils;
import cn.lannenia.wlweather.utils.StringUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.ArrayList;

import org.json.JSONObject;

public class LocationHelper {
    private static LocationHelper instance;
    /** JSON of a LocationBean used instead of the device's fix. */
    public static final String PREF_FIXED_LOCATION = "pref_fixed_location";

    public static LocationHelper getInstance(){
        // Created on first call; the check is repeated inside the lock so two threads do not each
        // create an instance.
        if (instance == null){
            synchronized (LocationHelper.class){
                if (instance == null){
                    instance = new LocationHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Null until startLocation builds a client, and again if the constructor throws.
     */
    @Nullable
    private AMapLocationClient locationClient;
    /**
     * Read when results arrive, not when the request starts, so a later startLocation also
     * receives the results of an earlier pending request.
     */
    private LocationHelper.LocationCallback callback;

    private LocationBean toLocationBean(AMapLocation loc){
        LocationBean locationBean = new LocationBean();
        locationBean.setLatitude(loc.getLatitude());
        locationBean.setLongitude(loc.getLongitude());
        locationBean.setAddress(loc.getAddress());
        locationBean.setCountry(loc.getCountry());
        locationBean.setProvince(loc.getProvince());
        locationBean.setCity(loc.getCity());
        locationBean.setDistrict(loc.getDistrict());
        locationBean.setStreet(loc.getStreet());
        locationBean.setStreetNum(loc.getStreetNum());
        locationBean.setCityCode(loc.getCityCode());
        locationBean.setAdCode(loc.getAdCode());
        locationBean.setAoiName(loc.getAoiName());
        locationBean.setPoiName(loc.getPoiName());
        return locationBean;
    }

    /**
     * Stopping before starting makes the new option take effect on a fresh request; does nothing
     * when there is no client.
     */
    private void applyLocationOption(AMapLocationClientOption option){
        if (locationClient != null){
            locationClient.setLocationOption(option);
            locationClient.stopLocation();
            locationClient.startLocation();
        }
    }

    /**
     * 根据区县及经纬度匹配城市id
     * @param locationBean 高德定位数据
     */
    private void queryCityByLocation(final LocationBean locationBean) {
        DataCallback<ArrayList<CityResultBean>> callbackBean = new DataCallback<ArrayList<CityResultBean>>(){
            @Override
            public void onError() {
                // Network errors, server errors and failure statuses all end in onFailed.
                super.onError();
                if (callback != null){
                    callback.onFailed();
                }
            }

            @Override
            public void onNetError() {
                super.onNetError();
                if (callback != null){
                    callback.onFailed();
                }
            }

            @Override
            public void onFail(String status, String info) {
                super.onFail(status, info);
                if (callback != null){
                    callback.onFailed();
                }
            }

            @Override
            public void onSuccess(ArrayList<CityResultBean> list) {
                // A null or empty match list calls neither onLocated nor onFailed.
                if (list != null && !list.isEmpty()) {
                    String cityid = list.get(0).cityid;
                    String levelCityId = list.get(0).city_level_id;
                    String baiduCity = list.get(0).name;

                    // Each city name and each id falls back to its partner when empty. Example:
                    // located city "" with server name "X" makes both "X"; level id "" with cityid
                    // "101" makes both "101". If both are empty, both stay empty.
                    String city = locationBean.getCity();
                    if (StringUtils.isEmpty(locationBean.getCity())) {
                        city = baiduCity;
                    }

                    if (StringUtils.isEmpty(baiduCity)) {
                        baiduCity = city;
                    }

                    if (StringUtils.isEmpty(levelCityId)) {
                        levelCityId = cityid;
                    }

                    if (StringUtils.isEmpty(cityid)) {
                        cityid = levelCityId;
                    }

                    try {
                        JSONObject bdLocationObj = new JSONObject();
                        bdLocationObj.put("city1", city);
                        bdLocationObj.put("cityKey1", levelCityId);
                        bdLocationObj.put("city2", baiduCity);
                        bdLocationObj.put("cityKey2", cityid);
                        bdLocationObj.put("city", locationBean.getCity());
                        bdLocationObj.put("province", locationBean.getProvince());
                        bdLocationObj.put("district", locationBean.getDistrict());
                        bdLocationObj.put("ad_code", locationBean.getAdCode());
                        bdLocationObj.put("lat", locationBean.getLatitude());
                        bdLocationObj.put("lon", locationBean.getLongitude());
                        bdLocationObj.put("address", locationBean.getAddress());
                        // loadCityKey parses this preference and takes cityKey2, the matched
                        // cityid, so it must run after this write.
                        PrefUtils.putString("0x011", bdLocationObj.toString());
                        DeviceInfo.loadCityKey();

                        // Analytics receives the level city id, not cityid.
                        AnalyticsAgent.getInstance(CityManager.appContext).
                                updateLocation(levelCityId, String.valueOf(locationBean.getLatitude()), String.valueOf(locationBean.getLongitude()));

                        if (callback != null) {
                            CityBean cityBean = new CityBean(baiduCity, cityid, "", 1,
                                    locationBean.getPoiName(), locationBean.getAoiName(),
                                    locationBean.getLongitude(), locationBean.getLatitude());
                            callback.onLocated(locationBean, cityBean);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null){
                            callback.onFailed();
                        }
                    }
                }
            }
        };
        CityService.matchCity(locationBean.getDistrict(), locationBean.getAdCode(), locationBean.getLatitude(), locationBean.getLongitude(), true, callbackBean);
    }

    public void destroy(){
        // Releases the client, but the field keeps its reference and the callback is not cleared.
        if(null != locationClient){
            locationClient.onDestroy();
        }
    }

    public void startLocation(Context context, LocationHelper.LocationCallback callback){
        // Where the device can give no fix (tests, emulators) the position comes from a setting.
        String fixed = PrefUtils.getString(PREF_FIXED_LOCATION, "");
        // A fixed location skips the privacy calls and the AMap client and goes straight to city
        // matching.
        if (!StringUtils.isEmpty(fixed)) {
            this.callback = callback;
            queryCityByLocation(JsonUtils.fromJson(fixed, LocationBean.class));
            return;
        }
        // The privacy state is set before the client is constructed, as the AMap SDK requires.
        AMapLocationClient.updatePrivacyShow(context, true, true);
        AMapLocationClient.updatePrivacyAgree(context, true);

        try {
            //初始化定位
            if (locationClient != null) {
                // Destroying the old client first means only one client can deliver fixes.
                locationClient.onDestroy();
                locationClient = null;
            }
            locationClient = new AMapLocationClient(context.getApplicationContext());
            this.callback = callback;
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }


        if (locationClient != null) {
            //设置定位回调监听
            locationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation location) {
                    if (null == location) {
                        if (LocationHelper.this.callback != null){
                            LocationHelper.this.callback.onFailed();
                        }
                    }else{
                        // Only a success code leads to matching; any other code is logged and
                        // reported through onFailed.
                        if (location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                            LocationBean locationBean = toLocationBean(location);
                            queryCityByLocation(locationBean);
                            Logger.debug("location Success，" + location.toString());
                        } else {
                            Logger.error("location Error, ErrCode:"
                                    + location.getErrorCode() + ", errInfo:"
                                    + location.getErrorInfo());
                            if (LocationHelper.this.callback != null){
                                LocationHelper.this.callback.onFailed();
                            }
                        }
                    }
                }
            });

            AMapLocationClientOption mapLocationClientOption = new AMapLocationClientOption();
            // Once mode delivers a single fix and then stops; applyLocationOption starts the
            // request.
            mapLocationClientOption.setOnceLocation(true);
            applyLocationOption(mapLocationClientOption);
        }
    }

    /**
     * onLocated passes the raw position and the matched city. onFailed covers a failed fix or a
     * failed match, but an empty match list triggers neither.
     */
    public interface LocationCallback{
        void onLocated(LocationBean locationBean, CityBean cityBean);
        void onFailed();
    }

}
