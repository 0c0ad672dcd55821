/*
 * Typhoon page data: defense tips, active typhoons and the newest events.
 */
package cn.lannenia.weather.module.weather.model.bean;

import java.util.List;

public class WeatherTyphoonBean {
    public List<TyphoonDefenseBean> defenses;
    public List<TyphoonActivesBean> actives;
    public List<TyphoonEventBean> latest_events;
}
