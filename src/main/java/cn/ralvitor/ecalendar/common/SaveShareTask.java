/*
 * Parses a shared record's JSON into an EcalendarTableDataBean off the main thread, inserts it
 * through NoticeDao, and reports the result to the caller's handler on the main thread. title,
 * syear, smonth and sdate are read with getString and getInt, so a missing one, or unparsable
 * JSON, ends in the catch and returns false.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.manager.NoticeDao;

import org.json.JSONObject;

/**
 * Saves a record shared by a zhwnl://saveshare link. params is the record as JSON in the event
 * table's field names. Arguments: context, params, handler; the handler gets 1 on success, 0 on
 * failure.
 */
public class SaveShareTask extends AsyncTask<Object, Void, Boolean> {
    /**
     * Kept from doInBackground so that onPostExecute, which runs on the main thread, can send the
     * result.
     */
    private Handler handler;

    @Override
    protected Boolean doInBackground(Object... args) {
        Context context = (Context) args[0];
        handler = (Handler) args[2];
        try {
            JSONObject json = new JSONObject((String) args[1]);
            EcalendarTableDataBean bean = new EcalendarTableDataBean();
            bean.title = json.getString("title");
            bean.note = json.optString("note");
            // A missing lineType becomes 2 and a missing isNormal becomes 1. The other optional
            // numbers become 0 through optInt, and a missing note becomes an empty string.
            bean.lineType = json.optInt("lineType", 2);
            bean.sub_catid = json.optInt("sub_catid");
            bean.isNormal = json.optInt("isNormal", 1);
            bean.syear = json.getInt("syear");
            bean.smonth = json.getInt("smonth");
            bean.sdate = json.getInt("sdate");
            bean.shour = json.optInt("shour");
            bean.sminute = json.optInt("sminute");
            bean.cycle = json.optInt("cycle");
            // Counts as saved only when insert returns a value above zero.
            return NoticeDao.getInstance(context.getApplicationContext()).insert(bean) > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean saved) {
        handler.sendEmptyMessage(saved ? 1 : 0);
    }
}
