/*
 * Holiday and climate section groups plus climate configuration values.
 */
package cn.lannenia.weather.module.weather.model.bean;

public class ForecastFutureData {

    public ForecastFutureBean holiday;
    public ForecastFutureBean climate;
    public ClimateConfigBean climate_config;
}
