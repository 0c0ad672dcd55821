/*
 * Plain record of public fields; the ints default to zero and the strings to null.
 */
package cn.lannenia.weather.data.entity;

/**
 * 吉时
 */

public class AlmanacTime {
    public int gz;
    public int id;
    public String ji;
    public int sc;
    public String yi;
}
