/*
 * A heading over a list of forecast sections.
 */
package cn.lannenia.weather.module.weather.model.bean;

import java.util.List;

public class ForecastFutureBean {

    public String heading;
    public List<ForecastSectionBean> sections;
}
