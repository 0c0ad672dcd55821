/*
 * City row linked to its province by prov_id; toString returns city_name for list display.
 */
package cn.lannenia.weather.data.entity;

import java.util.List;

/**
 * 城市
 */
public class City {

    public String city_key;
    public String city_name;
    public List<District> district_list;
    public long id;
    public long prov_id;

    @Override
    public String toString() {
        return city_name;
    }
}
