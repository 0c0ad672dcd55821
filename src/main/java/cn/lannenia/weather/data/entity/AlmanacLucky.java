/*
 * Plain mutable record; every field defaults to zero or null.
 */
package cn.lannenia.weather.data.entity;

/**
 * 吉日黄历数据类
 */
public class AlmanacLucky {
    public int gz;
    public int id;
    public int jx;
    public String lucky;
    public String ominous;
}
