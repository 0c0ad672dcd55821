package cn.lannenia.wlweather.widget;

import cn.ralvitor.ecalendar.longshi.R;

/**
 * The home-screen widgets offered for pinning: provider class names and their preview images, in
 * the same order.
 */
public class WidgetConfig {

    public static final String[] WIDGET_NAMES = {
            "cn.lannenia.weather.widget.Weather5x2LightWidget",
            "cn.lannenia.weather.widget.Weather5x2DarkWidget",
            "cn.lannenia.weather.widget.Weather5x2IndexDarkWidget",
            "cn.lannenia.weather.widget.Weather5x2TrendLightWidget",
            "cn.lannenia.weather.widget.Weather5x2TrendDarkWidget"};

    public static final int[] PREVIEW_IMAGES = {
            R.drawable.widget_preview_5x2_light,
            R.drawable.widget_preview_5x2_dark,
            R.drawable.widget_preview_5x2_index_dark,
            R.drawable.widget_preview_5x1_trend_light,
            R.drawable.widget_preview_5x1_trend_dark};
}
