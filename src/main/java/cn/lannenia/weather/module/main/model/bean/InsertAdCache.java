/*
 * Plain holder with no behaviour: an ad id, a show counter and a long limitFirstTime value.
 */
package cn.lannenia.weather.module.main.model.bean;

public class InsertAdCache {

    public int showTimes;
    public long id;
    public long limitFirstTime;
}
