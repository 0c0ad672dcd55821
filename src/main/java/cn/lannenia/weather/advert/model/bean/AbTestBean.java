/*
 * Holds three ad switches read from an A/B test payload, each a WeatherAd whose integer flags
 * become booleans through its two helper methods.
 */
package cn.lannenia.weather.advert.model.bean;

/**
 * AB测试实体类
 */
public class AbTestBean {
    public WeatherAd weather_hw_notification;
    /**
     * 插屏广告
     */
    public WeatherAd wl_insert_ad;
    public WeatherAd wl_weather_block_ad;

    public static class WeatherAd {
        /**
         * 是否开启
         */
        public int is_open;
        /**
         * 场景样式
         */
        public int show_type;
        /**
         * 全屏点击
         */
        public int full_screen_click;
        public int x;

        /**
         * @return 是否开启广告
         */
        public boolean isAdOpen() {
            // Only the value 1 counts as open; 0 (the default when the field is never set) and any
            // other number mean closed.
            return is_open == 1;
        }

        /**
         * @return 是否全屏点击
         */
        public boolean isFullscreenClick() {
            return full_screen_click == 1;
        }
    }
}
