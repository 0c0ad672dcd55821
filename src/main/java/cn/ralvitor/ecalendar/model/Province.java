/*
 * Holds a province's numeric id and its name, empty by default.
 */
package cn.ralvitor.ecalendar.model;

/** 省 */
public class Province {
    public int id;
    public String name = "";
}
