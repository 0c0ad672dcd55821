/*
 * Holds the view ids of five forecast slots, numbered 0 to 4. Each slot has four views: an extra
 * layout, a date text, a weather image and a temperature image. The values come straight from the
 * generated R class, so a renamed or removed id stops this class compiling. They are instance
 * fields, so reading them needs an object of this class.
 */
package cn.ralvitor.ecalendar.resource;

import cn.ralvitor.ecalendar.longshi.R;

/** The five forecast slots of the notification bar, looked up by field name. */
public class ResourceIds {
    public int weather_extra_ly0 = R.id.weather_extra_ly0;
    public int date_tv0 = R.id.date_tv0;
    public int weather_iv0 = R.id.weather_iv0;
    public int temper_iv0 = R.id.temper_iv0;
    public int weather_extra_ly1 = R.id.weather_extra_ly1;
    public int date_tv1 = R.id.date_tv1;
    public int weather_iv1 = R.id.weather_iv1;
    public int temper_iv1 = R.id.temper_iv1;
    public int weather_extra_ly2 = R.id.weather_extra_ly2;
    public int date_tv2 = R.id.date_tv2;
    public int weather_iv2 = R.id.weather_iv2;
    public int temper_iv2 = R.id.temper_iv2;
    public int weather_extra_ly3 = R.id.weather_extra_ly3;
    public int date_tv3 = R.id.date_tv3;
    public int weather_iv3 = R.id.weather_iv3;
    public int temper_iv3 = R.id.temper_iv3;
    public int weather_extra_ly4 = R.id.weather_extra_ly4;
    public int date_tv4 = R.id.date_tv4;
    public int weather_iv4 = R.id.weather_iv4;
    public int temper_iv4 = R.id.temper_iv4;
}
