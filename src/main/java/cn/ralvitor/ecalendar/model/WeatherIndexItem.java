/*
 * Holds one life index entry: its title, level value and explanatory text.
 */
package cn.ralvitor.ecalendar.model;

import java.io.Serializable;

/** 一项生活指数: 名称, 等级, 说明 */
public class WeatherIndexItem implements Serializable {
    public String title = "";
    public String value = "";
    public String content = "";
}
