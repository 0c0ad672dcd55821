/*
 * Attribution for the weather data, with its jump target.
 */
package cn.lannenia.weather.module.weather.model.bean;

public class WeatherSourceBean {
    public String title;
    public String icon;
    public int jump_type;//跳转类型,0:普通，1:跳转第三方sdk
    public String link;//第三方sdk的pkgName
    public String third_city_key;//天气城市key

    /**
     * Only jump_type 1 means an SDK jump; any other value counts as normal.
     */
    public boolean isSdkJump() {
        return jump_type == 1;
    }
}
