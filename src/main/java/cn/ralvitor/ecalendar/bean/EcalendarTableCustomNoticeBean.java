/*
 * Holds a custom notice on EcalendarTableDataBean with a place (x, y, address, mapPicPath) and a
 * people array, and overrides stringToBean and beanToString to carry both as one JSON text.
 * getAdvanceTime and getAdvanceIndex convert in both directions between a picker index and an
 * advance in seconds, and getAlarmName labels the same index. getReminderTime derives the reminder
 * moment from the start and the advance, and editedContent flattens the editable fields into one
 * string.
 */
package cn.ralvitor.ecalendar.bean;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcalendarTableCustomNoticeBean extends EcalendarTableDataBean {
    public String address;
    public String mapPicPath;
    public double x;
    public double y;
    public JSONArray itemsPeople = null;

    public EcalendarTableCustomNoticeBean() {
        this.mapPicPath = "";
        this.x = 0.0d;
        this.y = 0.0d;
        this.address = "";
        this.lineType = 5;
    }

    /**
     * Inverse of getAdvanceTime: advance 1800 gives 4, and getAdvanceTime(4) gives 1800 back.
     * isRing 0 gives 0 whatever the advance, and an advance outside the seven listed values also
     * gives 0.
     */
    public int getAdvanceIndex(long advance) {
        if (this.isRing == 0) {
            return 0;
        }
        if (advance == 0) {
            return 1;
        }
        if (advance == 300) {
            return 2;
        }
        if (advance == 600) {
            return 3;
        }
        if (advance == 1800) {
            return 4;
        }
        if (advance == 3600) {
            return 5;
        }
        if (advance == 86400) {
            return 6;
        }
        return advance == 259200 ? 7 : 0;
    }

    /**
     * Picks names by the same index getAdvanceIndex returns, but an unlisted advance gives an
     * empty string instead of names[0].
     */
    public String getAlarmName(long advance, String[] names) {
        return this.isRing == 0 ? names[0] : advance == 0 ? names[1] : advance == 300 ? names[2] : advance == 600 ? names[3] : advance == 1800 ? names[4] : advance == 3600 ? names[5] : advance == 86400 ? names[6] : advance == 259200 ? names[7] : "";
    }

    /**
     * Same defaults as the other beans: today for an all-zero date, and 10:00 for both start and
     * reminder.
     */
    public void getInitTime(int syear, int smonth, int sdate, long advance, int cycle, int isRing) {
        Calendar calendar = Calendar.getInstance();
        if (syear == 0 && smonth == 0 && sdate == 0) {
            this.syear = calendar.get(Calendar.YEAR);
            this.smonth = calendar.get(Calendar.MONTH) + 1;
            this.sdate = calendar.get(Calendar.DATE);
        } else {
            this.syear = syear;
            this.smonth = smonth;
            this.sdate = sdate;
        }
        this.shour = 10;
        this.sminute = 0;
        this.nyear = calendar.get(Calendar.YEAR);
        this.nmonth = calendar.get(Calendar.MONTH) + 1;
        this.ndate = calendar.get(Calendar.DATE);
        this.nhour = 10;
        this.nminute = 0;
        this.isRing = isRing;
        this.advance = advance;
        this.cycle = cycle;
        this.flag = 5;
        this.isSyn = 0;
    }

    public JSONObject getLocationString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("x", this.x);
            jsonObject.put("y", this.y);
            jsonObject.put("address", this.address);
            jsonObject.put("mapPicPath", this.mapPicPath);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Null or empty text leaves the place unchanged; a missing key stops the reads after the
     * fields already set.
     */
    public void getLocationToBean(String str) {
        if (str == null || "".equals(str)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(str);
            this.x = jsonObject.getDouble("x");
            this.y = jsonObject.getDouble("y");
            this.address = jsonObject.getString("address");
            this.mapPicPath = jsonObject.getString("mapPicPath");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies timing from bean and sets the n-fields to the start moment minus the advance. The
     * shift here does not look at isRing, so a bean with ringing off still gets a shifted
     * reminder. It uses the advance this object already held, since advance is copied only from a
     * bean whose isRing is nonzero.
     */
    public void getReminderTime(EcalendarTableDataBean bean) {
        this.syear = bean.syear;
        this.smonth = bean.smonth;
        this.sdate = bean.sdate;
        this.shour = bean.shour;
        this.sminute = bean.sminute;
        this.isNormal = bean.isNormal;
        this.cycle = bean.cycle;
        this.cycleWeek = bean.cycleWeek;
        if (bean.isRing != 0) {
            this.advance = bean.advance;
        }
        this.isRing = bean.isRing;
        int isNormal = this.isNormal;
        if (isNormal == 1) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(this.syear, this.smonth - 1, this.sdate, this.shour, this.sminute);
            long advance = this.advance;
            if (advance != 0) {
                if (advance == 300) {
                    calendar.add(Calendar.MINUTE, -5);
                } else if (advance == 600) {
                    calendar.add(Calendar.MINUTE, -10);
                } else if (advance == 1800) {
                    calendar.add(Calendar.MINUTE, -30);
                } else if (advance == 3600) {
                    // An hour is taken as 60 minutes; for example, a start at 00:30 moves to 23:30
                    // on the previous day.
                    calendar.add(Calendar.MINUTE, -60);
                } else if (advance == 86400) {
                    calendar.add(Calendar.DATE, -1);
                } else if (advance == 259200) {
                    calendar.add(Calendar.DATE, -3);
                }
            }
            this.nyear = calendar.get(Calendar.YEAR);
            this.nmonth = calendar.get(Calendar.MONTH) + 1;
            this.ndate = calendar.get(Calendar.DATE);
            this.nhour = calendar.get(Calendar.HOUR_OF_DAY);
            this.nminute = calendar.get(Calendar.MINUTE);
            return;
        } else {
            // Other isNormal values go through nongliToGongli for the Calendar date and apply the
            // same shift. The result is converted back with calGongliToNongli so the n-fields
            // match the s-fields' form.
            Calendar calendar = Calendar.getInstance();
            long[] nongliToGongli = new CnNongLiManager().nongliToGongli(this.syear, this.smonth, this.sdate, false);
            calendar.set((int) nongliToGongli[0], ((int) nongliToGongli[1]) - 1, (int) nongliToGongli[2], this.shour, this.sminute);
            long advance = this.advance;
            if (advance != 0) {
                if (advance == 300) {
                    calendar.add(Calendar.MINUTE, -5);
                } else if (advance == 600) {
                    calendar.add(Calendar.MINUTE, -10);
                } else if (advance == 1800) {
                    calendar.add(Calendar.MINUTE, -30);
                } else if (advance == 3600) {
                    calendar.add(Calendar.MINUTE, -60);
                } else if (advance == 86400) {
                    calendar.add(Calendar.DATE, -1);
                } else if (advance == 259200) {
                    calendar.add(Calendar.DATE, -3);
                }
            }
            long[] calGongliToNongli = new CnNongLiManager().calGongliToNongli(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
            this.nyear = (int) calGongliToNongli[0];
            this.nmonth = (int) calGongliToNongli[1];
            this.ndate = (int) calGongliToNongli[2];
            this.nhour = calendar.get(Calendar.HOUR_OF_DAY);
            this.nminute = calendar.get(Calendar.MINUTE);
        }
    }

    /**
     * Same output as the anniversary bean: syear 0 drops the year only in the isNormal 1 form.
     */
    public String getYearAndMonth() {
        int isNormal = this.isNormal;
        return isNormal == 1 ? this.syear == 0 ? CalendarUtils.formatTwoDigits(this.smonth) + "-" + CalendarUtils.formatTwoDigits(this.sdate) : this.syear + "-" + CalendarUtils.formatTwoDigits(this.smonth) + "-" + CalendarUtils.formatTwoDigits(this.sdate) : (this.smonth == 0 || this.sdate == 0) ? "" : this.syear + ApplicationManager.appContext.getResources().getString(R.string.str_year) + CnNongLiManager.lunarMonth[this.smonth - 1] + CnNongLiManager.lunarDate[this.sdate - 1];
    }

    /**
     * Index 1 is 0, and 2 to 7 are 300, 600, 1800, 3600, 86400 and 259200 seconds; other indexes
     * return 0.
     */
    public long getAdvanceTime(int i) {
        if (i == 1) {
            return 0L;
        }
        if (i == 2) {
            return 300L;
        }
        if (i == 3) {
            return 600L;
        }
        if (i == 4) {
            return 1800L;
        }
        if (i == 5) {
            return 3600L;
        }
        if (i == 6) {
            return 86400L;
        }
        return i == 7 ? 259200L : 0L;
    }

    /**
     * Reverses beanToString. The place is restored before peoples is read, so a text without the
     * array keeps itemsPeople unchanged.
     */
    @Override // cn.ralvitor.ecalendar.bean.EcalendarTableDataBean
    public void stringToBean(String str) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            getLocationToBean(jsonObject.getString("place"));
            this.itemsPeople = jsonObject.getJSONArray("peoples");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts itemsPeople under "peoples" and the place object under "place"; a null itemsPeople
     * leaves the peoples key out.
     */
    @Override // cn.ralvitor.ecalendar.bean.EcalendarTableDataBean
    public String beanToString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("peoples", this.itemsPeople);
            jsonObject.put("place", getLocationString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject + "";
    }

    /** What a notice editor can change: title, date, time, advance, repeat, people and place. */
    public String editedContent() {
        // Joins the fields with | and appends the JSON from beanToString, so comparing two results
        // compares these fields and that JSON text together. Numbers are not padded: smonth 3,
        // sdate 7, shour 9 and sminute 5 appear as 3-7 9:5.
        return title + "|" + isNormal + "|" + syear + "-" + smonth + "-" + sdate + " " + shour + ":" + sminute + "|"
                + advance + "|" + cycle + "|" + cycleWeek + "|" + beanToString();
    }

    /**
     * Resets the place to its constructor values; itemsPeople is not touched.
     */
    public void clearPlace() {
        this.x = 0.0d;
        this.y = 0.0d;
        this.address = "";
        this.mapPicPath = "";
    }
}
