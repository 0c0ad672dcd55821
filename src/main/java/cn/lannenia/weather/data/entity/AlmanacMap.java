/*
 * Key-value row with an integer id; fields only, no logic.
 */
package cn.lannenia.weather.data.entity;

/**
 * 黄历数据Map表
 */

public class AlmanacMap {
    public int id;
    public String key;
    public String value;
}
