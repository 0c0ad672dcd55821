/*
 * Holds one warning shown to the user, with its texts, icons and a level string. It turns that
 * level into a horizontal offset for the warning's tag.
 */
package cn.lannenia.weather.module.weather.model.bean;

import android.content.Context;

import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.wlweather.utils.StringUtils;

import java.io.Serializable;

/**
 * Describe: 预警
 */
public class WeatherAlarmBean implements Serializable {

    /**
     * Values for showType; alarm, anomaly and typhoon entries all share this bean.
     */
    public static final int TYPE_ALARM = 0;
    public static final int TYPE_ANOMALY = 1;
    public static final int TYPE_TYPHOON = 2;

    public String type;
    public String degree;
    public String desc;
    public String short_desc;
    public String icon;
    public String icon_big;
    public String location;
    public String pub_time;
    public String suggestion;
    public String details;
    public String standard;
    public String city_range;
    //短标题
    public String short_title;
    public int showType;

    /**
     * Adds one common_len_42px step for each level below red: red 0, orange 1, yellow 2, blue 3,
     * white 4 steps. For example, if the dimension resolves to 42 px, yellow gives 84. Any other
     * degree gives 0, the same as red.
     */
    public int getTagMargin(Context context) {
        if (StringUtils.isEqual(degree, "红色")) {
            return 0;
        } else if (StringUtils.isEqual(degree, "橙色")) {
            return context.getResources().getDimensionPixelSize(R.dimen.common_len_42px);
        } else if (StringUtils.isEqual(degree, "黄色")) {
            return context.getResources().getDimensionPixelSize(R.dimen.common_len_42px) * 2;
        } else if (StringUtils.isEqual(degree, "蓝色")) {
            return context.getResources().getDimensionPixelSize(R.dimen.common_len_42px) * 3;
        } else if (StringUtils.isEqual(degree, "白色")) {
            return context.getResources().getDimensionPixelSize(R.dimen.common_len_42px) * 4;
        }
        return 0;
    }
}
