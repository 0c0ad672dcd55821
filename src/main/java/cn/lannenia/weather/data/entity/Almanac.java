/*
 * Almanac entry whose two text fields start as a no-data placeholder, not null.
 */
package cn.lannenia.weather.data.entity;

/**
 * 黄历数据类
 */
public class Almanac {
    public int gz;
    public String ji = "暂无数据";
    public int jx;
    public String yi = "暂无数据";  //宜
}
