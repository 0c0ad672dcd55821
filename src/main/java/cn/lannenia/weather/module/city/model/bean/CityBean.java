/*
 * Holds one saved or selected city: its name, key, optional POI name, locate flag, address
 * details, coordinates and an attached weather bean. Both constructors set the same fields, except
 * that only the second sets aoiName. Neither constructor sets weathersBean.
 */
package cn.lannenia.weather.module.city.model.bean;

import cn.lannenia.weather.module.weather.model.bean.WeathersBean;
import cn.lannenia.wlweather.utils.StringUtils;

public class CityBean {
    public String city;//城市名
    public String cityKey;//城市id
    public String poiName;//poi名称
    public int isLocate;//是否定位
    public String address;
    public String aoiName;
    public double longitude;
    public double latitude;
    public WeathersBean weathersBean;

    public CityBean(String city, String cityKey, String poiName, int isLocate, String address, double longitude, double latitude) {
        this.city = city;
        this.cityKey = cityKey;
        this.poiName = poiName;
        this.isLocate = isLocate;
        this.address = address;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public CityBean(String city, String cityKey, String poiName, int isLocate, String address, String aoiName, double longitude, double latitude) {
        this.city = city;
        this.cityKey = cityKey;
        this.poiName = poiName;
        this.isLocate = isLocate;
        this.address = address;
        this.aoiName = aoiName;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    /**
     * Joins cityKey and poiName, treating a missing part as empty; e.g. key "k1" with no POI gives
     * "k1", and with POI "p" gives "k1p".
     */
    public String getCityTag() {
        return (StringUtils.isNull(cityKey) ? "" : cityKey) + (StringUtils.isNull(poiName) ? "" : poiName);
    }

    public boolean isLocationCity() {
        return isLocate == 1;
    }

    /**
     * A located city with an address reads "city address". Otherwise the POI name is used if
     * present, else the city name.
     */
    public String getCityTitle() {
        if (isLocationCity() && !StringUtils.isNull(address)) {
            return city + " " + address;
        }
        if (!StringUtils.isNull(poiName)) {
            return poiName;
        }
        return city;
    }
}
