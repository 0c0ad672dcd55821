/*
 * District row tied to its city by city_key; toString shows district_name.
 */
package cn.lannenia.weather.data.entity;

/**
 * 辖区
 */
public class District {

    public String city_key;
    public String district_key;
    public String district_name;
    public long id;

    @Override
    public String toString() {
        return district_name;
    }
}
