/*
 * Models a task or meeting on top of the shared calendar record: contacts, a map place, an end
 * time, colour, cover, SMS flag and a reference to other data. beanDataToString packs these into
 * one JSON string built from beantoPlaceJsonString, beantoNDateJsonString and refer.
 * stirngToBeanData reverses it, handing the place to jsonStringToPlace, the end time to
 * jsonStringToNDate and the reference to setReferDataFromJSON. initTime sets the start and the
 * alarm time derived from the advance, and getEndTime derives a default end one hour later. clear
 * and clearPlace reset the bean for reuse.
 */
package cn.ralvitor.ecalendar.bean;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.BeanFactory;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.tools.systemcalendar.SystemCalendarEvent;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcalendarTableTaskAndMeetingBean extends EcalendarTableDataBean {

    /**
     * Raw contact objects as stored; stirngToBeanData rebuilds contactsStr from their name values.
     */
    public JSONArray contacts = new JSONArray();//联系人
    public StringBuffer contactsStr = new StringBuffer();//人名字符串，方便显示

    public double x = 0;
    public double y = 0;
    public String address = "";
    public String mapPicPath = "";//地图图片路径
    public String timezone;//时区

    public boolean isSmsNotice = false;//是否短信提醒

    public int eyear = 0;//结束时间
    public int emonth = 0;
    public int edate = 0;
    public int ehour = 0;
    public int eminute = 0;
    public String calendarAccount;
    public String groupName;
    public int endTime_jiangedays;
    public int colorIntValue;

    public String color = "";
    public String cover = "";
    public SystemCalendarEvent event;//系统原始日程事件
    //引用数据
    public String refType = "";
    public String refUid = "";
    public String refDataId = "";
    public JSONObject refer;
    public long calendarId = -1;//服务器的某日程事件的主日历ID
    public String endTime = "";
    public Uri mUri;//系统日历的uri

    /**
     * Writes the three ref fields into refer, creating it if needed; beanDataToString includes
     * refer only when it is non-null, so call this after changing the ref fields.
     */
    public void buildReferData() {
        if (refer == null)
            refer = new JSONObject();
        try {
            refer.put("ref_type", refType);
            refer.put("ref_user_id", refUid);
            refer.put("ref_data_id", refDataId);
        } catch (JSONException e) {

            e.printStackTrace();
        }


    }

    /**
     * Default record kind is lineType 3 with sub_catid 1000; clear restores lineType 3 but does
     * not touch sub_catid.
     */
    public EcalendarTableTaskAndMeetingBean() {
        this.sub_catid = 1000;
        this.lineType = 3;
    }

    /**
     * Resets schedule, alarm and text fields to empty values, with id and catId at -1 and isNormal
     * at 1, then empties the place through clearPlace.
     */
    public void clear() {
        advance = 0;
        catId = -1;
        color = "";
        cover = "";
        contacts = new JSONArray();
        cycle = 0;
        cycleWeek = 0;
        data = "";
        edate = 0;
        ehour = 0;
        eminute = 0;
        emonth = 0;
        eyear = 0;
        flag = 0;
        id = -1;
        isAllDayTask = false;
        isNeedShowNow = false;
        isNeedShowTime = false;
        isNormal = 1;
        isRing = 0;
        isSmsNotice = false;
        isSyn = 0;
        lineType = 3;
        ndate = 0;
        nhour = 0;
        nminute = 0;
        nmonth = 0;
        note = "";
        noteLabelName = "";
        nyear = 0;
        otherData = "";
        ring = "";
        sdate = 0;
        shour = 0;
        sid = "";
        sminute = 0;
        smonth = 0;
        syear = 0;
        time = 0;
        timezone = "";
        title = "";
        tx = 0;
        clearPlace();
    }

    public void clearPlace() {
        x = 0;
        y = 0;
        address = "";
        mapPicPath = "";
    }

    public JSONObject beantoPlaceJsonString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("x", x);
            jsonObject.put("y", y);
            jsonObject.put("address", address);
            jsonObject.put("mapPicPath", mapPicPath);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public JSONObject beantoNDateJsonString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("year", eyear);
            jsonObject.put("month", emonth);
            jsonObject.put("date", edate);
            jsonObject.put("hour", ehour);
            jsonObject.put("minute", eminute);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Keys here match what stirngToBeanData reads: peoples, place, isSmsNotice, nDate,
     * isAllDayTask, color, cover and the optional refer.
     */
    public String beanDataToString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("peoples", this.contacts);

            jsonObject.put("place", beantoPlaceJsonString());

            jsonObject.put("isSmsNotice", isSmsNotice);
            jsonObject.put("nDate", beantoNDateJsonString());
            jsonObject.put("isAllDayTask", isAllDayTask);
            jsonObject.put("color", color);
            jsonObject.put("cover", cover);
            if (refer != null)
                jsonObject.put("refer", refer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject + "";

    }

    /**
     * x and y are read as strings so an empty value maps to 0; a value that cannot be parsed as a
     * number stops the method there, leaving the remaining place fields as they were.
     */
    public void jsonStringToPlace(String place) {
        if (place == null || place.equals(""))
            return;
        try {
            JSONObject jsonObject = new JSONObject(place);
            if (jsonObject.has("x")) {
                String tempX = jsonObject.getString("x");
                if (!TextUtils.isEmpty(tempX))
                    x = Double.parseDouble(tempX);
                else
                    x = 0;
            }
            if (jsonObject.has("y")) {
                String tempY = jsonObject.getString("y");
                if (!TextUtils.isEmpty(tempY))
                    y = Double.parseDouble(tempY);
                else
                    y = 0;
            }
            address = jsonObject.has("address") ? jsonObject.getString("address") : "";
            mapPicPath = jsonObject.has("mapPicPath") ? jsonObject.getString("mapPicPath") : "";
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the end to the start plus 60 minutes and lets Calendar carry over, so a 23:30 start
     * gives 00:30 on the next day; month fields are 1-based here and 0-based in Calendar, hence
     * the -1 and +1.
     */
    public void getEndTime() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, syear);
        c.set(Calendar.MONTH, smonth - 1);
        c.set(Calendar.DAY_OF_MONTH, sdate);
        c.set(Calendar.HOUR_OF_DAY, shour);
        c.set(Calendar.MINUTE, sminute);
        c.add(Calendar.MINUTE, 60);
        eyear = c.get(Calendar.YEAR);
        emonth = c.get(Calendar.MONTH) + 1;
        edate = c.get(Calendar.DATE);
        ehour = c.get(Calendar.HOUR_OF_DAY);
        eminute = c.get(Calendar.MINUTE);


    }

    public void jsonStringToNDate(JSONObject jsonObject, Context context) {
        // With no end object the end equals the start, and endTime and endTime_jiangedays keep
        // their previous values.
        if (jsonObject == null || "".equals(jsonObject.toString())) {
            eyear = syear;
            emonth = smonth;
            edate = sdate;
            ehour = shour;
            eminute = sminute;
            return;
        }
        try {
            eyear = jsonObject.getInt("year");
            emonth = jsonObject.getInt("month");
            edate = jsonObject.getInt("date");
            ehour = jsonObject.getInt("hour");
            eminute = jsonObject.getInt("minute");
            endTime = CalendarUtils.formatTime(ehour, eminute);
            CnNongLiManager manager = new CnNongLiManager();
            // 第7项为是否闰月
            int isRunMonth = (int) manager.calNongliByMonth(syear, smonth).get(0)[6];

            // The first element returned by calcJiangeDays, given start, end, repeat settings and
            // the start month's leap flag, becomes the end's day gap.
            endTime_jiangedays = BeanFactory.calcJiangeDays(isNormal == 1, syear, smonth, sdate, isRunMonth == 1, eyear, emonth, edate, cycle, cycleWeek)[0];

        } catch (JSONException e) {

            e.printStackTrace();
        }

    }

    public EcalendarTableTaskAndMeetingBean stirngToBeanData(String data, Context context) {
        // Returns null for empty input and otherwise this, even when parsing stops part way.
        if (data == null || (data != null && data.equals("")))
            return null;
        try {
            JSONObject dateText = new JSONObject(data);
            contacts = dateText.has("peoples") ? dateText.getJSONArray("peoples") : new JSONArray();
            contactsStr.setLength(0);
            contactsStr.delete(0, contactsStr.length());
            for (int i = 0; i < contacts.length(); i++) {
                JSONObject people = contacts.getJSONObject(i);
                // Names are joined with commas and the trailing one is removed below, so contacts
                // named A and B give "A,B".
                contactsStr.append(people.getString("name") + ",");
            }
            if (contactsStr.length() > 0) {
                contactsStr.deleteCharAt(contactsStr.length() - 1);
            }
            jsonStringToPlace(dateText.has("place") ? dateText.getString("place") : "");
            // A missing place or nDate is passed on as empty input, which keeps the current place
            // and copies the start into the end.
            jsonStringToNDate(dateText.has("nDate") ? dateText.getJSONObject("nDate") : null, context);

            isAllDayTask = dateText.has("isAllDayTask") ? dateText.getBoolean("isAllDayTask") : false;
            isSmsNotice = dateText.has("isSmsNotice") ? dateText.getBoolean("isSmsNotice") : false;
            color = dateText.has("color") ? dateText.getString("color") : "#ffb31a";
            cover = dateText.has("cover") ? dateText.getString("cover") : "";
            if (dateText.has("refer")) {
                refer = dateText.getJSONObject("refer");
                setReferDataFromJSON();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * All three keys are required; a missing one stops there, leaving the later ref fields
     * unchanged.
     */
    public void setReferDataFromJSON() {
        if (refer != null) {
            try {
                refType = refer.getString("ref_type");
                refUid = refer.getString("ref_user_id");
                refDataId = refer.getString("ref_data_id");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /** Start at the given time with this advance (seconds), repeat and ring mode; the alarm fields follow the advance. */
    public void initTime(int year, int month, int date, int hour, int minute, long advance, int cycle, int isRing) {
        // advance is in seconds and is subtracted from the start to get the alarm fields: a 09:00
        // start with advance 600 gives 08:50, and 86400 moves the alarm to the previous day; time
        // keeps the start in epoch milliseconds.
        Calendar c = Calendar.getInstance();
        c.set(year, month - 1, date, hour, minute, 0);
        syear = year;
        smonth = month;
        sdate = date;
        shour = hour;
        sminute = minute;
        time = c.getTimeInMillis();
        c.add(Calendar.SECOND, (int) -advance);
        nyear = c.get(Calendar.YEAR);
        nmonth = c.get(Calendar.MONTH) + 1;
        ndate = c.get(Calendar.DAY_OF_MONTH);
        nhour = c.get(Calendar.HOUR_OF_DAY);
        nminute = c.get(Calendar.MINUTE);
        this.advance = advance;
        this.cycle = cycle;
        this.isRing = isRing;
    }

    /** "No reminder" when ringing is off, else the advance's label (task_advance entries 1-7). */
    public String getAdvanceText(long advance) {
        String[] names = ApplicationManager.appContext.getResources().getStringArray(R.array.task_advance);
        if (isRing == 0) {
            return names[0];
        }
        // Table index i maps to label i+1 because label 0 is the no-reminder text; 1800 seconds
        // matches at i 3 and returns names[4], and an advance not in the table falls back to
        // names[1], the label used for 0.
        long[] secs = {0, 300, 600, 1800, 3600, 86400, 259200};
        for (int i = 0; i < secs.length; i++) {
            if (secs[i] == advance) {
                return names[i + 1];
            }
        }
        return names[1];
    }
}
