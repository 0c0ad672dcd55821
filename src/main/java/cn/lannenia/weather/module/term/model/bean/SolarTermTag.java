/*
 * Serializable title-value pair; the activity matches titles to build the share subtitle.
 */
package cn.lannenia.weather.module.term.model.bean;

import java.io.Serializable;

public class SolarTermTag implements Serializable{
    public String title;
    public String value;
}
