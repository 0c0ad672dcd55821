package cn.ralvitor.ecalendar.common;

import cn.lannenia.weather.module.weather.model.bean.WeathersBean;

/** The calendar's weather icons: the weather half's icon table and its lookup. */
public class WeatherIconUtil {
    public static final int[] iconIds = WeathersBean.WeatherIcon;
    public static final int[] ICON_IDS = iconIds, ICON_RES = iconIds, ICON_RES_IDS = iconIds,
            iconResIds = iconIds, weatherIcons = iconIds;

    /** Index into iconIds: by the numeric weather id first, then by the condition text. */
    public static int getIconIndex(int icon, String type, boolean isDay) {
        return WeathersBean.getWeatherIconIdPosition(icon, type == null ? "" : type, isDay);
    }

    /** The icon as the weather beans store it, a number in text. */
    public static int getIconIndex(String icon, String type, boolean isDay) {
        int id;
        try {
            id = Integer.parseInt(icon);
        } catch (NumberFormatException e) {
            id = -1;
        }
        return getIconIndex(id, type, isDay);
    }

    public static int getIconIndex(String type, boolean isDay) {
        return WeathersBean.getWeatherIconIdPositionNew(type == null ? "" : type, isDay);
    }

    public static int getDayIconIndex(String icon, String type, boolean isDay) {
        return getIconIndex(icon, type, isDay);
    }
}
