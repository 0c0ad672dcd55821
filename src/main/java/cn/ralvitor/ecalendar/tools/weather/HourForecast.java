/*
 * Plain data holder whose package-visible fields are set by callers.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.graphics.Point;

/** 24 小时曲线上的一点 */
class HourForecast {
    String timeLabel;
    int temperature;
    Point point;
    int iconRes;
    String description;
}
