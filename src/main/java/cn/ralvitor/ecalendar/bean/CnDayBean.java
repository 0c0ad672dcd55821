/*
 * Models one calendar day: its solar date and weekday, lunar date fields, solar-term text,
 * festival entries and the records shown on that day. add2FestivalList collects festival titles
 * with a sub-category id, and getFestivalShortStringAndType later picks one of them by a fixed
 * priority. addOneBean2oneDayAllData copies each incoming record, stamps the copy with this day's
 * dates and adds it to oneDayAllData unless its stop date has passed. sort orders such a list by
 * start time of day.
 */
package cn.ralvitor.ecalendar.bean;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.data.alarm.EcalendarEvent;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

public class CnDayBean {
    public int normalYear = 0;
    /**
     * 1-based month: addOneBean2oneDayAllData subtracts one before passing it to Calendar.
     */
    public int normalMonth = 0;
    public int normalDate = 0;
    public String week = "";
    public int weekPosition = 0;

    public int chinaYear = 0;
    public int chinaMonth = 0;
    public int chinaDate = 0;
    public String chinaYear_str = "";
    public String chinaMonth_str = "";
    public String chinaDate_str = "";
    public String chinaYear_cyl = "";
    public String chinaMonth_cyl = "";
    public String chinaDate_cyl = "";

    public int chinaYear_cyl_int;
    public int chinaMonth_cyl_int;
    public int chinaDate_cyl_int;

    public boolean isLeapMonth = false;

    public String animal = "";
    public String jieQi = "";
    public String jiuOrFu = "";
    public String jiuOrFu_days = "";
    private static CnNongLiManager mCnNongLiManager;
    public int openFestivalFlag = -1;
    /**
     * Stays null until the first add2FestivalList call, so readers must handle null.
     */
    public ArrayList<JSONObject> festivalList = null;
    public final static String key_title = "title";
    public final static String key_sub_catid = "sub_catid";
    public int eventNum = 0;
    public int weathIconId = -1;
    public ArrayList<EcalendarTableDataBean> oneDayAllData = new ArrayList<EcalendarTableDataBean>();
    public String yi = "";
    public String ji = "";
    public int mcType = 0;
    public int mcCyclePosition = -1;

