/*
 * Client for the sync endpoint. post sends every map entry as a form field to the configured base
 * URL, blocking the calling thread, and parses the reply as JSON. requestSync turns the reply's
 * status and data into a SynTongBuListBean holding the changed rows, categories and per-item
 * errors.
 */
package cn.ralvitor.ecalendar.http;

import android.content.Context;

import cn.lannenia.wlweather.config.ApiConfig;
import cn.ralvitor.ecalendar.bean.SynCategoryBean;
import cn.ralvitor.ecalendar.bean.SynTongBuBean;
import cn.ralvitor.ecalendar.bean.SynTongBuListBean;
import cn.ralvitor.ecalendar.bean.SynTongErrorBean;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/** 同步接口 (web API 的 sync/v1/tongbu) */
public class SyncHttpClient {
    /**
     * One shared client serves all calls, so connections and threads are pooled across requests.
     */
    static final OkHttpClient CLIENT = new OkHttpClient();

    public SyncHttpClient(Context context) {
    }

    public static JSONObject post(String path, Map<?, ?> params) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // Keys and values go through String.valueOf, so a null value is sent as the text "null".
        for (Map.Entry<?, ?> e : params.entrySet()) form.add(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
        // try-with-resources closes the response even when the body isn't JSON; IO and JSON
        // exceptions pass to the caller.
        try (Response r = CLIENT.newCall(new Request.Builder().url(ApiConfig.baseUrl + path).post(form.build()).build()).execute()) {
            return new JSONObject(r.body().string());
        }
    }

    public SynTongBuListBean requestSync(Map<String, String> params) throws Exception {
        JSONObject o = post("sync/v1/tongbu", params);
        SynTongBuListBean bean = new SynTongBuListBean();
        bean.resultCode = o.optString("status");
        JSONObject d = o.optJSONObject("data");
        // Without a data object only resultCode is set; the other fields keep what
        // SynTongBuListBean starts with.
        if (d == null) return bean;
        bean.leftNum = d.optInt("left_num");
        JSONArray list = d.optJSONArray("list");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject row = list.getJSONObject(i);
            SynTongBuBean b = new SynTongBuBean();
            // The raw row is kept so callers can read fields beyond the ones parsed here.
            b.row = row;
            b.uuid = row.optString("sid");
            b.type = row.optString("type");
            b.tx = row.optLong("tx");
            b.flag = row.optInt("flag");
            b.id = row.optString("id");
            bean.list.add(b);
        }
        JSONArray cats = d.optJSONArray("category");
        // categoryListFull and errorList are created only when the reply carries those arrays.
        if (cats != null) {
            bean.categoryListFull = new ArrayList<>();
            for (int i = 0; i < cats.length(); i++) {
                JSONObject c = cats.getJSONObject(i);
                SynCategoryBean b = new SynCategoryBean();
                b.sid = c.optString("sid");
                // A category without a flag gets 5.
                b.flag = c.optInt("flag", 5);
                b.labelName = c.optString("labelName");
                b.image = c.optString("image");
                b.data = c.optString("data");
                b.time = c.optLong("time");
                bean.categoryListFull.add(b);
            }
        }
        JSONArray errs = d.optJSONArray("error");
        if (errs != null) {
            bean.errorList = new ArrayList<>();
            for (int i = 0; i < errs.length(); i++) {
                SynTongErrorBean b = new SynTongErrorBean();
                b.id = errs.getJSONObject(i).optString("id");
                b.errorCode = errs.getJSONObject(i).optString("code");
                bean.errorList.add(b);
            }
        }
        return bean;
    }
}
