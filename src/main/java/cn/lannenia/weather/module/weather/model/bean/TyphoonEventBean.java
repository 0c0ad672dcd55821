/*
 * A date grouping the event entries reported on it.
 */
package cn.lannenia.weather.module.weather.model.bean;

import java.util.List;

public class TyphoonEventBean {
    public String date;
    public List<TyphoonDataBean> datas;
}
