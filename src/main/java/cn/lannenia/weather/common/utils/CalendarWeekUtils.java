/*
 * Static date helpers: getMonthDays gives the length of a solar month, or of a lunar month or year
 * from LunarCalendar, and getWeekOfYear gives a Sunday-start week number.
 */
package cn.lannenia.weather.common.utils;

import cn.lannenia.wlweather.ninenine.LunarCalendar;

import java.util.Calendar;

public class CalendarWeekUtils {

     /**
      * 获取月份天数
      *
      */
     public static int getMonthDays(boolean isSun, int year, int month, int isYear) {
          int days;
          if (!isSun) {
               LunarCalendar c = new LunarCalendar();
               if (isYear == 1) {
                    days = c.getYearDays(year);
               } else {
                    days = c.getMonthDays(year, month);
               }
          } else {
               // Solar February follows the Gregorian leap rule: 2024 and 2000 give 29, while 1900
               // and 2023 give 28. A month outside 1 to 12 also reaches the February branch.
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
      * 获取日期在一年中的第几周
      *
      */
     public static int getWeekOfYear(int year, int month, int day) {
          int Week = 0;
          try {
               Calendar c = Calendar.getInstance();
               // Weeks start on Sunday and week 1 is the one holding 1 January, so late-December
               // days can count as week 1 of the next year; an exception leaves 0.
               c.setFirstDayOfWeek(Calendar.SUNDAY);
               c.setMinimalDaysInFirstWeek(1);
               c.set(year, month - 1, day);
               Week = c.get(Calendar.WEEK_OF_YEAR);
          } catch (Exception e) {
               e.printStackTrace();
          }
          return Week;
     }
}
