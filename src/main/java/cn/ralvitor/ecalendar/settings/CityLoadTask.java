/*
 * Sends the located district, latitude and longitude to the city match endpoint. It copies each
 * result's cityid into a cityKey field and hands the array to the view's parseCities. Afterwards
 * the first entry of the view's cityList is saved as the city. An empty list, including after any
 * request or JSON error, posts message 3 instead.
 */
package cn.ralvitor.ecalendar.settings;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

import cn.lannenia.wlweather.config.ApiConfig;

/** Matches the located place to a city of the web API and saves it; message 3 when none matches. */
class CityLoadTask implements Runnable {
    private final CalendarGpsView view;

    CityLoadTask(CalendarGpsView view) {
        this.view = view;
    }

    @Override
    public void run() {
        HashMap<String, String> q = new HashMap<>();
        q.put("district", view.cityName);
        q.put("lat", String.valueOf(view.latitude));
        q.put("lon", String.valueOf(view.longitude));
        try {
            JSONArray cities = new JSONObject(view.networkManager.request(ApiConfig.baseUrl + "city/v1/match", q)).getJSONArray("data");
            for (int i = 0; i < cities.length(); i++) {
                // The key is stored under cityKey alongside the original cityid.
                cities.getJSONObject(i).put("cityKey", cities.getJSONObject(i).getString("cityid"));
            }
            view.parseCities(cities);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This check runs even after an exception, so a failure that leaves the list empty still
        // reports no match.
        if (view.cityList.isEmpty()) {
            view.handler.obtainMessage(3).sendToTarget();
        } else {
            view.setCityInfo(view.cityList.get(0));
        }
    }
}
