/*
 * A plain field holder for one district; it has no behavior.
 */
package cn.ralvitor.ecalendar.model;

/** 地区 (省下一级) */
public class District {
    public int id;
    public String name = "";
    public String code = "";
}