    /**
     * Each entry is a JSONObject with the keys key_title and key_sub_catid. Entries keep insertion
     * order, which matters because getFestivalShortStringAndType takes the first match of each
     * kind.
     */
    public void add2FestivalList(String tit, int subcatid) {
        if (festivalList == null)
            festivalList = new ArrayList<JSONObject>();
        JSONObject job = new JSONObject();
        try {
            job.put(key_title, tit);
            job.put(key_sub_catid, subcatid);
            festivalList.add(job);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Works on a clone, so the caller's record is not altered. The clone receives this day's solar
     * date in both the cnb_ and the n fields, plus the lunar strings, and takes its display hour
     * and minute from the source's start time.
     */
    public void addOneBean2oneDayAllData(EcalendarTableDataBean bean) {
        EcalendarTableDataBean lbt = (EcalendarTableDataBean) bean.clone();
        lbt.cnb_normalYear = this.normalYear;
        lbt.cnb_normalMonth = this.normalMonth;
        lbt.cnb_normalDate = this.normalDate;
        lbt.cnb_chinaYear_cyl_str = this.chinaYear_cyl;
        lbt.cnb_chinaMonth_str = this.chinaMonth_str;
        lbt.nongli_date = this.chinaDate_str;
        lbt.nyear = normalYear;
        lbt.nmonth = normalMonth;
        lbt.ndate = normalDate;
        lbt.nhour = bean.shour;
        lbt.nminute = bean.sminute;
        boolean isAdd = true;
        // For a lineType 8 record, a positive stop_date in data is compared with this day at the
        // current clock time, because Calendar.getInstance keeps the present hour and minute after
        // set. A stop_date at or before that instant keeps the record off this day. Unparsable
        // data is caught, and the record is still added.
        if (lbt.lineType == 8 && !TextUtils.isEmpty(lbt.data)) {
            try {
                JSONObject job = new JSONObject(lbt.data);
                long stopDate = job.optLong("stop_date", 0);
                if (stopDate > 0) {
                    Calendar calCompareStopTime = Calendar.getInstance();
                    calCompareStopTime.set(normalYear, normalMonth - 1, normalDate);
                    if (stopDate <= calCompareStopTime.getTimeInMillis())
                        isAdd = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (bean.sub_catid == 5017) {
            // Current time as minutes since midnight, e.g. 14:25 gives 14*60+25 = 865. This is
            // passed to the clone's updateTime, which requires records with this sub_catid to be
            // EcalendarEvent instances. The clone's resulting start hour and minute then replace
            // the display time set above.
            Calendar calDayOfTime = Calendar.getInstance();
            int nowMin = calDayOfTime.get(Calendar.HOUR_OF_DAY) * 60 + calDayOfTime.get(Calendar.MINUTE);
            ((EcalendarEvent) lbt).updateTime(nowMin);
            lbt.nhour = lbt.shour;
            lbt.nminute = lbt.sminute;
        }
        if (isAdd) {
            oneDayAllData.add(lbt);
        }
    }

    /**
     * The context argument is not used; all fields start at their declared defaults.
     */
    public CnDayBean(Context context) {
    }

    /**
     * Priority: the first entry with sub_catid 999; else, when isShowJiedao is false, the first
     * with 1003, 1004 or 1005; else the first with 998; otherwise null. For entries [998, 1004,
     * 999] the 999 entry wins. With isShowJiedao true and entries [1003, 998], the 998 entry is
     * returned. Entries without a readable sub_catid are skipped.
     */
    public JSONObject getFestivalShortStringAndType(boolean isShowJiedao) {
        JSONObject job = null;
        if (festivalList != null && festivalList.size() > 0) {
            int index1 = -1, index2 = -1, index3 = -1;
            for (int i = 0; i < festivalList.size(); i++) {
                int sub_catid;
                try {
                    sub_catid = festivalList.get(i).getInt("sub_catid");
                    if (sub_catid == 999 && index1 == -1) {
                        index1 = i;
                    } else if ((sub_catid == 1003 ||
                            sub_catid == 1004 || sub_catid == 1005)
                            && index2 == -1) {
                        index2 = i;
                    } else if (sub_catid == 998 && index3 == -1) {
                        index3 = i;
                    }
                } catch (Exception e) {
                }
            }
            try {
                if (index1 != -1) {
                    job = festivalList.get(index1);
                } else if (!isShowJiedao && index2 != -1) {
                    job = festivalList.get(index2);
                } else if (index3 != -1) {
                    job = festivalList.get(index3);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return job;
    }


    /**
     * Sorts in place by start minute of day, and the list must not be null. Collections.sort is
     * stable, so records with equal start times keep their order.
     */
    public void sort(ArrayList<EcalendarTableDataBean> mEventList) {
        if (mEventList.size() > 0) {
            Collections.sort(mEventList, new Mycomparator());
        }
    }

    class Mycomparator implements Comparator<EcalendarTableDataBean> {
        @Override
        public int compare(EcalendarTableDataBean arg0, EcalendarTableDataBean arg1) {
            // Minutes since midnight: 9:30 gives 570 and 10:05 gives 605, so the 9:30 record sorts
            // first.
            int arg0HourMinInt = arg0.shour * 60 + arg0.sminute;
            int arg1HourMinInt = arg1.shour * 60 + arg1.sminute;
            if (arg0HourMinInt < arg1HourMinInt)
                return -1;
            else if (arg0HourMinInt > arg1HourMinInt)
                return 1;
            else
                return 0;
        }
    }
}
