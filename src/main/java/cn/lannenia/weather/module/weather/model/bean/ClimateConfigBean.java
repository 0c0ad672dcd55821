package cn.lannenia.weather.module.weather.model.bean;

/**
 * One integer each for the heat, cold, incr and decr kinds.
 */
public class ClimateConfigBean {
    public int heat;
    public int cold;
    public int incr;
    public int decr;
}
