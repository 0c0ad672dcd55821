/*
 * Holds a separate Holiday list in each field; any field left unassigned is null.
 */
package cn.lannenia.weather.module.calendar.model.bean;

import cn.lannenia.weather.data.entity.Holiday;

import java.util.List;

public class HolidayBean {
    public List<Holiday> cn;
    public List<Holiday> hk;
    public List<Holiday> ma;
    public List<Holiday> tw;
}
