/*
 * Minute-level rain forecast: descriptions, a rain flag, per-minute data and a tip.
 */
package cn.lannenia.weather.module.weather.model.bean;

import android.graphics.Point;

import java.util.List;

public class WeatherMinuteBean {

    public String desc;//降雨描述 ：未来一小时无雨，或未来两小时多云
    public String short_desc; //未来一小时无雨
    public int is_rain;//是否下雨
    public List<Minute> datas; //分钟降水数据
    public Tip tip; //分钟降水 tips

    /**
     * Only 1 counts as rain.
     */
    public boolean isRain() {
        return is_rain == 1;
    }

    /**
     * Non-static inner classes, so each instance belongs to an enclosing bean.
     */
    public class Minute {
        public long time;//时间戳
        public Point point;
        public float precipitation;
    }

    public class Tip {
        public String title;
        public String content;
    }
}
