/*
 * One serializable card of a solar term: title, detail lines and title-value tags.
 */
package cn.lannenia.weather.module.term.model.bean;

import java.io.Serializable;
import java.util.List;

public class SolarTermCard implements Serializable {
    public String title;
    public List<String> detail;
    public List<SolarTermTag> tags;
}
