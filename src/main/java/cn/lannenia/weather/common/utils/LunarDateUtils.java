/*
 * Lunar and solar date helpers built on LunarCalendar. A lunar year's month names use
 * LunarCalendar.MONTH_NAMES as they are, or a 13-slot list when the year has a leap month from 1
 * to 12, with the leap slot placed right after its normal month. getLunarMonthNames builds that
 * list, getAdjacentMonth maps a slot to a month and leap flag, and getPreviousMonth maps back, so
 * all three rely on the same getLeapMonth result. The other methods give month lengths, week
 * numbers, weekday labels and formatted date text.
 */
package cn.lannenia.weather.common.utils;

import android.content.Context;

import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.wlweather.ninenine.LunarCalendar;
import cn.lannenia.wlweather.utils.StringUtils;

import java.util.Calendar;

/**
 * 农历日期处理工具类
 */
public class LunarDateUtils {

    /**
     * 将月份名称数组中的下标换算为农历月份
     *
     * @param year  农历年份
     * @param month 月份名称数组中的下标
     * @return 返回数组[农历月份, 是否闰月(1表示是)]
     */
    public static int[] getAdjacentMonth(int year, int month) {
        int[] adjacentDate = new int[2];
        LunarCalendar calendar = new LunarCalendar();
        int leapMonth = 0;
        try {
            leapMonth = calendar.getLeapMonth(year);
        } catch (Exception ignored) {
        }

        // With leap month L, slots below L map to slot + 1, slot L maps to month L with leap flag
        // 1, and higher slots keep their number. For L = 4, slot 3 gives [4, 0], slot 4 gives [4,
        // 1] and slot 5 gives [5, 0]. A failing getLeapMonth, or a value outside 1 to 12, counts
        // as no leap month and gives slot + 1.
        if (leapMonth > 0 && leapMonth <= 12) {
            if (month >= leapMonth) {
                adjacentDate[0] = month;
                if (month == leapMonth) {
                    adjacentDate[1] = 1;
                }
            } else {
                adjacentDate[0] = month + 1;
            }
        } else {
            adjacentDate[0] = month + 1;
        }

        return adjacentDate;
    }

    /**
     * 获取农历月份在月份名称数组中的下标
     *
     * @param year   农历年份
     * @param month  农历月份
     * @param isLeap 是否闰月
     * @return 返回月份下标
     */
    public static int getPreviousMonth(int year, int month, int isLeap) {
        int previousMonth;

        LunarCalendar calendar = new LunarCalendar();
        int leapMonth = 0;
        try {
            leapMonth = calendar.getLeapMonth(year);
        } catch (Exception ignored) {
        }

        // Reverses getAdjacentMonth. With L = 4, month 3 gives slot 2, normal month 4 gives 3,
        // leap month 4 gives 4, and month 5 gives 5. isLeap matters only when month equals L;
        // without a leap month the slot is month - 1.
        if (leapMonth <= 0 || leapMonth > 12) {
            previousMonth = month - 1;
        } else {
            if (month == leapMonth) {
                if (isLeap == 1) {
                    previousMonth = month;
                } else {
                    previousMonth = month - 1;
                }
            } else if (month > leapMonth) {
                previousMonth = month;
            } else {
                previousMonth = month - 1;
            }
        }

        return previousMonth;
    }

    /**
     * 获取指定农历年份的月份名称数组
     *
     * @param year 农历年份
     * @return 返回月份名称数组（包含闰月）
     */
    public static String[] getLunarMonthNames(int year) {
        String[] monthNames;

        LunarCalendar calendar = new LunarCalendar();
        int leapMonth = 0;
        try {
            leapMonth = calendar.getLeapMonth(year);
        } catch (Exception ignored) {
        }

        // Without a leap month the shared LunarCalendar.MONTH_NAMES array itself is returned, not
        // a copy, so a write to the result changes it for every caller.
        if (leapMonth <= 0 || leapMonth > 12) {
            monthNames = LunarCalendar.MONTH_NAMES;
        } else {
            // The leap slot takes its normal month's name with a "闰" prefix, and later names shift
            // up one slot. For L = 4, slots 0 to 3 are months 1 to 4, slot 4 is leap month 4, and
            // slots 5 to 12 are months 5 to 12. This reads MONTH_NAMES up to index 11.
            monthNames = new String[13];
            for (int i = 0; i < 13; i++) {
                if (i == leapMonth) {
                    monthNames[i] = "闰" + LunarCalendar.MONTH_NAMES[i - 1];
                } else if (i < leapMonth) {
                    monthNames[i] = LunarCalendar.MONTH_NAMES[i];
                } else {
                    monthNames[i] = LunarCalendar.MONTH_NAMES[i - 1];
                }
            }
        }

        return monthNames;
    }

