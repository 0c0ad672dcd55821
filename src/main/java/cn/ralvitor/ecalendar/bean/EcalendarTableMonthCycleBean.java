/*
 * Represents a repeating reminder (weekly, monthly or yearly) built on the calendar record; its
 * constructor presets lineType 5, ring on and cycle 2. The init methods fill a start date at 10:00
 * from a given or current date, storing it as solar values or, in getInitTimeNongli, as lunar
 * values. getReminderTime copies a source record and derives the n fields by moving back only
 * whole-day advances. A start year of 0 is treated as the current year during the calculation and
 * then restored to 0. The remaining helpers map between advance seconds, menu positions and label
 * strings.
 */
package cn.ralvitor.ecalendar.bean;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;

import java.util.Calendar;

/**
 * 周期类,按年,月,周来进行提醒时的bean
 */
public class EcalendarTableMonthCycleBean extends EcalendarTableDataBean {

    public EcalendarTableMonthCycleBean() {
        lineType = 5; // int 1:无任务 2:提醒 3.纪念日 4:周期5:年6:便利贴
        isRing = 2; // int 0:无 1：震动 2：铃声
        cycle = 2; // int 0：无周期 1：按周提醒 2：按月提醒 3：按年提醒

    }

    /**
     * Treats year, month and day as a solar date and stores its lunar equivalent in the s fields;
     * all three being 0 means today. The n fields are set to today's solar date at 10:00, not to
     * the lunar start.
     */
    public void getInitTimeNongli(int year, int month, int day, long advance_init, int cycle_init, int isRing_init) {
        Calendar c = Calendar.getInstance();
        int nian = c.get(Calendar.YEAR);
        int yue = c.get(Calendar.MONTH) + 1;
        int ri = c.get(Calendar.DAY_OF_MONTH);
        if (year == 0 && month == 0 && day == 0) {
            CnNongLiManager mCnNongLiManager = new CnNongLiManager();
            long[] nongli;
            nongli = mCnNongLiManager.calGongliToNongli(nian, yue, ri);
            this.syear = (int) nongli[0];
            this.smonth = (int) nongli[1];
            this.sdate = (int) nongli[2];
        } else {
            CnNongLiManager mCnNongLiManager = new CnNongLiManager();
            long[] nongli;
            nongli = mCnNongLiManager.calGongliToNongli(year, month, day);
            this.syear = (int) nongli[0];
            this.smonth = (int) nongli[1];
            this.sdate = (int) nongli[2];
        }
        shour = 10;
        sminute = 0;
        isNormal = 0;
        // The reminder defaults to today at 10:00 no matter which start date was chosen.
        nyear = c.get(Calendar.YEAR);
        nmonth = c.get(Calendar.MONTH) + 1;
        ndate = c.get(Calendar.DAY_OF_MONTH);
        nhour = 10;
        nminute = 0;
        isRing = isRing_init;
        advance = advance_init;
        cycle = cycle_init;
        flag = 5;
        isSyn = 0;
    }

    /**
     * Solar version of getInitTimeNongli: the s fields take the given date as they are, or today
     * when all three are 0. isNormal is not changed here, so the record stays solar only if it
     * already was.
     */
    public void getInitTime(int year, int month, int day, long advance_init, int cycle_init, int isRing_init) {
        Calendar c = Calendar.getInstance();
        if (year == 0 && month == 0 && day == 0) {
            this.syear = c.get(Calendar.YEAR);
            this.smonth = c.get(Calendar.MONTH) + 1;
            this.sdate = c.get(Calendar.DAY_OF_MONTH);
        } else {
            this.syear = year;
            this.smonth = month;
            this.sdate = day;
        }
        shour = 10;
        sminute = 0;
        nyear = c.get(Calendar.YEAR);
        nmonth = c.get(Calendar.MONTH) + 1;
        ndate = c.get(Calendar.DAY_OF_MONTH);
        nhour = 10;
        nminute = 0;
        isRing = isRing_init;
        advance = advance_init;
        cycle = cycle_init;
        flag = 5;
        isSyn = 0;
    }

