package cn.ralvitor.ecalendar.model;

import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableWaterDrugBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

/** A reminder that rings at several minutes of each day (water, medicine); times are minutes after midnight. */
public class NoticeRecord extends EcalendarTableDataBean {
    public int syncState;
    public int ringEnabled = 1;
    public String ringUri = "";
    public int noticeMode = 1;
    public int year, month, date, hour, minute;
    public int startYear, startMonth, startDate;
    public int status;
    public int importance;
    public long updateTime;
    public ArrayList<Integer> times = new ArrayList<>();

    /** Starts today with the given advance (seconds) and repeat code. */
    public void init(long advance, int cycle) {
        Calendar c = Calendar.getInstance();
        year = startYear = c.get(Calendar.YEAR);
        month = startMonth = c.get(Calendar.MONTH) + 1;
        date = startDate = c.get(Calendar.DATE);
        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);
        this.advance = advance;
        this.cycle = cycle;
        lineType = 2;
    }

    /** data is {"times":"510,630"}, as EcalendarTableWaterDrugBean and the reminder receiver read it. */
    public String buildData() {
        StringBuilder sb = new StringBuilder();
        for (Integer t : times) sb.append(sb.length() > 0 ? "," : "").append(t);
        JSONObject json = new JSONObject();
        try {
            json.put("times", sb.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public void parseData(String data) {
        EcalendarTableWaterDrugBean bean = new EcalendarTableWaterDrugBean();
        bean.timeDataToBean(data);
        times.clear();
        times.addAll(bean.timeList);
    }

    /** Copies the fields into the row's columns; the row's time is the first listed time of the start day. */
    public void refresh() {
        Collections.sort(times);
        if (!times.isEmpty()) {
            hour = times.get(0) / 60;
            minute = times.get(0) % 60;
        }
        isSyn = syncState;
        isRing = ringEnabled;
        ring = ringUri;
        isNormal = noticeMode;
        sub_catid = catId;
        syear = year;
        smonth = month;
        sdate = date;
        shour = hour;
        sminute = minute;
        nyear = startYear;
        nmonth = startMonth;
        ndate = startDate;
        nhour = hour;
        nminute = minute;
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, date, hour, minute);
        time = c.getTimeInMillis();
        update_time = System.currentTimeMillis();
    }
}
