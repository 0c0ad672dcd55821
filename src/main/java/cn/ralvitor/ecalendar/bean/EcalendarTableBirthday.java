/*
 * Holds a birthday entry on EcalendarTableDataBean with one contact (name, icon, phone), plus
 * fields such as astroName and a Bitmap that only the constructor sets here.
 * BeantoPeopleJsonString and beanToBirthdayString write the contact as JSON, and
 * stirngToBirthdayBean and jsonStringToPeopleBean read it back. getContact and
 * getContactlJsonArray use a one-element array form. getInitTime and getInitTimeNongli set
 * defaults for a new entry, and getReminderTime derives the reminder moment, allowing syear 0 for
 * an entry without a year.
 */
package cn.ralvitor.ecalendar.bean;

import android.graphics.Bitmap;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcalendarTableBirthday extends EcalendarTableDataBean {
    public String astroName;
    public Bitmap bmp;
    public String icon;
    public String name;
    public String phone;
    public String zhouNianSui;

    public EcalendarTableBirthday() {
        this.name = "";
        this.icon = "";
        this.phone = "";
        this.bmp = null;
        this.astroName = "";
        this.zhouNianSui = "";
        this.lineType = 2;
    }

    /**
     * Object form of the contact with the keys name, icon and phone.
     */
    public JSONObject BeantoPeopleJsonString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", this.name);
            jsonObject.put("icon", this.icon);
            jsonObject.put("phone", this.phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Nests the contact object under "peoples"; stirngToBirthdayBean expects exactly this shape.
     */
    public String beanToBirthdayString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("peoples", BeantoPeopleJsonString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Only the first array element is read; null, empty text or an empty array clear all three
     * fields. Because the exception is only printed, text that fails to parse, or an element
     * missing a key, leaves the fields from that point on as they were.
     */
    public void getContact(String str) {
        if (str == null || str.equals("")) {
            this.name = "";
            this.phone = "";
            this.icon = "";
            return;
        }
        try {
            JSONArray jsonArray = new JSONArray(str);
            if (jsonArray.length() > 0) {
                JSONObject contact = jsonArray.getJSONObject(0);
                this.name = contact.getString("name");
                this.phone = contact.getString("phone");
                this.icon = contact.getString("icon");
            } else {
                this.name = "";
                this.phone = "";
                this.icon = "";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the contact in a one-element array.
     */
    public JSONArray getContactlJsonArray() {
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", this.name);
            jsonObject.put("phone", this.phone);
            jsonObject.put("iconPath", this.icon);
            jsonArray.put(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * Same defaults as the anniversary bean's getInitTime: today when the date is all zero, and
     * 10:00 for both start and reminder.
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

    /**
     * The given date, or today when all three parts are zero, goes through calGongliToNongli, and
     * the result fills the s-fields. isNormal is set to 0, so getReminderTime and getYearAndMonth
     * take their non-1 branch. The n-fields still get today's plain Calendar date.
     */
    public void getInitTimeNongli(int year, int month, int date, long advance, int cycle, int isRing) {
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        int currentDate = calendar.get(Calendar.DATE);
        if (year == 0 && month == 0 && date == 0) {
            long[] calGongliToNongli = new CnNongLiManager().calGongliToNongli(currentYear, currentMonth, currentDate);
            this.syear = (int) calGongliToNongli[0];
            this.smonth = (int) calGongliToNongli[1];
            this.sdate = (int) calGongliToNongli[2];
        } else {
            long[] calGongliToNongli = new CnNongLiManager().calGongliToNongli(year, month, date);
            this.syear = (int) calGongliToNongli[0];
            this.smonth = (int) calGongliToNongli[1];
            this.sdate = (int) calGongliToNongli[2];
        }
        this.shour = 10;
        this.sminute = 0;
        this.isNormal = 0;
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

    /**
     * Copies timing from bean and sets the n-fields to the start moment minus the advance.
     * originalYear keeps bean's syear, where 0 marks an entry without a year: that entry is
     * computed against the current year, syear is restored to 0 on every path, and nyear is set to
     * 0 wherever it is computed.
     */
    public void getReminderTime(EcalendarTableDataBean bean) {
        int originalYear = bean.syear;
        this.syear = originalYear;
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
            // Calendar.set needs a real year, so a yearless entry borrows the current one; for
            // example month 2, date 29 in a non-leap year rolls over to the 1st of month 3.
            if (originalYear == 0) {
                this.syear = calendar.get(Calendar.YEAR);
            }
            calendar.set(this.syear, this.smonth - 1, this.sdate, this.shour, this.sminute);
            if (this.isRing != 0) {
                long advance = this.advance;
                if (advance != 0) {
                    // Seconds become Calendar shifts: day multiples move DATE, 3600
                    // moves HOUR_OF_DAY, and 1800, 600 and 300 move MINUTE. For example,
                    // a start of 00:05 with advance 600 lands at 23:55 the day before.
                    if (advance == 86400) {
                        calendar.add(Calendar.DATE, -1);
                    } else if (advance == 172800) {
                        calendar.add(Calendar.DATE, -2);
                    } else if (advance == 259200) {
                        calendar.add(Calendar.DATE, -3);
                    } else if (advance == 604800) {
                        calendar.add(Calendar.DATE, -7);
                    } else if (advance == 1296000) {
                        calendar.add(Calendar.DATE, -15);
                    } else if (advance == 2592000) {
                        calendar.add(Calendar.DATE, -30);
                    } else if (advance == 3600) {
                        calendar.add(Calendar.HOUR_OF_DAY, -1);
                    } else if (advance == 1800) {
                        calendar.add(Calendar.MINUTE, -30);
                    } else if (advance == 600) {
                        calendar.add(Calendar.MINUTE, -10);
                    } else if (advance == 300) {
                        calendar.add(Calendar.MINUTE, -5);
                    }
                }
                // A yearless entry keeps 0 as its reminder year, while the month, date and time
                // come from the shifted Calendar.
                this.nyear = calendar.get(Calendar.YEAR);
                if (originalYear == 0) {
                    this.nyear = 0;
                    this.syear = 0;
                }
                this.nmonth = calendar.get(Calendar.MONTH) + 1;
                this.ndate = calendar.get(Calendar.DATE);
                this.nhour = calendar.get(Calendar.HOUR_OF_DAY);
                this.nminute = calendar.get(Calendar.MINUTE);
                return;
            }
            // With ringing off, the n-fields stay as they were and only the borrowed year is
            // undone.
            if (originalYear == 0) {
                this.syear = 0;
            }
            return;
        } else {
            // Other isNormal values convert the s-fields through nongliToGongli, with the borrowed
            // current year applied first. The Calendar is shifted only when isRing is nonzero, and
            // the result is converted back with calGongliToNongli, so the n-fields are always
            // rewritten in the s-fields' form.
            Calendar calendar = Calendar.getInstance();
            if (originalYear == 0) {
                this.syear = calendar.get(Calendar.YEAR);
            }
            long[] nongliToGongli = new CnNongLiManager().nongliToGongli(this.syear, this.smonth, this.sdate, false);
            calendar.set((int) nongliToGongli[0], ((int) nongliToGongli[1]) - 1, (int) nongliToGongli[2], this.shour, this.sminute);
            if (this.isRing != 0) {
                long advance = this.advance;
                if (advance != 0) {
                    if (advance == 86400) {
                        calendar.add(Calendar.DATE, -1);
                    } else if (advance == 172800) {
                        calendar.add(Calendar.DATE, -2);
                    } else if (advance == 259200) {
                        calendar.add(Calendar.DATE, -3);
                    } else if (advance == 604800) {
                        calendar.add(Calendar.DATE, -7);
                    } else if (advance == 1296000) {
                        calendar.add(Calendar.DATE, -15);
                    } else if (advance == 2592000) {
                        calendar.add(Calendar.DATE, -30);
                    } else if (advance == 3600) {
                        calendar.add(Calendar.HOUR_OF_DAY, -1);
                    } else if (advance == 1800) {
                        calendar.add(Calendar.MINUTE, -30);
                    } else if (advance == 600) {
                        calendar.add(Calendar.MINUTE, -10);
                    } else if (advance == 300) {
                        calendar.add(Calendar.MINUTE, -5);
                    }
                }
            }
            long[] calGongliToNongli = new CnNongLiManager().calGongliToNongli(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
            this.nyear = (int) calGongliToNongli[0];
            if (originalYear == 0) {
                this.nyear = 0;
                this.syear = 0;
            }
            this.nmonth = (int) calGongliToNongli[1];
            this.ndate = (int) calGongliToNongli[2];
            this.nhour = calendar.get(Calendar.HOUR_OF_DAY);
            this.nminute = calendar.get(Calendar.MINUTE);
        }
    }

    /**
     * Works like the other beans' version, except that when isNormal is not 1, a zero syear drops
     * the year and the str_year text, leaving only the lunarMonth and lunarDate entries. A zero
     * month or date still returns an empty string.
     */
    public String getYearAndMonth() {
        int isNormal = this.isNormal;
        return isNormal == 1 ? this.syear == 0 ? CalendarUtils.formatTwoDigits(this.smonth) + "-" + CalendarUtils.formatTwoDigits(this.sdate) : this.syear + "-" + CalendarUtils.formatTwoDigits(this.smonth) + "-" + CalendarUtils.formatTwoDigits(this.sdate) : (this.smonth == 0 || this.sdate == 0) ? "" : this.syear == 0 ? CnNongLiManager.lunarMonth[this.smonth - 1] + CnNongLiManager.lunarDate[this.sdate - 1] : this.syear + ApplicationManager.appContext.getResources().getString(R.string.str_year) + CnNongLiManager.lunarMonth[this.smonth - 1] + CnNongLiManager.lunarDate[this.sdate - 1];
    }

    /**
     * Reads the object written by BeantoPeopleJsonString. Null or empty text changes nothing, and
     * a missing key stops the reads after the fields already set.
     */
    public void jsonStringToPeopleBean(String str) {
        if (str == null || str.equals("")) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(str);
            this.name = jsonObject.getString("name");
            this.icon = jsonObject.getString("icon");
            this.phone = jsonObject.getString("phone");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for null or empty text and this object otherwise, even when parsing fails. The
     * peoples value is read as a string and parsed again by jsonStringToPeopleBean.
     */
    public EcalendarTableBirthday stirngToBirthdayBean(String str) {
        if (str == null || str.equals("")) {
            return null;
        }
        try {
            jsonStringToPeopleBean(new JSONObject(str).getString("peoples"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Index 1 is 0, and 2 to 7 are 300, 600, 1800, 3600, 86400 and 259200 seconds, each of which
     * getReminderTime shifts by; any other index returns 0.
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
}
