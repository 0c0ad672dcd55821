/*
 * National and international lists of city results, Serializable so the whole object can go
 * through Java serialization.
 */
package cn.lannenia.weather.module.weather.model.bean;

import cn.lannenia.weather.module.main.model.bean.CityResultBean;

import java.io.Serializable;
import java.util.List;

public class HotCityBean implements Serializable {
    public List<CityResultBean> hot_national;
    public List<CityResultBean> hot_international;
}
