/*
 * Holds a separate Festival list in each field; any field left unassigned is null.
 */
package cn.lannenia.weather.module.calendar.model.bean;

import cn.lannenia.weather.data.entity.Festival;

import java.util.List;

public class FestivalBean {
    public List<Festival> cn;
    public List<Festival> hk;
    public List<Festival> ma;
    public List<Festival> tw;
    public List<Festival> pub;
}