    /**
     * Copies the date, calendar type, cycle and ring settings from cla, then computes the n fields
     * as the start less the advance, counted in whole days.
     */
    public void getReminderTime(EcalendarTableDataBean cla) {
        // 原始年份为0表示不限年份，计算后需要还原为0
        int syear = cla.syear;
        this.syear = syear;
        smonth = cla.smonth;
        sdate = cla.sdate;
        shour = cla.shour;
        sminute = cla.sminute;
        isNormal = cla.isNormal;
        cycle = cla.cycle;
        cycleWeek = cla.cycleWeek;

        // With ringing off, the advance is not copied and this bean keeps whatever advance it
        // already had.
        if (cla.isRing != 0) {
            advance = cla.advance;
        }

        isRing = cla.isRing;

        if (isNormal == 1) {
            Calendar c1 = Calendar.getInstance();
            // A solar start with year 0 is computed in the current year. For example, March 1 with
            // an advance of 86400 gives February 28, or February 29 in a leap year, and then both
            // syear and nyear are set back to 0.
            if (syear == 0) {
                this.syear = c1.get(Calendar.YEAR);
            }
            c1.set(this.syear, smonth - 1, sdate, shour, sminute);
            if (isRing != 0) {
                if (advance != 0) {
                    // Only advances of exactly 1, 2, 3, 7, 15 or 30 days move the reminder; any
                    // other value, such as 300 seconds, leaves it at the start time. In the solar
                    // branch the n fields are updated only when isRing is non-zero.
                    if (advance == 86400) {
                        c1.add(Calendar.DAY_OF_MONTH, -1);
                    } else if (advance == 60 * 60 * 24 * 2) {
                        c1.add(Calendar.DAY_OF_MONTH, -2);
                    } else if (advance == 60 * 60 * 24 * 3) {
                        c1.add(Calendar.DAY_OF_MONTH, -3);
                    } else if (advance == 60 * 60 * 24 * 7) {
                        c1.add(Calendar.DAY_OF_MONTH, -7);
                    } else if (advance == 60 * 60 * 24 * 15) {
                        c1.add(Calendar.DAY_OF_MONTH, -15);
                    } else if (advance == 60 * 60 * 24 * 30) {
                        c1.add(Calendar.DAY_OF_MONTH, -30);
                    }
                }
                nyear = c1.get(Calendar.YEAR);
                if (syear == 0) {
                    this.syear = 0;
                    nyear = 0;
                }
                nmonth = c1.get(Calendar.MONTH) + 1;
                ndate = c1.get(Calendar.DAY_OF_MONTH);
                nhour = c1.get(Calendar.HOUR_OF_DAY);
                nminute = c1.get(Calendar.MINUTE);
            }
        } else {
            // Lunar path: the lunar start, using the current year when the year is 0, is converted
            // to solar and shifted by the same whole-day rule. Unlike the solar branch, the n
            // fields are always rewritten.
            Calendar c1 = Calendar.getInstance();
            if (syear == 0) {
                this.syear = c1.get(Calendar.YEAR);
            }
            long[] gongli;
            gongli = new CnNongLiManager().nongliToGongli(this.syear, smonth, sdate, false);
            c1.set((int) gongli[0], (int) gongli[1] - 1, (int) gongli[2], shour, sminute);
            if (isRing != 0 && advance != 0) {
                if (advance == 86400) {
                    c1.add(Calendar.DAY_OF_MONTH, -1);
                } else if (advance == 60 * 60 * 24 * 2) {
                    c1.add(Calendar.DAY_OF_MONTH, -2);
                } else if (advance == 60 * 60 * 24 * 3) {
                    c1.add(Calendar.DAY_OF_MONTH, -3);
                } else if (advance == 60 * 60 * 24 * 7) {
                    c1.add(Calendar.DAY_OF_MONTH, -7);
                } else if (advance == 60 * 60 * 24 * 15) {
                    c1.add(Calendar.DAY_OF_MONTH, -15);
                } else if (advance == 60 * 60 * 24 * 30) {
                    c1.add(Calendar.DAY_OF_MONTH, -30);
                }
            }
            long[] nongli;
            // The shifted solar day is converted back, so nyear, nmonth and ndate are stored as
            // lunar values, matching isNormal 0.
            nongli = new CnNongLiManager().calGongliToNongli(c1.get(Calendar.YEAR), c1.get(Calendar.MONTH) + 1, c1.get(Calendar.DAY_OF_MONTH));
            nyear = (int) nongli[0];
            if (syear == 0) {
                this.syear = 0;
                nyear = 0;
            }
            nmonth = (int) nongli[1];
            ndate = (int) nongli[2];
            nhour = c1.get(Calendar.HOUR_OF_DAY);
            nminute = c1.get(Calendar.MINUTE);
        }
    }

