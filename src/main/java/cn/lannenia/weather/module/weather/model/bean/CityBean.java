/*
 * Holds one city entry, either a located one or a chosen one, with coordinates and an optional
 * attached WeathersBean. It derives a tag and a display title from its strings.
 */
package cn.lannenia.weather.module.weather.model.bean;

import cn.lannenia.wlweather.utils.StringUtils;

public class CityBean {
    public String city;
    public String cityKey;
    public String poiName;
    public String aoiName;
    public int isLocate;
    public String address;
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

    /**
     * Same as the first constructor, but also sets aoiName, which the first one leaves null.
     */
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
     * Joins cityKey and poiName and skips parts that StringUtils.isEmpty rejects; e.g. "101" and
     * "Park" give "101Park".
     */
    public String getCityTag() {
        return (StringUtils.isEmpty(cityKey) ? "" : cityKey)
                + (StringUtils.isEmpty(poiName) ? "" : poiName);
    }

    /**
     * Checks in order: city plus address for a located city that has an address, else poiName,
     * else city. For example, a located city "X" with address "Y" gives "X Y".
     */
    public String getCityTitle() {
        if (isLocationCity() && !StringUtils.isEmpty(address)) {
            return city + " " + address;
        } else if (!StringUtils.isEmpty(poiName)) {
            return poiName;
        }
        return city;
    }

    /**
     * Only 1 counts as located.
     */
    public boolean isLocationCity() {
        return isLocate == 1;
    }
}
