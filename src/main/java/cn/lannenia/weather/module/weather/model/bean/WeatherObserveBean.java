/*
 * Current observed conditions: temperature, weather, humidity, wind, pressure and UV, plus day and
 * night weather and background pictures.
 */
package cn.lannenia.weather.module.weather.model.bean;

public class WeatherObserveBean {
    public String up_time;
    public int temp;
    public String wthr;
    public int type;
    public String tqtType;
    public String tigan;
    public String shidu;
    public String wd;
    public String wp;
    public String altitude;
    public String pressure;
    public String visibility;
    public String cloud;
    public String tg_tip;

    public WeatherBean.DayNightWeather day;
    public WeatherBean.DayNightWeather night;
    public WeatherPicBean pics;
    public int uv_index;//紫外线强度
    public int uv_index_max;//紫外线强度 max
    public String uv_level;//紫外线强度描述 极弱

    /**
     * Delegates to pics, which picks a picture for its time slot; returns null when pics is absent
     * or nothing matches.
     */
    public WeatherPicBean.Pic getWeatherPic() {
        if (pics != null) {
            return pics.getCurrentPic();
        }
        return null;
    }
}
