/*
 * Extends the shared calendar record with display data for a reminder: category name and icon, the
 * next occurrence's date and time, the day gap and a colour. The copy constructor takes the
 * persisted fields from a base record. beanToString adds the extra fields to the base JSON, and
 * stringToBean reads them back with defaults for missing keys. getNextYearAndMonth formats the
 * next occurrence as a solar or lunar date, and getOtherInfoFromData and getColor read the colour,
 * and the all-day flag, from the record's data JSON.
 */
package cn.ralvitor.ecalendar.bean;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.tools.systemcalendar.SystemCalendarEvent;

import org.json.JSONObject;

public class EcalendarTableNoticeBean extends EcalendarTableDataBean implements Cloneable {
    public EcalendarTableNoticeBean() {
    }

    /**
     * Copies only the listed base fields; display fields such as catName, color and the next
     * values keep their defaults until set separately.
     */
    public EcalendarTableNoticeBean(EcalendarTableDataBean table) {
        this.id = table.id;
        this.sid = table.sid;
        this.flag = table.flag;
        this.isSyn = table.isSyn;
        this.tx = table.tx;
        this.lineType = table.lineType;
        this.title = table.title;
        this.note = table.note;
        this.catId = table.catId;
        this.isRing = table.isRing;
        this.ring = table.ring;
        this.isNormal = table.isNormal;
        this.syear = table.syear;
        this.smonth = table.smonth;
        this.sdate = table.sdate;
        this.shour = table.shour;
        this.sminute = table.sminute;
        this.nyear = table.nyear;
        this.nmonth = table.nmonth;
        this.ndate = table.ndate;
        this.nhour = table.nhour;
        this.nminute = table.nminute;
        this.advance = table.advance;
        this.cycle = table.cycle;
        this.cycleWeek = table.cycleWeek;
        this.data = table.data;
        this.otherData = table.otherData;
        this.time = table.time;
    }

    public String catName = "";
    public int catIcon = R.drawable.icon;
    public boolean isNextLeapMonth = false;
    public int jiangeDays = 0;
    public int nextYear;
    public int nextMonth;
    public int nextDate;
    public int nextHour;
    public int nextMinute;
    public String nextString = "";
    public String color = "";
    public int colorIntValue = R.color.blue;
    public SystemCalendarEvent event = null;//对应的系统日程
    public boolean isOneDayFirstEvent = false;//是否为当天的第一个事件
    public String fromAccountType = "";
    public String nongliDataInfo = "";
    public boolean isMark2Tomorrow = false;

    @Override
    public String beanToString() {
        JSONObject jsonObject = null;
        try {
            // If the base string is not valid JSON, jsonObject stays null and the method returns
            // ""; a failure after that returns the keys added so far.
            jsonObject = new JSONObject(super.beanToString());
            jsonObject.put("catName", catName);
            jsonObject.put("catIcon", catIcon);
            jsonObject.put("nextYear", nextYear);
            jsonObject.put("nextMonth", nextMonth);
            jsonObject.put("nextDate", nextDate);
            jsonObject.put("nextHour", nextHour);
            jsonObject.put("nextMinute", nextMinute);
            jsonObject.put("jiangeDays", jiangeDays);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject == null ? "" : jsonObject.toString();
    }

    public String getNextYearAndMonth() {
        String dateString = "";
        // isNormal 1 gives a dash-separated year, month and day, with month and day passed through
        // CalendarUtils.twoDigits; any other value builds a lunar label.
        if (this.isNormal == 1) {
            dateString += nextYear + "-";
            dateString += CalendarUtils.twoDigits(nextMonth) + "-";
            dateString += CalendarUtils.twoDigits(nextDate);
        } else {
            // The lunar arrays are indexed from zero, so nextMonth 1 and nextDate 1 read the first
            // entries; when the start month or day is 0 the label is skipped and "" is returned.
            if (this.smonth != 0 && this.sdate != 0) {
                dateString += nextYear
                        + ApplicationManager.instance.getResources().getString(R.string.str_year)
                        + (isNextLeapMonth ? ApplicationManager.instance.getResources().getString(R.string.run) : "")
                        + CnNongLiManager.lunarMonth[nextMonth - 1]
                        + CnNongLiManager.lunarDate[nextDate - 1];
            }

        }

        return dateString;
    }

    /******************************
     * 得到日历表表中每个Json类型数据的详细信息
     ********************************************/
    public void getOtherInfoFromData(String data) {
        // Empty input leaves color and isAllDayTask unchanged; a parsed object without color falls
        // back to #ffb31a and without isAllDayTask to false.
        if (data == null || (data != null && data.equals("")))
            return;
        try {
            JSONObject dateText = new JSONObject(data);
            color = dateText.has("color") ? dateText.getString("color") : "#ffb31a";
            isAllDayTask = dateText.has("isAllDayTask") ? dateText.getBoolean("isAllDayTask") : false;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same colour rule as getOtherInfoFromData, but isAllDayTask is left alone.
     */
    public void getColor(String data) {
        if (data == null || (data != null && data.equals("")))
            return;
        try {
            JSONObject dateText = new JSONObject(data);
            color = dateText.has("color") ? dateText.getString("color") : "#ffb31a";
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void stringToBean(String infoString) {
        if (infoString == null || infoString != null && infoString.equals("")) {
            return;
        }
        // The base fields are read first from the same JSON; the keys below match those
        // beanToString writes, defaulting to 0 for numbers and R.drawable.icon for the icon.
        super.stringToBean(infoString);
        try {
            JSONObject dataJson = new JSONObject(infoString);
            catName = dataJson.has("catName") ? dataJson.getString("catName") : "";
            catIcon = dataJson.has("catIcon") ? dataJson.getInt("catIcon") : R.drawable.icon;
            nextYear = dataJson.has("nextYear") ? dataJson.getInt("nextYear") : 0;
            nextMonth = dataJson.has("nextMonth") ? dataJson.getInt("nextMonth") : 0;
            nextDate = dataJson.has("nextDate") ? dataJson.getInt("nextDate") : 0;
            nextHour = dataJson.has("nextHour") ? dataJson.getInt("nextHour") : 0;
            nextMinute = dataJson.has("nextMinute") ? dataJson.getInt("nextMinute") : 0;
            jiangeDays = dataJson.has("jiangeDays") ? dataJson.getInt("jiangeDays") : 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
