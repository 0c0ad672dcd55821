/*
 * Fetches the province list from the service and flattens every province's city_list into
 * activity.allCities as name/key pairs. It then filters with an empty keyword, so the whole list
 * is posted to the screen. It runs off the main thread, and results reach the UI only through the
 * activity's handler.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.lannenia.wlweather.config.ApiConfig;
import cn.ralvitor.ecalendar.manager.NetworkUtils;

/** Loads the city list (city/v1/list) and shows it whole; message 3 when it can't be had. */
public class CityDataThread extends Thread {
    private final ChoiceCityActivity activity;

    public CityDataThread(ChoiceCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            String json = NetworkUtils.getInstance().request(ApiConfig.baseUrl + "city/v1/list", null);
            JSONArray provinces = new JSONObject(json).getJSONObject("data").getJSONArray("prov_list");
            for (int i = 0; i < provinces.length(); i++) {
                JSONArray cities = provinces.getJSONObject(i).getJSONArray("city_list");
                for (int j = 0; j < cities.length(); j++) {
                    JSONObject c = cities.getJSONObject(j);
                    activity.allCities.add(new CityItem(c.getString("city_name"), c.getString("city_key")));
                }
            }
        } catch (Exception e) {
            // Any network or JSON error lands here; cities added before the failure stay in
            // allCities.
            activity.handler.sendEmptyMessage(3);
            return;
        }
        // run(), not start(): the filter executes on this same worker thread after loading, and ""
        // matches every name.
        new LoadCitiesThread(activity, "").run();
    }
}
