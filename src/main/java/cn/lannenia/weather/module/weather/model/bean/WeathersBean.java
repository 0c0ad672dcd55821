/*
 * Holds the full weather payload for one city as public fields, plus static helpers that turn
 * weather ids, condition names, temperatures and air-quality values into drawables, colours and
 * text. Two lookups map either a numeric weather id or a condition name to a position in the
 * WeatherIcon table, and getWeatherIconIdPosition chains them. Instance methods search forecast15
 * by comparing each entry's date string with a key built from the current Calendar day, so they
 * depend on the device clock and on forecast15 dates using that same format.
 * getAlarmAndAnomalyList merges alarms, the anomaly and the typhoon check into one list of
 * WeatherAlarmBean rows.
 */
package cn.lannenia.weather.module.weather.model.bean;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.CityManager;
import cn.lannenia.weather.common.utils.ColorUtils;
import cn.lannenia.wlweather.utils.DensityUtils;
import cn.lannenia.wlweather.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WeathersBean {

    public String forecast_up_time;
    public String hourfc_up_date;
    public long lastUpdateTime;
    /**
     * City alarms, read both when building the combined alarm list and when checking for a typhoon
     * alarm; null and empty are treated alike.
     */
    public List<WeatherAlarmBean> alarms;
    public List<WeatherJieQiBean> jieqi;
    public List<WeatherHourFc> hourfc;
    public List<WeatherHourFc> hourfc_history;
    public List<WeatherIndexBean> indexes;
    /**
     * Daily forecast entries that every date lookup below searches by date string; list order
     * matters because the entries after a match are taken as the following days.
     */
    public List<WeatherBean> forecast15;
    public WeatherObserveBean observe;
    public WeatherForecastBean forecast40_v2;
    public WeatherSourceBean source;
    public WeatherUrlBean weatherUrls;
    public WeatherMetaBean meta;
    public WeatherConf conf;
    /**
     * When non-null, adds one extra row to the combined alarm list.
     */
    public WeatherAnomalyBean anomaly;
    public WeatherAlarmBean alarm;
    public String alarms_clean_time;
    public List<WeatherAlarmBean> alarms_country;
    /**
     * Counts only when its actives list is non-empty and a typhoon-typed alarm is also present.
     */
    public WeatherTyphoonBean typhoon;
    /**
     * Read only through isRain; null means no rain.
     */
    public WeatherMinuteBean minute_precipitation;
    public WeatherAqiBean evn;
    public List<WeatherMoonBean> moon_phases;
    public WeatherVideoBean video_fc;

    /**
     * Drawable ids indexed by the positions the lookup methods return, 0 to 41. Several positions
     * share one drawable; for example 14, 29 and 30 all use weather_rain. Position 41 is the
     * fallback both lookups use when nothing matches, and inserting or reordering entries shifts
     * every position they hand out.
     */
    public static int[] WeatherIcon = new int[]{
            R.drawable.weather_sunny,//晴天                0
            R.drawable.weather_sunny_n,//晴天（夜）        1
            R.drawable.weather_mostlycloudy,//多云            2
            R.drawable.weather_mostlycloudy_n,//多云（夜）        3
            R.drawable.weather_cloudy,//阴                 4
            R.drawable.weather_chancerain,//阵雨                5
            R.drawable.weather_chancerain_n,//阵雨（夜）        6
            R.drawable.weather_chancestorm,//雷阵雨            7
            R.drawable.weather_chancestorm_n,//雷阵雨（夜）        8
            R.drawable.weather_storm,//雷阵雨伴有冰雹        9
            R.drawable.weather_storm_n,//雷阵雨伴有冰雹（夜）10
            R.drawable.weather_icyrain,//雨夹雪            11
            R.drawable.weather_icyrain_n,//雨夹雪（夜）        12
            R.drawable.weather_lightrain,//小雨                13
            R.drawable.weather_rain,//中雨              14
            R.drawable.weather_largerain,//大雨                 15
            R.drawable.weather_hurryrain,//暴雨                 16
            R.drawable.weather_largehurryrain,//大暴雨               17
            R.drawable.weather_speciallargehurryrain,//特大暴雨        18
            R.drawable.weather_chancesnow,//阵雪                19
            R.drawable.weather_chancesnow_n,//阵雪（夜）                20
            R.drawable.weather_lightsnow,//小雪                 21
            R.drawable.weather_snow,//中雪                 22
            R.drawable.weather_largesnow,//大雪                 23
            R.drawable.weather_hurrysnow,//暴雪                 24
            R.drawable.weather_fog,//雾                  25
            R.drawable.weather_freeze,//冻雨                  26
            R.drawable.weather_freeze_n,//冻雨（夜）                  27
            R.drawable.weather_dust,//沙尘暴               28
            R.drawable.weather_rain,//小到中雨            29
            R.drawable.weather_rain,//中到大雨            30
            R.drawable.weather_largehurryrain,//大到暴雨            31
            R.drawable.weather_largehurryrain,//暴雨到大暴雨        32
            R.drawable.weather_largehurryrain,//大暴雨到特大暴雨    33
            R.drawable.weather_largesnow,//小到中雪                 34
            R.drawable.weather_largesnow,//中到大雪                 35
            R.drawable.weather_hurrysnow,//大到暴雪                 36
            R.drawable.weather_sand,//浮尘                   37
            R.drawable.weather_sand,//扬沙                    38
            R.drawable.weather_dust,//强沙尘暴                39
            R.drawable.weather_haze,//霾                     40
            R.drawable.weather_no//无                           41
    };


    /**
     * Resolves a position from the numeric id first, and asks the name lookup only when that gave
     * the fallback 41 and a name is present. For example, id 32 falls to 41, so the name 阴 would
     * then give 4; with a null name the result stays 41.
     */
    public static int getWeatherIconIdPosition(int wid, String conType, boolean isDate) {
        int id = getWeatherIconIdPositionNew(wid, isDate);
        if (id == 41 && conType != null) {
            return getWeatherIconIdPositionNew(conType, isDate);
        }
        return id;
    }

    /**
     * Matches the name exactly against a fixed chain of condition names; names that have day and
     * night icons pick the day entry when isDate is true. Any unmatched name returns 41, as 无 does
     * explicitly. The name is dereferenced directly, so callers pass it non-null, as
     * getWeatherIconIdPosition does.
     */
    public static int getWeatherIconIdPositionNew(String conType, boolean isDate) {
        if (conType.equals("晴")) {
            return isDate ? 0 : 1;
        } else if (conType.equals("多云")) {
            return isDate ? 2 : 3;
        } else if (conType.equals("阴")) {
            return 4;
        } else if (conType.equals("阵雨")) {
            return isDate ? 5 : 6;
        } else if (conType.equals("雷阵雨")) {
            return isDate ? 7 : 8;
        } else if (conType.equals("雷阵雨伴有冰雹")) {
            return isDate ? 9 : 10;
        } else if (conType.equals("雨夹雪")) {
            return isDate ? 11 : 12;
        } else if (conType.equals("小雨")) {
            return 13;
        } else if (conType.equals("中雨")) {
            return 14;
        } else if (conType.equals("大雨")) {
            return 15;
        } else if (conType.equals("暴雨")) {
            return 16;
        } else if (conType.equals("大暴雨")) {
            return 17;
        } else if (conType.equals("特大暴雨")) {
            return 18;
        } else if (conType.equals("阵雪")) {
            return isDate ? 19 : 20;
        } else if (conType.equals("小雪")) {
            return 21;
        } else if (conType.equals("中雪")) {
            return 22;
        } else if (conType.equals("大雪")) {
            return 23;
        } else if (conType.equals("暴雪")) {
            return 24;
        } else if (conType.equals("雾")) {
            return 25;
        } else if (conType.equals("冻雨")) {
            return isDate ? 26 : 27;
        } else if (conType.equals("沙尘暴")) {
            return 28;
        } else if (conType.equals("小到中雨")) {
            return 29;
        } else if (conType.equals("中到大雨")) {
            return 30;
        } else if (conType.equals("大到暴雨")) {
            return 31;
        } else if (conType.equals("暴雨到大暴雨")) {
            return 32;
        } else if (conType.equals("大暴雨到特大暴雨")) {
            return 33;
        } else if (conType.equals("小到中雪")) {
            return 34;
        } else if (conType.equals("中到大雪")) {
            return 35;
        } else if (conType.equals("大到暴雪")) {
            return 36;
        } else if (conType.equals("浮尘")) {
            return 37;
        } else if (conType.equals("扬沙")) {
            return 38;
        } else if (conType.equals("强沙尘暴")) {
            return 39;
        } else if (conType.equals("霾")) {
            return 40;
        } else if (conType.equals("无")) {
            return 41;
        }
        return 41;
    }

    /**
     * 根据天气编号获取position
     *
     * @param isDate // 是否是白天
     */
    public static int getWeatherIconIdPositionNew(int wId, boolean isDate) {
        // Starts at the fallback 41, so any id the switch does not list, such as 0, 32 or anything
        // above 34, keeps it.
        int pos = 41;
        // Ids do not follow the table order: id 7 maps to 26/27 and id 34 maps to 4, so each case
        // carries its own position.
        switch (wId) {
            case 1://晴
                pos = isDate ? 0 : 1;
                break;
            case 2://多云
                pos = isDate ? 2 : 3;
                break;
            case 3://阵雨
                pos = isDate ? 5 : 6;
                break;
            case 4://雷阵雨
                pos = isDate ? 7 : 8;
                break;
            case 5://雷阵雨伴有冰雹
                pos = isDate ? 9 : 10;
                break;
            case 6://雨夹雪
                pos = isDate ? 11 : 12;
                break;
            case 7://冻雨
                pos = isDate ? 26 : 27;
                break;
            case 8://小雨
                pos = 13;
                break;
            case 9://小到中雨
                pos = 29;
                break;
            case 10://中雨
                pos = 14;
                break;
            case 11://大雨
                pos = 15;
                break;
            case 12://暴雨
                pos = 16;
                break;
            case 13://大暴雨
                pos = 17;
                break;
            case 14://特大暴雨
                pos = 18;
                break;
            case 15://中到大雨
                pos = 30;
                break;
            case 16://大到暴雨
                pos = 31;
                break;
            case 17://暴雨到大暴雨
                pos = 32;
                break;
            case 18://大暴雨到特大暴雨
                pos = 33;
                break;
            case 19://阵雪
                pos = isDate ? 19 : 20;
                break;
            case 20://小雪
                pos = 21;
                break;
            case 21://中雪
                pos = 22;
                break;
            case 22://大雪
                pos = 23;
                break;
            case 23://暴雪
                pos = 24;
                break;
            case 24://小到中雪
                pos = 34;
                break;
            case 25://中到大雪
                pos = 35;
                break;
            case 26://大到暴雪
                pos = 36;
                break;
            case 27://雾
                pos = 25;
                break;
            case 28://沙尘暴
                pos = 28;
                break;
            case 29://浮尘
                pos = 37;
                break;
            case 30://扬沙
                pos = 38;
                break;
            case 31://强沙尘暴
                pos = 39;
                break;
            case 33://霾
                pos = 40;
                break;
            case 34://阴
                pos = 4;
                break;
        }
        return pos;
    }

    public List<WeatherAlarmBean> getAlarmAndAnomalyList() {
        // Built fresh on each call, so callers can change it without affecting alarms. The order
        // is fixed: existing alarms first, then the anomaly row, then the typhoon row.
        List<WeatherAlarmBean> list = new ArrayList<>();
        if (alarms != null && !alarms.isEmpty()) {
            list.addAll(alarms);
        }
        if (anomaly != null) {
            // The anomaly becomes an alarm row that carries only a short title, a big icon and the
            // anomaly show type, so views can tell it apart from real alarms.
            WeatherAlarmBean data = new WeatherAlarmBean();
            data.short_title = anomaly.short_desc;
            data.icon_big = anomaly.big_icon;
            data.showType = WeatherAlarmBean.TYPE_ANOMALY;
            list.add(data);
        }

        if (this.isCityHasTyphoon()) {
            WeatherAlarmBean data = new WeatherAlarmBean();
            // The title comes from a string resource through the shared CityManager.appContext,
            // which has to be set before this runs.
            data.short_title = CityManager.appContext.getString(R.string.typhoon_alarm_title);
            data.showType = WeatherAlarmBean.TYPE_TYPHOON;
            list.add(data);
        }

        return list;
    }

    /**
     * 判断本地时间是不是日夜
     *
     * @return false-夜晚；true-日间
     */
    public static boolean checkIsDateOrNight(WeatherBean wBean) {
        // A null bean counts as night.
        if (wBean == null) {
            return false;
        }
        boolean isDate = true;
        try {
            // Builds today's key the same way as the forecast lookups further down.
            Calendar today = Calendar.getInstance();
            int year = today.get(Calendar.YEAR);
            int month = today.get(Calendar.MONTH) + 1;
            int day = today.get(Calendar.DATE);
            String dateToday = year + StringUtils.padTwoDigits(month) + StringUtils.padTwoDigits(day);
            // Only today's entry is checked against sunrise and sunset; an entry for any other
            // date is treated as day.
            if (!wBean.date.equals(dateToday)) {
                return true;
            }
            // Sunrise and sunset are parsed as HH:mm, and only their hour and minute are read, so
            // the date the parser assigns does not matter.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            Date dateSun = sdf.parse(wBean.sunrise);// 日出时间
            Date dateMoon = sdf.parse(wBean.sunset);//日没时间
            Calendar ssDate = Calendar.getInstance();// 日出
            Calendar msDate = Calendar.getInstance();// 日没
            ssDate.setTime(dateSun);
            msDate.setTime(dateMoon);

            int hour = today.get(Calendar.HOUR_OF_DAY);
            int min = today.get(Calendar.MINUTE);

            int sunHour = ssDate.get(Calendar.HOUR_OF_DAY);
            int sunMin = ssDate.get(Calendar.MINUTE);
            int moonHour = msDate.get(Calendar.HOUR_OF_DAY);
            int moonMin = msDate.get(Calendar.MINUTE);
            // Compares minutes since midnight, with both ends inclusive. With sunrise at 06:10
            // (370) and sunset at 18:30 (1110), a time of 18:30 gives 1110 and is still day, while
            // 18:31 gives 1111 and is night.
            isDate = hour * 60 + min >= sunHour * 60 + sunMin && hour * 60 + min <= moonHour * 60 + moonMin;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isDate;
    }

    /**
     * 获取舒适度等级的渐变色
     */
    public static int[] getComfortLevelColors(int level) {
        // Levels 1 to 3 each have their own start/end pair; every other value, including 0 and
        // negatives, gets the level 4 pair. The array always holds the start colour first, then
        // the end colour.
        if (level == 1) {
            return new int[]{ContextCompat.getColor(CityManager.appContext, R.color.comfort_level_1_start),
                    ContextCompat.getColor(CityManager.appContext, R.color.comfort_level_1_end)};
        } else if (level == 2) {
            return new int[]{ContextCompat.getColor(CityManager.appContext, R.color.comfort_level_2_start),
                    ContextCompat.getColor(CityManager.appContext, R.color.comfort_level_2_end)};
        } else if (level == 3) {
            return new int[]{ContextCompat.getColor(CityManager.appContext, R.color.comfort_level_3_start),
                    ContextCompat.getColor(CityManager.appContext, R.color.comfort_level_3_end)};
        } else {
            return new int[]{ContextCompat.getColor(CityManager.appContext, R.color.comfort_level_4_start),
                    ContextCompat.getColor(CityManager.appContext, R.color.comfort_level_4_end)};
        }
    }

    /**
     * Missing parts become dashes: ("3", "12") gives 3/12˚C, and (null, "12") gives --/12˚C.
     * StringUtils.isEmpty decides what counts as missing.
     */
    public static String getTemperatureRangeText(String tempMin, String tempMax) {
        StringBuilder sb = new StringBuilder();
        if (!StringUtils.isEmpty(tempMin)) {
            sb.append(tempMin);
            sb.append("/");
        } else {
            sb.append("--/");
        }
        if (!StringUtils.isEmpty(tempMax)) {
            sb.append(tempMax);
            sb.append("\u02daC");
        } else {
            sb.append("--\u02daC");
        }
        return sb.toString();
    }

    /**
     * Works like getTemperatureRangeText but ends with the bare ring sign and no C, so ("3", "12")
     * gives 3/12˚.
     */
    public static String getTemperatureRangeSimpleText(String tempMin, String tempMax) {
        StringBuilder sb = new StringBuilder();
        if (!StringUtils.isEmpty(tempMin)) {
            sb.append(tempMin);
            sb.append("/");
        } else {
            sb.append("--/");
        }
        if (!StringUtils.isEmpty(tempMax)) {
            sb.append(tempMax);
            sb.append("\u02da");
        } else {
            sb.append("--\u02da");
        }
        return sb.toString();
    }

    public static Drawable getWeatherEnvAqiRes(int level) {
        // Uses a 2dp stroke, converted to pixels for the current display.
        return getWeatherEnvAqiRes(level, DensityUtils.dp2px(CityManager.appContext, 2.0F));
    }

    public static Drawable getWeatherEnvAqiRes(int level, int strokeWidth) {
        // Levels 0 and 1 share the good colour; anything above 5 or below 0 falls to the severe
        // colour.
        int color = 0;
        switch (level) {
            case 0:
            case 1:
                color = ContextCompat.getColor(CityManager.appContext, R.color.environment_good);
                break;
            case 2:
                color = ContextCompat.getColor(CityManager.appContext, R.color.environment_moderate);
                break;
            case 3:
                color = ContextCompat.getColor(CityManager.appContext, R.color.environment_lightly);
                break;
            case 4:
                color = ContextCompat.getColor(CityManager.appContext, R.color.environment_moderately);
                break;
            case 5:
                color = ContextCompat.getColor(CityManager.appContext, R.color.environment_heavily);
                break;
            case 6:
            default:
                color = ContextCompat.getColor(CityManager.appContext, R.color.environment_severely);
                break;
        }
        return ColorUtils.createGradientDrawable(0, 0, 0, color, color, strokeWidth);
    }

    /**
     * Uses the same level bands as getWeatherEnvAqiRes: 0 and 1 share the first image, and
     * out-of-range values get the sixth.
     */
    public static int getWeatherEnvAqiImg(int level) {
        switch (level) {
            case 0:
            case 1:
                return R.drawable.home_icon_sleaves1;
            case 2:
                return R.drawable.home_icon_sleaves2;
            case 3:
                return R.drawable.home_icon_sleaves3;
            case 4:
                return R.drawable.home_icon_sleaves4;
            case 5:
                return R.drawable.home_icon_sleaves5;
            case 6:
            default:
                return R.drawable.home_icon_sleaves6;
        }
    }

    /**
     * Picks a round background by level, banded exactly like getWeatherEnvAqiImg.
     */
    public static int getWeatherEnvAqiRoundRes(int level) {
        switch (level) {
            case 0:
            case 1:
                return R.drawable.aqi_round_bg_1;
            case 2:
                return R.drawable.aqi_round_bg_2;
            case 3:
                return R.drawable.aqi_round_bg_3;
            case 4:
                return R.drawable.aqi_round_bg_4;
            case 5:
                return R.drawable.aqi_round_bg_5;
            case 6:
            default:
                return R.drawable.aqi_round_bg_6;
        }
    }

    /**
     * Takes a raw index value rather than a level and bands it at 50, 100, 150, 200 and 300, each
     * bound inclusive: 100 gives moderate, 101 gives lightly and 301 gives severely; zero and
     * negatives give good. Returns a colour resource id, not a resolved colour.
     */
    public static int getWeatherEnvColorRes(int aqi) {
        int res = R.color.environment_good;
        if (aqi <= 50) {
            res = R.color.environment_good;
        } else if (aqi <= 100) {
            res = R.color.environment_moderate;
        } else if (aqi <= 150) {
            res = R.color.environment_lightly;
        } else if (aqi <= 200) {
            res = R.color.environment_moderately;
        } else if (aqi <= 300) {
            res = R.color.environment_heavily;
        } else {
            res = R.color.environment_severely;
        }
        return res;
    }

    /**
     * 获取今天的天气情况。
     */
    public WeatherBean getTodayWeather() {
        // Returns the entry whose date equals today's key, or null when the list is missing or
        // today is not in it.
        if (forecast15 == null || forecast15.isEmpty()) {
            return null;
        }

        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);
        int month = today.get(Calendar.MONTH) + 1;
        int day = today.get(Calendar.DATE);
        // The key is the year, then the month (Calendar months start at 0, hence the +1), then the
        // day, each passed through StringUtils.padTwoDigits. It has to match the format of
        // WeatherBean.date for any lookup here to succeed.
        String dateToday = year + StringUtils.padTwoDigits(month) + StringUtils.padTwoDigits(day);

        for (WeatherBean wbean : forecast15) {
            if (StringUtils.isEqual(dateToday, wbean.date)) {
                return wbean;
            }
        }

        return null;
    }

    /**
     * Returns up to five consecutive entries starting at today; near the end of forecast15 it
     * returns fewer, and it returns an empty list when today is absent. It never returns null.
     */
    public List<WeatherBean> getTodayToFiveDaysWeather() {
        if (forecast15 == null || forecast15.isEmpty()) {
            return new ArrayList<>();
        }

        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);
        int month = today.get(Calendar.MONTH) + 1;
        int day = today.get(Calendar.DATE);
        String dateToday = year + StringUtils.padTwoDigits(month) + StringUtils.padTwoDigits(day);
        int idx = -1;
        for (int i = 0; i < forecast15.size(); i++) {
            if (StringUtils.isEqual(dateToday, forecast15.get(i).date)) {
                idx = i;
                break;
            }
        }
        if (idx == -1) {
            return new ArrayList<>();
        }
        List<WeatherBean> weatherBeanList = new ArrayList<>();
        weatherBeanList.add(forecast15.get(idx));
        // Each following day is added only if its index exists, so if today is at index 12 of 15
        // entries, 3 entries come back.
        if (idx + 1 < forecast15.size()) {
            weatherBeanList.add(forecast15.get(idx + 1));
        }
        if (idx + 2 < forecast15.size()) {
            weatherBeanList.add(forecast15.get(idx + 2));
        }
        if (idx + 3 < forecast15.size()) {
            weatherBeanList.add(forecast15.get(idx + 3));
        }
        if (idx + 4 < forecast15.size()) {
            weatherBeanList.add(forecast15.get(idx + 4));
        }
        return weatherBeanList;
    }

    /**
     * Returns the index of today in forecast15, or 0 when today is absent or the list is empty.
     * Since 0 is also a real answer, callers cannot tell "not found" from "today is first".
     */
    public int getTodayPosition() {
        if (forecast15 == null || forecast15.isEmpty()) {
            return 0;
        }

        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);
        int month = today.get(Calendar.MONTH) + 1;
        int day = today.get(Calendar.DATE);
        String dateToday = year + StringUtils.padTwoDigits(month) + StringUtils.padTwoDigits(day);

        for (int i = 0; i < forecast15.size(); i++) {
            if (StringUtils.isEqual(dateToday, forecast15.get(i).date)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Works like getTodayPosition but for a date string supplied by the caller and compared as is;
     * an unmatched date, a null list or an empty list gives 0.
     */
    public int getDatePosition(String day) {
        if (forecast15 == null || forecast15.isEmpty()) {
            return 0;
        }

        for (int i = 0; i < forecast15.size(); i++) {
            if (StringUtils.isEqual(day, forecast15.get(i).date)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 获取明天的天气情况。
     */
    public WeatherBean getTomorrowWeather(WeatherBean wbean) {
        // Finds wbean by its date rather than by identity and returns the next entry. Returns null
        // when the list is empty, wbean is null or the match has no successor.
        if (forecast15 == null || forecast15.isEmpty()) {
            return null;
        }

        if (wbean == null) {
            return null;
        }

        for (int i = 0; i < forecast15.size(); i++) {
            if (StringUtils.isEqual(wbean.date, forecast15.get(i).date)) {
                // A match at the last index does not stop the loop, so a later entry with the same
                // date that has a successor could still be returned.
                if (i + 1 < forecast15.size()) {
                    return forecast15.get(i + 1);
                }
            }
        }
        return null;
    }

    /**
     * Uses the same date search as getTomorrowWeather but takes the entry two places after the
     * match; returns null when fewer than two entries follow.
     */
    public WeatherBean getAfterTomorrowWeather(WeatherBean wbean) {
        if (forecast15 == null || forecast15.isEmpty()) {
            return null;
        }

        if (wbean == null) {
            return null;
        }

        for (int i = 0; i < forecast15.size(); i++) {
            if (StringUtils.isEqual(wbean.date, forecast15.get(i).date)) {
                if (i + 2 < forecast15.size()) {
                    return forecast15.get(i + 2);
                }
            }
        }
        return null;
    }

    /**
     * True only when an alarm typed 台风 exists and typhoon.actives is also non-empty; either one
     * alone gives false.
     */
    public boolean isCityHasTyphoon() {
        boolean cityHasTyphoonAlarm = false;
        if (alarms != null && !alarms.isEmpty()) {
            for (WeatherAlarmBean alarm : alarms) {
                // Matches the type by exact string equality through StringUtils.isEqual, and the
                // first match ends the search.
                if (StringUtils.isEqual(alarm.type, "台风")) {
                    cityHasTyphoonAlarm = true;
                    break;
                }
            }
        }

        if (cityHasTyphoonAlarm && typhoon != null && typhoon.actives != null && !typhoon.actives.isEmpty()) {
            return true;
        }

        return false;
    }

    /**
     * Delegates to WeatherMinuteBean.isRain; a missing minute feed counts as no rain.
     */
    public boolean isRain() {
        return minute_precipitation != null &&
                minute_precipitation.isRain();
    }
}