    /**
     * Solar dates appear as yyyy-MM-dd, or MM-dd when the year is 0. Lunar dates use the lunar
     * month and day names, with the year and the str_year string in front only when the year is
     * non-zero.
     */
    public String getYearAndMonth() {
        String result = "";
        if (isNormal == 1) {
            if (syear == 0) {
                result = CalendarUtils.formatTwoDigits(smonth) + "-" + CalendarUtils.formatTwoDigits(sdate);
            } else {
                result = syear + "-" + CalendarUtils.formatTwoDigits(smonth) + "-" + CalendarUtils.formatTwoDigits(sdate);
            }
        } else {
            // A lunar month or day of 0 would index lunarMonth/lunarDate at -1, so in that case an
            // empty string is returned instead.
            if (smonth != 0 && sdate != 0) {
                if (syear == 0) {
                    result = CnNongLiManager.lunarMonth[smonth - 1] + CnNongLiManager.lunarDate[sdate - 1];
                } else {
                    result = syear + ApplicationManager.appContext.getResources().getString(R.string.str_year) + CnNongLiManager.lunarMonth[smonth - 1] + CnNongLiManager.lunarDate[sdate - 1];
                }
            }
        }
        return result;
    }

    public int[] getYearMonthData() {

        int[] result = new int[5];
        Calendar c = Calendar.getInstance();
        result[0] = c.get(Calendar.YEAR);
        // Unlike the other fields in this class, the month here is Calendar's zero-based value, so
        // January is 0.
        result[1] = c.get(Calendar.MONTH);
        result[2] = c.get(Calendar.DAY_OF_MONTH);
        result[3] = c.get(Calendar.HOUR_OF_DAY);
        result[4] = c.get(Calendar.MINUTE);

        return result;
    }

    /**
     * Maps the advance label strings to seconds; any other string, including the on-time label,
     * gives 0.
     */
    public long getAdvanceTime(String val) {
        if (val.equals("提前5分钟")) {
            return 60 * 5;
        } else if (val.equals("提前10分钟")) {
            return 60 * 10;
        } else if (val.equals("提前30分钟")) {
            return 60 * 30;

        } else if (val.equals("提前1小时")) {
            return 60 * 60;
        } else if (val.equals("提前1天")) {
            return 60 * 60 * 24;
        } else if (val.equals("提前3天")) {
            return 60 * 60 * 24 * 3;
        } else {
            return 0;
        }
    }

    /**
     * Position 1 (on time) and any position outside 2 to 7 give 0. Positions 2 to 7 give 1, 2, 3,
     * 7, 15 and 30 days in seconds, the same set that getReminderTime shifts by.
     */
    public long getAdvanceTime(int which) {
        long advance = 0;
        switch (which) {
            case 1:
                break;
            case 2:
                advance = 60 * 60 * 24;
                break;
            case 3:
                advance = 60 * 60 * 24 * 2;
                break;
            case 4:
                advance = 60 * 60 * 24 * 3;
                break;
            case 5:
                advance = 60 * 60 * 24 * 7;
                break;
            case 6:
                advance = 60 * 60 * 24 * 15;
                break;
            case 7:
                advance = 60 * 60 * 24 * 30;
                break;
            default:
                break;
        }
        return advance;
    }

    /**
     * Inverse of getAdvanceTime(String). Values not in its list, including 2, 7, 15 and 30 days,
     * get the on-time label.
     */
    public String getAdvanceToString(long advance_init) {
        String sAdv;
        if (advance_init == 300) {
            sAdv = "提前5分钟";
        } else if (advance_init == 600) {
            sAdv = "提前10分钟";
        } else if (advance_init == 1800) {
            sAdv = "提前30分钟";
        } else if (advance_init == 60 * 60) {
            sAdv = "提前1小时";
        } else if (advance_init == 60 * 60 * 24) {
            sAdv = "提前1天";
        } else if (advance_init == 60 * 60 * 24 * 3) {
            sAdv = "提前3天";
        } else {
            sAdv = "正点提醒";
        }
        return sAdv;
    }

    /**
     * Picks a label by position: 0 when this bean's isRing is 0, otherwise 1 to 7 for advances of
     * 0, 1, 2, 3, 7, 15 and 30 days, in the same order as getAdvanceTime(int). Any other advance
     * returns an empty string. The array must have at least eight entries for the last case.
     */
    public String getAlarmName(long advance_init, String[] reminderTimeDatas) {
        String ringName = "";
        if (isRing == 0) {
            ringName = reminderTimeDatas[0];
        } else if (advance_init == 0) {
            ringName = reminderTimeDatas[1];
        } else if (advance_init == 60 * 60 * 24) {
            ringName = reminderTimeDatas[2];
        } else if (advance_init == 60 * 60 * 24 * 2) {
            ringName = reminderTimeDatas[3];
        } else if (advance_init == 60 * 60 * 24 * 3) {
            ringName = reminderTimeDatas[4];
        } else if (advance_init == 60 * 60 * 24 * 7) {
            ringName = reminderTimeDatas[5];
        } else if (advance_init == 60 * 60 * 24 * 15) {
            ringName = reminderTimeDatas[6];
        } else if (advance_init == 60 * 60 * 24 * 30) {
            ringName = reminderTimeDatas[7];
        }
        return ringName;
    }

}
