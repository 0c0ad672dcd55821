/*
 * Builds one scrolling almanac page from seven stacked text views and fills them from a Gregorian
 * date. The lunar converter's result array gives the lunar month and day, the leap flag and the
 * cyclic counts of year, month and day. From these the clash, the twelve hour pillars and each
 * hour's god are worked out, and the month and day counts fetch the yi/ji entry. setClassical only
 * swaps the yi/ji labels, so it needs no new lookup.
 */
package cn.ralvitor.ecalendar.tools.almanac;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.AlmanacBean;
import cn.ralvitor.ecalendar.manager.AlmanacManager;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;

import java.util.Calendar;

/**
 * One day of the almanac: solar and lunar date, the ganzhi of year, month and day, yi/ji, the
 * day's clash and the twelve hours with their ganzhi and luck.
 */
public class DayPageView extends ScrollView {
    /** The twelve hour gods from 青龙; true is a lucky (黄道) hour. */
    private static final String[] GODS = {"青龙", "明堂", "天刑", "朱雀", "金匮", "天德", "白虎", "玉堂", "天牢", "玄武", "司命", "勾陈"};
    /**
     * Parallel to GODS, indexed by a god's place counted from 青龙.
     */
    private static final boolean[] LUCKY = {true, true, false, false, true, true, false, true, false, false, true, false};
    /**
     * Picked by the day branch mod 4: 子 gives 南, 丑 东, 寅 北, 卯 西, then the cycle repeats.
     */
    private static final String[] SHA = {"南", "东", "北", "西"};
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private final Activity activity;
    private final CnNongLiManager nongLi = new CnNongLiManager();
    private final TextView dateText, lunarText, ganzhiText, yiText, jiText, chongText, hoursText;
    private boolean classical = true;
    private AlmanacBean almanac;

    public DayPageView(Activity activity, int year, int month, int day, int offset) {
        super(activity);
        this.activity = activity;
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Sizes are in sp; the lunar date line is the largest.
        dateText = add(layout, 18);
        lunarText = add(layout, 22);
        ganzhiText = add(layout, 15);
        yiText = add(layout, 15);
        jiText = add(layout, 15);
        chongText = add(layout, 15);
        hoursText = add(layout, 14);
        addView(layout);
        setDate(year, month, day);
    }

    private TextView add(LinearLayout layout, int sp) {
        TextView t = new TextView(activity);
        t.setTextSize(sp);
        t.setPadding(24, 12, 24, 12);
        layout.addView(t);
        return t;
    }

    /** Shows the day; month is 1-12. */
    public void setDate(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        // Calendar months are zero-based, hence month - 1; only the weekday is read from it.
        c.set(year, month - 1, day);
        long[] n = nongLi.calGongliToNongli(year, month, day);
        // The day count is reduced to 0-59, and its branch to 0-11 with 0 as 子.
        int dayCyl = (int) n[5] % 60, dayBranch = dayCyl % 12;
        dateText.setText(year + "年" + month + "月" + day + "日 星期" + WEEK[c.get(Calendar.DAY_OF_WEEK) - 1]);
        // n[6] of 1 marks a leap month; month and day are 1-based, hence the - 1 when indexing the
        // name arrays.
        lunarText.setText((n[6] == 1 ? "闰" : "") + CnNongLiManager.lunarMonth[(int) n[1] - 1] + CnNongLiManager.lunarDate[(int) n[2] - 1]);
        // The month count is reduced mod 60, the year count is passed as it is, and the year's
        // branch picks the animal.
        ganzhiText.setText(nongLi.cyclicalm((int) n[3]) + "年 " + nongLi.cyclicalm((int) n[4] % 60) + "月 "
                + nongLi.cyclicalm(dayCyl) + "日 【属" + CnNongLiManager.Animals[(int) n[3] % 12] + "】");
        // The lookup takes the raw month and day counts, not the mod-60 values.
        almanac = AlmanacManager.getInstance(activity).getAlmanac((int) n[4], (int) n[5], activity);
        // The clash is the branch six away, so a 子 day (0) clashes with branch 6.
        chongText.setText("冲" + CnNongLiManager.Animals[(dayBranch + 6) % 12] + " 煞" + SHA[dayBranch % 4]);
        // 子午日 the hour 青龙 falls on 申 (8), moving two branches a step: 丑未 戌, 寅申 子 ...
        int qinglong = (8 + (dayBranch % 6) * 2) % 12;
        StringBuilder hours = new StringBuilder();
        for (int h = 0; h < 12; h++) {
            // the hour's stem starts from 甲子 on 甲/己 days, 丙子 on 乙/庚 days ...
            int hourCyl = ((dayCyl % 5) * 12 + h) % 60;
            // The god is the hour's distance past 青龙's hour; on a 子 day, 申 (8) gives 青龙 and 酉 (9)
            // gives 明堂.
            int god = (h - qinglong + 12) % 12;
            // Every hour ends with a newline except the last, 亥 (h = 11).
            hours.append(CnNongLiManager.Zhi[h]).append("时 ").append(nongLi.cyclicalm(hourCyl)).append(' ')
                    .append(GODS[god]).append(LUCKY[god] ? " 吉" : " 凶").append(h < 11 ? "\n" : "");
        }
        hoursText.setText(hours);
        showYiJi();
    }

    private void showYiJi() {
        // Classical mode uses the short labels and plain mode the spelled-out ones; the yi/ji text
        // itself is the same.
        yiText.setText((classical ? "宜：" : "适合做的事：") + almanac.yi);
        jiText.setText((classical ? "忌：" : "不宜做的事：") + almanac.ji);
    }

    public boolean isClassical() {
        return classical;
    }

    public void setClassical(boolean classical) {
        this.classical = classical;
        showYiJi();
    }

    public void pause() {
        // Scrolls back to the top, so the page starts there when it is shown again.
        fullScroll(FOCUS_UP);
    }
}
