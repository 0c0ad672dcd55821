/*
 * Holds a minute-level precipitation forecast; each MinuteBean pairs an amount with an android
 * Point, and tip stays null until assigned.
 */
package cn.ralvitor.ecalendar.bean.weather;

import java.util.ArrayList;
import java.util.List;

/** 分钟级降水: 描述, 逐分钟降水量, 提示 */
public class WeatherMinuteBean {
    public String desc = "";
    public List<MinuteBean> datas = new ArrayList<>();
    public TipsBean tip;

    public static class MinuteBean {
        public double precipitation;
        public android.graphics.Point point;
    }

    public static class TipsBean {
        public String title = "";
        public String content = "";
    }
}
