/*
 * Labels July and August days with the three fu periods, and December to March days with nine
 * nine-day periods. The constructor fixes the reference dates once, from solar-term days for the
 * given year and month. describeDay reads those dates for a day of that same month. It returns a
 * label, shown only on a period's first day, plus the period name and day number.
 */
package cn.lannenia.wlweather.ninenine;

import java.util.Calendar;

/**
 * 处理数九相关计算
 */
public class NineNineCalendar {
    private String[] nineNames = {"一九", "二九", "三九", "四九", "五九", "六九", "七九", "八九", "九九"};
    /**
     * Index 0 is empty, so dayNumbers[k + 1] gives the 1-based text of a 0-based offset k.
     */
    private String[] dayNumbers = {"", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20"};
    private int year = 0, month = 0;
    private LunarCalendar calculator;
    private Calendar startCalendar = Calendar.getInstance();
    private Calendar endCalendar = Calendar.getInstance();
    private java.util.Date startDate = new java.util.Date();

    /**
     * 初始化计算器 计算三伏或数九的开始日期
     */
    public NineNineCalendar(int year, int month) {
        this.year = year;
        this.month = month;
        calculator = new LunarCalendar();
        if (this.month == 7 || this.month == 8) {//初伏和中伏参考月为7月和8月

            int mangZhongday = calculator.getSolarTermDay(this.year, 11);
            int g = (int)calculator.solarToLunar(this.year, 6, mangZhongday)[5] % 10;
            // Counts days forward until g reaches 6 in a cycle of 10: g = 3 gives 3, and g = 8
            // gives 8.
            int d100 = g <= 6 ? 6 - g : 6 - g + 10;

            int firstDay100 = d100 + 20;
            startCalendar = Calendar.getInstance();
            startCalendar.set(this.year, 6 - 1, mangZhongday, 0, 0);
            // The start is the June term day plus d100 plus 20 days; Calendar.add rolls the date
            // over into July.
            startCalendar.add(Calendar.DATE, firstDay100);

            if (this.month == 8) {
                int xiaoShuday = calculator.getSolarTermDay(this.year, 14);
                g = (int)calculator.solarToLunar(this.year, 8, xiaoShuday)[5] % 10;
                d100 = g <= 6 ? 6 - g : 6 - g + 10;

                int firstDay100Zhong = d100;
                endCalendar = Calendar.getInstance();
                endCalendar.set(this.year, 8 - 1, xiaoShuday, 0, 0);
                endCalendar.add(Calendar.DATE, firstDay100Zhong);
            }

        } else if (this.month == 12 || this.month == 1 || this.month == 2 || this.month == 3) {
            int dongzhiday = calculator.getSolarTermDay(this.month == 12 ? this.year : this.year - 1, 23);
            // December uses this year's term day and January to March the previous year's, both
            // placed in December through the deprecated Date constructor, which counts years from
            // 1900.
            startDate = new java.util.Date(this.month == 12 ? this.year - 1900 : this.year - 1900 - 1, 12 - 1, dongzhiday);
        }
    }

    /**
     * 数九时显示数九名称
     * 三伏时显示初伏，中伏，末伏，或空
     *
     * @return 数九文案
     */
    public String[] describeDay(int day) {
        String[] strings = new String[]{"", ""};
        if (this.month == 7) {
            if (day >= startCalendar.get(Calendar.DATE)) {
                int offset = day - startCalendar.get(Calendar.DATE);
                // Offsets 0 to 9 are 初伏 and 10 onward are 中伏; a start on the 15th and day 27 give
                // offset 12, "中伏第3天", with no label.
                if (offset / 10 == 0) {
                    if (offset % 10 == 0) strings[0] = "初伏";
                    else strings[0] = "";
                    strings[1] = "初伏第" + dayNumbers[offset % 10 + 1] + "天";
                } else {
                    if (offset / 10 == 1 && offset % 10 == 0) strings[0] = "中伏";
                    else strings[0] = "";
                    strings[1] = "中伏第" + dayNumbers[offset - 10 + 1] + "天";
                }
            }
        } else if (this.month == 8) {
            int offset = 0;
            if (day < endCalendar.get(Calendar.DATE)) {
                // Days since 中伏 began, taking July as 31 days: a start of July 15 and August 3
                // give 3 + 31 − 15 − 10 = 9, "中伏第10天".
                offset = day + 31 - startCalendar.get(Calendar.DATE) - 10;
                if (offset == 0) strings[0] = "中伏";
                else strings[0] = "";
                strings[1] = "中伏第" + dayNumbers[offset + 1] + "天";
            } else if (day < endCalendar.get(Calendar.DATE) + 10){
                offset = day - endCalendar.get(Calendar.DATE);
                if (offset == 0) {
                    strings[0] = "末伏";
                    strings[1] = "末伏第" + dayNumbers[(day - endCalendar.get(Calendar.DATE)) + 1] + "天";
                } else {
                    strings[0] = "";
                    strings[1] = "末伏第" + dayNumbers[(day - endCalendar.get(Calendar.DATE)) + 1] + "天";
                }
            }
        } else if (this.month == 12 || this.month == 1 || this.month == 2 || this.month == 3) {
            java.util.Date date = new java.util.Date(this.year - 1900, this.month - 1, day);
            // Whole days since the start date: d = 20 gives nineNames[2] "三九" and day 20 % 9 + 1 =
            // 3, with no label because 20 % 9 is not 0.
            int d = (int)((date.getTime() - startDate.getTime()) / 3600 / 24 / 1000);
            if (d >= 0 && d < 81) {
                if (d % 9 == 0) {
                    strings[0] = nineNames[d / 9];
                }
                strings[1] = nineNames[d / 9] + "第" + dayNumbers[d % 9 + 1] + "天";
            }
        }
        return strings;
    }

    /**
     * 判断是否需要显示数九或三伏
     */
    public static boolean isCountableMonth(int year, int month) {
        if (month == 12 || month == 1 || month == 2 || month == 3) return true;
        else if (month == 7 || month == 8) return true;
        return false;
    }
}
