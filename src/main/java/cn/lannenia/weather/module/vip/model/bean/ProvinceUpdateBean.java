/*
 * Holds a province list together with its update time value.
 */
package cn.lannenia.weather.module.vip.model.bean;

import cn.lannenia.weather.data.entity.Province;

import java.util.List;

public class ProvinceUpdateBean {
    public long update_time;
    public List<Province> prov_list;
}
