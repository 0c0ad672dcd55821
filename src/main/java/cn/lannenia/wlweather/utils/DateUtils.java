/*
 * Formatting and parsing helpers on SimpleDateFormat with the China locale, plus day arithmetic in
 * the default time zone. Parse failures become null or 0 rather than exceptions, and format turns
 * a null Date into "". So getMonthDayText and the other display helpers give "" for bad input. Day
 * comparisons go through startOfDay, which moves a timestamp back to local midnight.
 */
package cn.lannenia.wlweather.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the weather data are "yyyyMMdd" strings.
 */
public class DateUtils {

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus 1, since Sunday is 1 there.
     */
    private static final String[] WEEKDAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    public static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;

    public static String format(long millis, String pattern) {
        return format(new Date(millis), pattern);
    }

    public static String format(Date date, String pattern) {
        // A new formatter on each call means no SimpleDateFormat instance is shared between
        // threads.
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static String formatCurrentTime(String pattern) {
        return format(System.currentTimeMillis(), pattern);
    }

    /**
     * Null when the text does not match the pattern.
     */
    public static Date parseDate(String text, String pattern) {
        try {
            // SimpleDateFormat is lenient by default, so "20201340" parses by rolling month 13 and
            // day 40 forward instead of failing.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /**
     * 0 when the text does not match the pattern.
     */
    public static long parseToMillis(String text, String pattern) {
        Date date = parseDate(text, pattern);
        // 0 is also the epoch instant, so a failed parse cannot be told apart from it.
        return date == null ? 0 : date.getTime();
    }

    public static long parseToMillis(String text) {
        return parseToMillis(text, "yyyyMMdd HH:mm:ss");
    }

    public static String getToday() {
        return formatCurrentTime("yyyyMMdd");
    }

    public static String getYesterday() {
        return format(System.currentTimeMillis() - DAY_MILLIS, "yyyyMMdd");
    }

    /**
     * "20200315" gives {2020, 3, 15}; text that is not yyyyMMdd gives {0, 0, 0}.
     */
    public static int[] splitDate(String date) {
        // Only the length is checked, and the text is cut at fixed offsets 0-4, 4-6 and 6-8, so
        // "20200315 08:00" also gives {2020, 3, 15}.
        if (date == null || date.length() < 8) {
            return new int[3];
        }
        return new int[]{StringUtils.parseInt(date.substring(0, 4)), StringUtils.parseInt(date.substring(4, 6)),
                StringUtils.parseInt(date.substring(6, 8))};
    }

    public static boolean isSameDay(long a, long b) {
        // Compares local calendar dates as text, so 23:59 and 00:01 of the following day count as
        // different days.
        return format(a, "yyyyMMdd").equals(format(b, "yyyyMMdd"));
    }

    /**
     * Whole calendar days between the two times, whichever comes first.
     */
    public static int daysBetween(long a, long b) {
        // Rounding keeps a daylight-saving hour from dropping a day.
        return (int) Math.round(Math.abs(startOfDay(a) - startOfDay(b)) / (double) DAY_MILLIS);
    }

    /**
     * Local midnight of the same calendar day; set(y, m, d, h, min, s) leaves milliseconds
     * unchanged, so they are cleared separately.
     */
    private static long startOfDay(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static String getWeekDay(String date) {
        int[] ymd = splitDate(date);
        // Unparsable text arrives as {0, 0, 0}, which lenient Calendar still turns into some
        // weekday instead of an error.
        return getWeekDay(ymd[0], ymd[1], ymd[2]);
    }

    /**
     * Month is 1-based.
     */
    public static String getWeekDay(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // Calendar months are 0-based, hence month - 1; the time-of-day fields keep their current
        // values, which do not change the weekday.
        calendar.set(year, month - 1, day);
        return WEEKDAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static int getWeekOfYear(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        // Weeks start on Monday and the first week follows the locale's rule, so dates near New
        // Year may fall in a week numbered for the neighbouring year.
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.set(year, month - 1, day);
        return calendar.get(Calendar.WEEK_OF_YEAR);
    }

    /**
     * "今天", "明天" or "后天" for the next days, else the weekday.
     */
    public static String getDateTypeText(String date) {
        long day = parseToMillis(date, "yyyyMMdd");
        // Both ends are moved to midnight and the difference is rounded, so tomorrow's date,
        // checked at 23:00 today, gives 1. A failed parse gives 0 millis, a negative diff, and so
        // the weekday branch.
        int diff = (int) Math.round((startOfDay(day) - startOfDay(System.currentTimeMillis())) / (double) DAY_MILLIS);
        // Past dates and dates three or more days ahead fall through to the weekday name.
        if (diff >= 0 && diff <= 2) {
            return new String[]{"今天", "明天", "后天"}[diff];
        }
        return getWeekDay(date);
    }

    /**
     * parseDate gives null for text that is not yyyyMMdd, and format turns that into "".
     */
    public static String getMonthDayText(String date) {
        return format(parseDate(date, "yyyyMMdd"), "MM/dd");
    }

    public static String formatAxisDate(String date) {
        return format(parseDate(date, "yyyyMMdd"), "M/d");
    }

    public static String formatTooltipDate(String date) {
        return format(parseDate(date, "yyyyMMdd"), "M月d日");
    }
}
