/*
 * One active typhoon: its current point, its route points and its dated events.
 */
package cn.lannenia.weather.module.weather.model.bean;

import java.util.List;

public class TyphoonActivesBean {
    public TyphoonInfoBean current;
    public List<TyphoonInfoBean> routes;
    public List<TyphoonEventBean> events;
}
