/*
 * A plain holder for one located position and its address parts. Setters and getters store and
 * return values unchanged, with no checks. Coordinates default to 0.0 and every text field to null
 * until set.
 */
package cn.lannenia.weather.module.main.model.bean;

/**
 * One located position with its address parts.
 */
public class LocationBean {
    /**
     * An unset position reads as 0.0, 0.0, which cannot be told apart from a real position at that
     * point.
     */
    private double latitude;
    private double longitude;
    /**
     * Kept apart from the address parts below; setting either never updates the other, so they can
     * disagree.
     */
    private String address;
    private String country;
    private String province;
    /**
     * Each address level is stored separately and stays null if never set.
     */
    private String city;
    private String district;
    private String street;
    private String streetNum;
    private String cityCode;
    private String adCode;
    private String aoiName;
    private String poiName;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setStreetNum(String streetNum) {
        this.streetNum = streetNum;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public String getAoiName() {
        return aoiName;
    }

    public void setAoiName(String aoiName) {
        this.aoiName = aoiName;
    }

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }
}
