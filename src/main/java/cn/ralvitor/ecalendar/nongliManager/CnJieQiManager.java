/*
 * Computes the 24 solar terms from a low-precision solar longitude formula and finds the two that
 * fall in one Gregorian month. The constructor picks the month's two term indexes and solves each
 * with termDay; getJieQi then only matches a day. getShuJiuOrShufu counts days from the winter
 * solstice for the nine-day periods. It places the hot-season periods by geng days after the
 * summer solstice and after term 9. All day counts come from CnNongLiManager.dayNumber.
 */
package cn.ralvitor.ecalendar.nongliManager;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 节气: 太阳视黄经每到 15° 的整数倍为一个节气, 按北京时间 (UTC+8) 取日期. 另给出数九与三伏.
 */
public class CnJieQiManager {

    /** 下标 k 对应视黄经 15k 度, 0 为春分 */
    public static final String[] jieQi = {"春分", "清明", "谷雨", "立夏", "小满", "芒种", "夏至", "小暑", "大暑", "立秋", "处暑", "白露",
            "秋分", "寒露", "霜降", "立冬", "小雪", "大雪", "冬至", "小寒", "大寒", "立春", "雨水", "惊蛰"};
    private static final String[] nums = {"一", "二", "三", "四", "五", "六", "七", "八", "九"};

    private final int year, month;
    /** 本月两个节气的日期和名称 */
    private final int[] days = new int[2];
    private final String[] names = new String[2];

    public CnJieQiManager(int year, int month) {
        this.year = year;
        this.month = month;
        // 公历 m 月的第一个节气是 小寒(1月) 立春(2月) ... 黄经 285 + 30(m-1) 度
        for (int i = 0; i < 2; i++) {
            // For example, month 1 gives k = 19 and 20 (小寒, 大寒), month 2 gives 21 and 22, and
            // month 12 gives 41 % 24 = 17 and 18 (大雪, 冬至).
            int k = ((month - 1) * 2 + i + 19) % 24;
            days[i] = termDay(year, k);
            names[i] = jieQi[k];
        }
    }

    /** 本月 d 日的节气名, 无则为 "" */
    public String getJieQi(int d) {
        // Any day not on a term, including out-of-month values, gives "".
        for (int i = 0; i < 2; i++) if (days[i] == d) return names[i];
        return "";
    }

    /**
     * 本月 d 日所在的数九或三伏: {期间名, 当天是期间首日时为期间名否则 ""}, 都不在时两项为 "".
     */
    public String[] getShuJiuOrShufu(int d) {
        long day = CnNongLiManager.dayNumber(year, month, d);
        // 数九: 从上一个(或本年)冬至起每九天一九
        long dongZhi = CnNongLiManager.dayNumber(year, 12, termDay(year, 18));
        // Dates before this year's solstice count from last year's. If the solstice was 22
        // December, 10 January has n = 19, so 19 / 9 = 2 and the period is 三九.
        if (day < dongZhi) dongZhi = CnNongLiManager.dayNumber(year - 1, 12, termDay(year - 1, 18));
        long n = day - dongZhi;
        // n from 0 to 80 covers the nine periods with index n / 9 in 0..8; n % 9 == 0 marks each
        // period's first day.
        if (n < 81) {
            String name = nums[(int) (n / 9)] + "九";
            return new String[]{name, n % 9 == 0 ? name : ""};
        }
        // 三伏: 夏至后第三个庚日初伏, 第四个庚日中伏, 立秋后第一个庚日末伏
        long xiaZhi = CnNongLiManager.dayNumber(year, 6, termDay(year, 6));
        // Geng days recur every 10 days, so adding 20 to the first geng day on or after the
        // solstice gives the third, and 中伏 starts 10 days later.
        long chuFu = nextGeng(xiaZhi) + 20, zhongFu = chuFu + 10;
        // 末伏 starts on the first geng day on or after term 9 (立秋) and lasts 10 days. 中伏 runs up to
        // it, so it is 10 or 20 days long.
        long moFu = nextGeng(CnNongLiManager.dayNumber(year, 8, termDay(year, 9)));
        String name = null;
        long start = 0;
        if (day >= chuFu && day < zhongFu) {
            name = "初伏";
            start = chuFu;
        } else if (day >= zhongFu && day < moFu) {
            name = "中伏";
            start = zhongFu;
        } else if (day >= moFu && day < moFu + 10) {
            name = "末伏";
            start = moFu;
        }
        return name == null ? new String[]{"", ""} : new String[]{name, day == start ? name : ""};
    }

    /** 当天或之后的第一个庚日 (日干支序号 % 10 == 6) */
    private static long nextGeng(long day) {
        // This is the day's stem index, using the same +40 offset from 1900-01-31 as the day index
        // in calGongliToNongli. The double modulo keeps it in 0..9 for days before that base.
        long gan = ((day - CnNongLiManager.dayNumber(1900, 1, 31) + 40) % 10 + 10) % 10;
        // Stepping (16 - gan) % 10 days reaches stem 6: gan 6 steps 0 days, gan 7 steps 9 and gan
        // 2 steps 4.
        return day + (16 - gan) % 10;
    }

    /** 节气 k 在 y 年的公历日 (北京时间) */
    public static int termDay(int y, int k) {
        double deg = 15.0 * k;
        // 春分约在 3 月 20 日; 节气在本年的大致日期
        double jd = julianDay(y, 3, 20) + (k < 19 ? k : k - 24) * 365.2422 / 24;
        for (int i = 0; i < 6; i++) {
            double diff = deg - sunLongitude(jd);
            // Wraps the error into [-180, 180) so the correction takes the short way around 0°.
            // Each of the six passes converts the error in degrees to days at the mean rate.
            diff -= 360 * Math.floor((diff + 180) / 360);
            jd += diff * 365.2422 / 360;
        }
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Julian Day 2440587.5 is the Unix epoch. The instant is shifted by 8 hours and read in
        // UTC, which gives the date in UTC+8.
        c.setTimeInMillis(Math.round((jd - 2440587.5) * 86400000L) + 8 * 3600000L);
        return c.get(Calendar.DATE);
    }

    static double julianDay(int y, int m, int d) {
        // dayNumber counts days since 1970-01-01, so this is the Julian Day at 0h UTC of that
        // date.
        return CnNongLiManager.dayNumber(y, m, d) + 2440587.5;
    }

    /** 太阳视黄经 (度) */
    static double sunLongitude(double jd) {
        // t is Julian centuries from J2000.0. Mean longitude plus the equation of center gives the
        // true longitude, and the omega term corrects it to apparent longitude.
        double t = (jd - 2451545.0) / 36525;
        double l0 = 280.46646 + 36000.76983 * t + 0.0003032 * t * t;
        double m = Math.toRadians(357.52911 + 35999.05029 * t - 0.0001537 * t * t);
        double c = (1.914602 - 0.004817 * t - 0.000014 * t * t) * Math.sin(m)
                + (0.019993 - 0.000101 * t) * Math.sin(2 * m) + 0.000289 * Math.sin(3 * m);
        double omega = Math.toRadians(125.04 - 1934.136 * t);
        double l = l0 + c - 0.00569 - 0.00478 * Math.sin(omega);
        // Normalized to [0, 360).
        return l - 360 * Math.floor(l / 360);
    }
}
