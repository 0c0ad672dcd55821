/*
 * Holds an anniversary entry built on EcalendarTableDataBean: start fields (s-prefixed), reminder
 * fields (n-prefixed), a place made of x, y, address and mapPicPath, and a people array.
 * getInitTime sets defaults for a new entry. getReminderTime copies timing from another bean and
 * subtracts the advance to get the reminder moment. getAdvanceTime and getAlarmName turn a picker
 * index or an advance into seconds or a label, and beanToAnniversaryString and
 * stringToAnniversaryBean move people and place as one JSON text.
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

public class EcalendarTableAnniversary extends EcalendarTableDataBean {
    public String address;
    public double x;
    public double y;
    public String mapPicPath = "";
    /**
     * Null until stringToAnniversaryBean reads an array; while it is null, JSONObject.put drops
     * the peoples key from beanToAnniversaryString's output.
     */
    public JSONArray itemsPeople = null;

    public EcalendarTableAnniversary() {
        this.x = 0.0d;
        this.y = 0.0d;
        this.address = "";
        this.lineType = 2;
    }

    /**
     * names[0] is used whenever isRing is 0; otherwise advances of 0, one, two, three, seven,
     * fifteen and thirty days pick names[1] to names[7], in the same order as getAdvanceTime's
     * indexes. Any other advance gives an empty string.
     */
    public String getAlarmName(long advance, String[] names) {
        return this.isRing == 0 ? names[0] : advance == 0 ? names[1] : advance == 86400 ? names[2] : advance == 172800 ? names[3] : advance == 259200 ? names[4] : advance == 604800 ? names[5] : advance == 1296000 ? names[6] : advance == 2592000 ? names[7] : "";
    }

    /**
     * An all-zero date means today from the device clock; any other triple is stored as given. The
     * start time is fixed at 10:00, and the n-fields are set to today at 10:00 rather than derived
     * from the advance; getReminderTime computes those.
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
     * Null or empty input leaves the place as it was. Keys are read in order, so a missing key
     * stops the parse with the earlier fields already overwritten and the later ones unchanged.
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
     * Copies timing from bean, then sets the n-fields to the start moment minus the advance.
     * advance is copied only when bean.isRing is nonzero, so a bean with ringing off leaves this
     * object's earlier advance in place.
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
        // With isNormal 1 the s-fields are used directly as a Calendar date (month reduced by one
        // because Calendar months start at 0); with isRing 0 this branch returns before touching
        // the n-fields.
        if (isNormal == 1) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(this.syear, this.smonth - 1, this.sdate, this.shour, this.sminute);
            if (this.isRing != 0) {
                long advance = this.advance;
                // Each listed advance moves the date back by whole days, and any other value
                // leaves it unchanged. For example, a start on the 2nd at 10:00 with advance
                // 172800 lands on the last day of the previous month at 10:00.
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
                    }
                }
                this.nyear = calendar.get(Calendar.YEAR);
                this.nmonth = calendar.get(Calendar.MONTH) + 1;
                this.ndate = calendar.get(Calendar.DATE);
                this.nhour = calendar.get(Calendar.HOUR_OF_DAY);
                this.nminute = calendar.get(Calendar.MINUTE);
                return;
            }
            return;
        } else {
            // Other isNormal values pass the s-fields through nongliToGongli to get a Calendar
            // date and shift it only when isRing is nonzero. The result is converted back with
            // calGongliToNongli, so the n-fields share the s-fields' form and are always
            // rewritten.
            Calendar calendar = Calendar.getInstance();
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
                    }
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
     * With isNormal 1 the output is the date parts joined by dashes, leaving out the year when
     * syear is 0. Otherwise a zero month or date gives an empty string; any other values give
     * syear, the str_year text, and the lunarMonth and lunarDate entries at smonth - 1 and sdate -
     * 1.
     */
    public String getYearAndMonth() {
        int isNormal = this.isNormal;
        return isNormal == 1 ? this.syear == 0 ? CalendarUtils.formatTwoDigits(this.smonth) + "-" + CalendarUtils.formatTwoDigits(this.sdate) : this.syear + "-" + CalendarUtils.formatTwoDigits(this.smonth) + "-" + CalendarUtils.formatTwoDigits(this.sdate) : (this.smonth == 0 || this.sdate == 0) ? "" : this.syear + ApplicationManager.appContext.getResources().getString(R.string.str_year) + CnNongLiManager.lunarMonth[this.smonth - 1] + CnNongLiManager.lunarDate[this.sdate - 1];
    }

    /**
     * Index 1 is 0 seconds, and 2 to 7 are one, two, three, seven, fifteen and thirty days at
     * 86400 seconds each; any other index also returns 0.
     */
    public long getAdvanceTime(int i) {
        if (i == 1) {
            return 0L;
        }
        if (i == 2) {
            return 86400L;
        }
        if (i == 3) {
            return 172800L;
        }
        if (i == 4) {
            return 259200L;
        }
        if (i == 5) {
            return 604800L;
        }
        if (i == 6) {
            return 1296000L;
        }
        return i == 7 ? 2592000L : 0L;
    }

    public String beanToAnniversaryString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("peoples", this.itemsPeople);
            jsonObject.put("place", getLocationString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject + "";
    }

    public void clearPlace() {
        this.x = 0.0d;
        this.y = 0.0d;
        this.address = "";
        this.mapPicPath = "";
    }

    /**
     * Reverses beanToAnniversaryString. place is read before peoples, so a text lacking the array
     * still restores the place, and itemsPeople then keeps its old value.
     */
    public void stringToAnniversaryBean(String str) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            getLocationToBean(jsonObject.getString("place"));
            this.itemsPeople = jsonObject.getJSONArray("peoples");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
