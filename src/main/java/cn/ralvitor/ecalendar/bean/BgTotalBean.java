/*
 * Wraps a page of background items with status, current and total counters. beanToString logs each
 * item's JSON through CalendarUtils.log but returns only the three counters, so the list is not
 * part of its output.
 */
package cn.ralvitor.ecalendar.bean;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BgTotalBean {
    public int status;
    public int current;
    public int total;
    public ArrayList<BgDetailBean> list;

    public BgTotalBean() {
        list = new ArrayList<BgDetailBean>();
    }

    public String beanToString() {
        for (BgDetailBean bbb : list) {
            CalendarUtils.log(bbb.beanToString());
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("status", status);
            obj.put("current", current);
            obj.put("total", total);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * 释放所有的Bitmap
     */
    public void recycleAllBitmap() {
        // Each item's recycleBitmap skips bitmaps that are null or already recycled.
        for (BgDetailBean bdb : list) {
            bdb.recycleBitmap();
        }
    }

}
