/*
 * A drawable resource id plus a title and subtitle, all filled through the single constructor.
 */
package cn.lannenia.weather.module.weather.model.bean;

public class Forecast40DayItem {

    public int drawableRes;
    public String title;
    public String subTitle;

    public Forecast40DayItem(int drawableRes, String title, String subTitle) {
        this.drawableRes = drawableRes;
        this.title = title;
        this.subTitle = subTitle;
    }
}
