/*
 * Solar term name, its date, a relative date text and a feature description.
 */
package cn.lannenia.weather.module.weather.model.bean;

public class WeatherJieQiBean {
    public String name;//节气名称
    public String date_desc;//最新节气日期描述（今日、后天、...）
    public String date;//最新节气日期(20190111)
    public String feature;//节气特征（时间、气候特征等）
}
