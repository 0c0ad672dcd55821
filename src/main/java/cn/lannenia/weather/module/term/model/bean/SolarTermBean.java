/*
 * Serializable data for one solar term: Gregorian date, name, lunar year, description, time, share
 * image URL and detail cards.
 */
package cn.lannenia.weather.module.term.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SolarTermBean implements Serializable {
    public String bg_pic;
    public String date;// 阳历日期
    public String disp_name;// 节气名称
    public String nl_year;// 农历年
    public String short_desc;// 节气描述
    public String time;// 时间
    public ArrayList<SolarTermCard> cards = new ArrayList<>();
}
