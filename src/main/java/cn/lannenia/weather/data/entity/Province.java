/*
 * Province row holding its nested cities; prov_id starts at 0, and toString returns prov_name for
 * display.
 */
package cn.lannenia.weather.data.entity;

import java.util.List;

/**
 * 省份
 */
public class Province {

    public List<City> city_list;
    public long id;
    public String prov_key;
    public String prov_name;
    public long prov_id = 0;

    @Override
    public String toString() {
        return prov_name;
    }
}