    /**
     * 获取阳历或农历月份的天数
     *
     * @param isSolar  是否公历
     * @param year     年
     * @param month    月
     * @param isYear   是否整年天数
     * @return 返回月份天数
     */
    public static int getMonthDays(boolean isSolar, int year, int month, int isYear) {
        int days;

        // Lunar lengths come from LunarCalendar: the whole year's day count when isYear is 1,
        // otherwise the given month. The solar branch ignores isYear and applies the Gregorian
        // leap rule to February.
        if (!isSolar) {
            LunarCalendar calendar = new LunarCalendar();
            if (isYear == 1) {
                days = calendar.getYearDays(year);
            } else {
                days = calendar.getMonthDays(year, month);
            }
        } else {
            if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12) {
                days = 31;
            } else if (month == 4 || month == 6 || month == 9 || month == 11) {
                days = 30;
            } else if (((year % 4 == 0) && (year % 100 != 0)) || (year % 400 == 0)) {
                days = 29;
            } else {
                days = 28;
            }
        }

        return days;
    }

    /**
     * 获取星期几的显示文本
     *
     * @param context 上下文
     * @param year    年
     * @param month   月
     * @param day     日
     * @param isSolar 是否公历
     * @return 返回星期几的文本
     */
    public static String getWeekdayX(Context context, int year, int month, int day, boolean isSolar) {
        String weekdayText = "";

        Calendar calendar = Calendar.getInstance();
        if (isSolar) {
            calendar.set(year, month - 1, day);
        } else {
            LunarCalendar lunarCalendar = new LunarCalendar();
            // Every lunar date goes through lunarToSolar with the same false flag, and the result
            // is read as year, 1-based month and day.
            long[] solarDate = lunarCalendar.lunarToSolar(year, month, day, false);
            calendar.set((int) solarDate[0], (int) (solarDate[1] - 1), (int) solarDate[2]);
        }
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

        // R.array.zhouX must hold at least seven labels, with Sunday at index 0 through Saturday
        // at index 6.
        String[] weekdays = context.getResources().getStringArray(R.array.zhouX);
        switch (dayOfWeek) {
            case Calendar.SUNDAY:
                weekdayText = weekdays[0];
                break;
            case Calendar.MONDAY:
                weekdayText = weekdays[1];
                break;
            case Calendar.TUESDAY:
                weekdayText = weekdays[2];
                break;
            case Calendar.WEDNESDAY:
                weekdayText = weekdays[3];
                break;
            case Calendar.THURSDAY:
                weekdayText = weekdays[4];
                break;
            case Calendar.FRIDAY:
                weekdayText = weekdays[5];
                break;
            case Calendar.SATURDAY:
                weekdayText = weekdays[6];
                break;
        }

        return weekdayText;
    }

    /**
     * 获取指定日期是该年的第几周
     *
     * @param year  年
     * @param month 月
     * @param day   日
     * @return 返回年份第几周
     */
    public static int getWeekOfYear(int year, int month, int day) {
        int weekOfYear = 0;

        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setFirstDayOfWeek(Calendar.SUNDAY);
            calendar.setMinimalDaysInFirstWeek(1);
            // Uses the same week rule as CalendarWeekUtils.getWeekOfYear. Calendar is lenient
            // here, so month 13 rolls into January of the next year.
            calendar.set(year, month - 1, day);
            weekOfYear = calendar.get(Calendar.WEEK_OF_YEAR);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return weekOfYear;
    }

    /**
     * 获取星期几的显示文本
     *
     * @param context 上下文
     * @param year    年
     * @param month   月
     * @param day     日
     * @param isSolar 是否公历
     * @return 返回星期几的文本
     */
    public static String getWeekdayY(Context context, int year, int month, int day, boolean isSolar) {
        String weekdayText = "";

        Calendar calendar = Calendar.getInstance();
        if (isSolar) {
            calendar.set(year, month - 1, day);
        } else {
            LunarCalendar lunarCalendar = new LunarCalendar();
            long[] solarDate = lunarCalendar.lunarToSolar(year, month, day, false);
            calendar.set((int) solarDate[0], (int) (solarDate[1] - 1), (int) solarDate[2]);
        }
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

        // Same as getWeekdayX, but the labels come from R.array.zhouY, which needs the same
        // Sunday-first order.
        String[] weekdays = context.getResources().getStringArray(R.array.zhouY);
        switch (dayOfWeek) {
            case Calendar.SUNDAY:
                weekdayText = weekdays[0];
                break;
            case Calendar.MONDAY:
                weekdayText = weekdays[1];
                break;
            case Calendar.TUESDAY:
                weekdayText = weekdays[2];
                break;
            case Calendar.WEDNESDAY:
                weekdayText = weekdays[3];
                break;
            case Calendar.THURSDAY:
                weekdayText = weekdays[4];
                break;
            case Calendar.FRIDAY:
                weekdayText = weekdays[5];
                break;
            case Calendar.SATURDAY:
                weekdayText = weekdays[6];
                break;
        }

        return weekdayText;
    }

    /**
     * 格式化日期显示文本
     *
     * @param context          上下文
     * @param year             年
     * @param month            月
     * @param day              日
     * @param isSolar          是否公历
     * @param useChineseFormat 是否使用中文格式
     * @return 返回格式化后的日期文本
     */
    public static String formatLunarDate(Context context, int year, int month, int day, boolean isSolar, boolean useChineseFormat) {
        // Delegates with isLeap 0, so a lunar month is always shown under its normal name.
        return formatLunarDateWithLeap(context, year, month, day, isSolar, useChineseFormat, 0);
    }

    /**
     * 格式化日期显示文本（支持闰月）
     *
     * @param context          上下文
     * @param year             年
     * @param month            月
     * @param day              日
     * @param isSolar          是否公历
     * @param useChineseFormat 是否使用中文格式
     * @param isLeap           是否闰月（1表示是，0表示否）
     * @return 返回格式化后的日期文本
     */
    public static String formatLunarDateWithLeap(Context context, int year, int month, int day,
                                                  boolean isSolar, boolean useChineseFormat, int isLeap) {
        String dateText = "";
        if (!isSolar) {
            // Lunar input is bounded first: a month or day at or below zero gives an empty string,
            // month is capped at 12 and day at 30, so month 14 day 31 shows as month 12 day 30.
            if (month <= 0 || day <= 0) {
                return dateText;
            }
            if (month > 12) {
                month = 12;
            }
            if (day > 30) {
                day = 30;
            }
            // Without a year the name comes straight from MONTH_NAMES and isLeap is ignored. With
            // a year, getPreviousMonth picks the slot in that year's list, so month 4 with isLeap
            // 1, in a year whose leap month is 4, shows the "闰" name.
            if (year <= 0) {
                dateText = LunarCalendar.MONTH_NAMES[month - 1] + LunarCalendar.DAY_NAMES[day - 1];
            } else {
                String[] monthNames = getLunarMonthNames(year);
                dateText = year + context.getString(R.string.str_year) + monthNames[getPreviousMonth(year, month, isLeap)] + LunarCalendar.DAY_NAMES[day - 1];
            }
        } else {
            // The solar branch does no range checks; a year of 0 or below drops the year, and
            // useChineseFormat picks the R.string suffixes over hyphens.
            if (year <= 0) {
                if (useChineseFormat) {
                    dateText = StringUtils.padTwoDigits(month) + context.getString(R.string.str_month) + StringUtils.padTwoDigits(day) + context.getString(R.string.str_day);
                } else {
                    dateText = StringUtils.padTwoDigits(month) + "-" + StringUtils.padTwoDigits(day);
                }
            } else if (useChineseFormat) {
                dateText = year + context.getString(R.string.str_year) + StringUtils.padTwoDigits(month) + context.getString(R.string.str_month) + StringUtils.padTwoDigits(day) + context.getString(R.string.str_day);
            } else {
                dateText = year + "-" + StringUtils.padTwoDigits(month) + "-" + StringUtils.padTwoDigits(day);
            }
        }
        return dateText;
    }
}
