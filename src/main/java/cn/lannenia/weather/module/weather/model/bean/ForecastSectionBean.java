/*
 * A named forecast section with a day count, remark, icon and its day items.
 */
package cn.lannenia.weather.module.weather.model.bean;

import java.util.List;

public class ForecastSectionBean {

    public String name;
    public int in_days;
    public String remark;
    public String icon;
    public List<ForecastItemBean> items;
}
