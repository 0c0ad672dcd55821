/*
 * Serializable city search record whose ten string fields all start as empty strings, so a freshly
 * created instance never returns null for any of them.
 */
package cn.lannenia.weather.module.main.model.bean;

import java.io.Serializable;

public class CityResultBean implements Serializable {
    public String cityid = "";
    public String name = "";
    public String type = "";
    public String city_level_name = "";//城市的市级名称
    public String city_level_id = "";//城市的市级id
    public String country = "";//国家
    public String prov = ""; //省
    public String poi_name = "";//poi 名称
    public String prov_en = "";//英文字母
    public String upper = "";
}
