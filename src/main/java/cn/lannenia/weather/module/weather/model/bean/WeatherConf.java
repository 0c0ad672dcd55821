/*
 * Holds the two trend thresholds described on its fields.
 */
package cn.lannenia.weather.module.weather.model.bean;

public class WeatherConf {
    public int incr_threshold; // 变暖天数统计的阈值，温度超过次数大于等于该值则认为变暖
    public int decr_threshold; // 变冷天数统计的阈值，温度低于次数大于等于该值则认为变冷
}
