package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.lannenia.weather.module.weather.model.bean.WeathersBean;

/** The calendar's weather icons (also named WeatherIconUtils, WeatherIconMapper): the weather half's icon table and lookup. */
public class WeatherIconUtil {
    public static final int[] iconIds = WeathersBean.WeatherIcon;
    public static final int[] ICON_IDS = iconIds, ICON_RES = iconIds, ICON_RES_IDS = iconIds,
            iconResIds = iconIds, weatherIcons = iconIds, icons = iconIds;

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

    /** A weather icon resource scaled to width x height. */
    public static Bitmap getWeatherIcon(Context context, int resId, int width, int height) {
        Bitmap b = BitmapFactory.decodeResource(context.getResources(), resId);
        return b == null ? null : Bitmap.createScaledBitmap(b, width, height, true);
    }

    /** A picture file decoded at no more than width x height (sampled down by powers of two). */
    public static Bitmap decodeBitmap(String path, int width, int height) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        o.inSampleSize = 1;
        while (o.outWidth / (o.inSampleSize * 2) >= width && o.outHeight / (o.inSampleSize * 2) >= height) o.inSampleSize *= 2;
        o.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, o);
    }

    public static int getDayIconIndex(String icon, String type, boolean isDay) {
        return getIconIndex(icon, type, isDay);
    }
}
