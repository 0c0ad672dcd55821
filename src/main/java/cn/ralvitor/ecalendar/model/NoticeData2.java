/*
 * Gives a periodic reminder readable field names and copies them one-to-one into an event-table
 * bean through toRow; getLunarText turns a solar date into its lunar month and day text.
 */
package cn.ralvitor.ecalendar.model;

import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;

/** 周期提醒 (每隔几个月/几天); 存为事件表的一行 (toRow) */
public class NoticeData2 {
    public int id;
    public String sid = "";
    public int syncFlag;
    public int syncState;
    public long timestamp;
    public int type;
    public String title = "";
    public String note = "";
    public int catId;
    public int isRing;
    public String ringtone = "";
    public int isSolar;
    public int startYear;
    public int startMonth;
    public int startDate;
    public int startHour;
    public int startMinute;
    public int remindYear;
    public int remindMonth;
    public int remindDate;
    public int remindHour;
    public int remindMinute;
    /**
     * Copied unchanged to the bean's advance, which the reminder scheduler treats as seconds.
     */
    public long advance;
    public int cycle;
    public int cycleCount;
    public String extraData = "";
    public String extraInfo = "";
    public long createTime;

    /**
     * Names differ between the two sides: syncFlag becomes flag, syncState isSyn, type lineType,
     * isSolar isNormal, cycleCount cycleWeek, extraData data, extraInfo otherData and createTime
     * time.
     */
    public EcalendarTableDataBean toRow() {
        EcalendarTableDataBean b = new EcalendarTableDataBean();
        b.id = id;
        b.sid = sid;
        b.flag = syncFlag;
        b.isSyn = syncState;
        b.tx = timestamp;
        b.lineType = type;
        b.title = title;
        b.note = note;
        b.catId = catId;
        b.isRing = isRing;
        b.ring = ringtone;
        b.isNormal = isSolar;
        b.syear = startYear;
        b.smonth = startMonth;
        b.sdate = startDate;
        b.shour = startHour;
        b.sminute = startMinute;
        b.nyear = remindYear;
        b.nmonth = remindMonth;
        b.ndate = remindDate;
        b.nhour = remindHour;
        b.nminute = remindMinute;
        b.advance = advance;
        b.cycle = cycle;
        b.cycleWeek = cycleCount;
        b.data = extraData;
        b.otherData = extraInfo;
        b.time = createTime;
        return b;
    }

    /** 公历 y-m-d 的农历月日文字, 闰月前加 "闰" */
    public String getLunarText(int year, int month, int date) {
        // calGongliToNongli gives the month at index 1, the day at 2 and the leap flag at 6; month
        // and day are 1-based, so e.g. month 3 day 5 reads lunarMonth[2] and lunarDate[4].
        long[] l = new CnNongLiManager().calGongliToNongli(year, month, date);
        return (l[6] == 1 ? "闰" : "") + CnNongLiManager.lunarMonth[(int) l[1] - 1] + CnNongLiManager.lunarDate[(int) l[2] - 1];
    }
}
