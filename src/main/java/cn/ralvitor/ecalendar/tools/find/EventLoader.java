/*
 * Fetches one event's detail and hands the result to the screen's handler. It first marks the
 * screen as loading and sends 4, then requests the detail for the id. It parses the reply's "data"
 * object into an EventBean and sends that as message 2; any exception sends 3 instead.
 */
package cn.ralvitor.ecalendar.tools.find;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import cn.lannenia.wlweather.config.ApiConfig;
import cn.ralvitor.ecalendar.manager.NetworkUtils;
import cn.ralvitor.ecalendar.model.EventBean;

/** Loads the event with the given id from the server; the screen shows it (2) or says it failed (3). */
public class EventLoader implements Runnable {
    private final EventDetailActivity activity;
    private final String dataId;

    public EventLoader(EventDetailActivity activity, String dataId) {
        this.activity = activity;
        this.dataId = dataId;
    }

    @Override
    public void run() {
        activity.isLoading = true;
        activity.handler.sendEmptyMessage(4);
        Map<String, String> p = new HashMap<>();
        p.put("id", dataId);
        try {
            // A missing "id" throws and so ends in message 3, while the other fields use opt
            // reads, so absent ones become an empty string or 0.
            JSONObject o = new JSONObject(NetworkUtils.getInstance().request(ApiConfig.baseUrl + "event/v1/detail", p)).getJSONObject("data");
            EventBean bean = new EventBean();
            bean.eventId = o.getLong("id");
            bean.title = o.optString("title");
            bean.content = o.optString("content");
            bean.coverUrl = o.optString("cover");
            bean.address = o.optString("address");
            bean.latitude = o.optString("lat");
            bean.longitude = o.optString("lon");
            bean.timeText = o.optString("time_text");
            bean.joinUrl = o.optString("join_url");
            bean.startTime = o.optLong("start_time");
            bean.endTime = o.optLong("end_time");
            bean.interestedCount = o.optInt("interested");
            bean.joinCount = o.optInt("joined");
            // obtainMessage carries the bean as obj, which EventHandler casts back to EventBean.
            activity.handler.obtainMessage(2, bean).sendToTarget();
        } catch (Exception e) {
            activity.handler.sendEmptyMessage(3);
        }
    }
}
