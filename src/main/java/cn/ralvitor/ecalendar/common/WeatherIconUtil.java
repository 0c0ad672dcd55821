package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.lannenia.weather.module.weather.model.bean.WeathersBean;
import cn.ralvitor.ecalendar.longshi.R;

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
    private static final int[] AQI_BG = {R.drawable.aqi_bg_1, R.drawable.aqi_bg_2, R.drawable.aqi_bg_3,
            R.drawable.aqi_bg_4, R.drawable.aqi_bg_5, R.drawable.aqi_bg_6};
    private static final int[] AQI_COLOR = {R.color.environment_detail_good, R.color.environment_detail_moderate,
            R.color.environment_detail_lightly, R.color.environment_detail_moderately,
            R.color.environment_detail_heavily, R.color.environment_detail_severely};

    /** AQI band 0..5 (up to 50, 100, 150, 200, 300, 500); -1 above 500 or not a number. */
    private static int aqiBand(String aqi) {
        int v;
        try {
            v = Integer.parseInt(aqi.trim());
        } catch (Exception e) {
            return -1;
        }
        int[] tops = {50, 100, 150, 200, 300, 500};
        for (int i = 0; i < tops.length; i++) if (v <= tops[i]) return i;
        return -1;
    }

    public static String getAqiLevelText(Context context, String aqi) {
        int band = aqiBand(aqi);
        return band < 0 ? "" : context.getResources().getStringArray(R.array.weather_enviroment_level)[band];
    }

    public static int getAqiBackgroundRes(String aqi) {
        int band = aqiBand(aqi);
        if (band < 0) {
            try {
                Integer.parseInt(aqi.trim());
                return AQI_BG[AQI_BG.length - 1];
            } catch (Exception e) {
                return 0;
            }
        }
        return AQI_BG[band];
    }

    public static int getAqiColorRes(int level) {
        return AQI_COLOR[Math.min(Math.max(level, 0), 5)];
    }
}
