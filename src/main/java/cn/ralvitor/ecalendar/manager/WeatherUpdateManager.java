/*
 * Downloads weather for one or several cities on a single background thread, parses each response
 * into a WeathersBean and caches it. updateCity and updateAll queue work on the executor, so
 * requests run one at a time in call order, and fetch reports each city's result through
 * UpdateCallback. download stores the raw JSON in the city table and the bean in
 * CityWeatherManager, and hands the bean to ApplicationManager on the main thread when it is the
 * calendar's own city. The volatile cancelled flag is shared by all tasks: set by cancelAll,
 * cleared by each update call, checked between cities, before storing and before reporting.
 */
package cn.ralvitor.ecalendar.manager;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.lannenia.wlweather.config.ApiConfig;
import cn.ralvitor.ecalendar.bean.CityBean;
import cn.ralvitor.ecalendar.bean.WeatherBean;
import cn.ralvitor.ecalendar.bean.WeatherHourBean;
import cn.ralvitor.ecalendar.bean.WeathersBean;
import cn.ralvitor.ecalendar.bean.WeatherEnvironmentBean;
import cn.ralvitor.ecalendar.bean.ZhishuBean;
import cn.ralvitor.ecalendar.bean.weather.WeatherMinuteBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.SettingsManager;

/** 从天气接口更新城市天气, 成功后把原始 JSON 存入城市表作缓存 */
public class WeatherUpdateManager {
    /**
     * Callbacks are invoked on the executor's worker thread, not the main thread.
     */
    public interface UpdateCallback {
        void onUpdateOneSuccess(String cacheKey, String cityName, int position);

        void onUpdateOneFailed(String cacheKey, String cityName, int position);

        void onUpdateStart();

        void onUpdateFailed();

        void onUpdateFinish();
    }

    private static WeatherUpdateManager instance;
    private final Context context;
    /**
     * One worker thread means downloads never overlap.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private volatile boolean cancelled;

    private WeatherUpdateManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized WeatherUpdateManager getInstance(Context context) {
        if (instance == null) instance = new WeatherUpdateManager(context);
        return instance;
    }

    public void cancelAll(boolean cancel) {
        cancelled = cancel;
    }

    public void updateCity(final String cityKey, final String cityName, final int position, final UpdateCallback callback) {
        // Clearing the flag here also revives tasks still queued after an earlier cancelAll.
        cancelled = false;
        executor.execute(new Runnable() {
            public void run() {
                fetch(cityKey, cityName, position, callback);
            }
        });
    }

    public void updateAll(final ArrayList<CityBean> cities, final UpdateCallback callback) {
        cancelled = false;
        // The copy keeps later changes to the caller's list out of the running loop.
        final ArrayList<CityBean> list = new ArrayList<>(cities);
        executor.execute(new Runnable() {
            public void run() {
                callback.onUpdateStart();
                boolean any = false;
                // The loop checks cancelled before each city, so a cancel stops the remaining
                // ones.
                for (int i = 0; i < list.size() && !cancelled; i++) {
                    // |= does not short-circuit, so every city is fetched; position is the city's
                    // index in the list.
                    any |= fetch(list.get(i).cityKey, list.get(i).city, i, callback);
                }
                // onUpdateFailed fires when no city succeeded, including an empty list or a cancel
                // before the first success; onUpdateFinish always follows.
                if (!any) callback.onUpdateFailed();
                callback.onUpdateFinish();
            }
        });
    }

    /** 从天气接口取一个城市的天气, 成功 (且未取消) 时存为缓存; 失败时为 null */
    public WeathersBean download(String cityKey, String cityName) {
        Map<String, String> params = new HashMap<>();
        params.put("city_key", cityKey);
        String json = NetworkUtils.getInstance().request(ApiConfig.baseUrl + "weather/v1/weathers", params);
        WeathersBean bean = parse(json, cityKey);
        // After a cancel the bean is still returned but nothing is stored.
        if (bean != null && !cancelled) {
            EventDbManager.getInstance(context).addCity(cityKey, cityName, json, bean.updatetime);
            CityWeatherManager.getInstance(context).putWeather(bean);
            // the calendar's own city is the weather its grid, reminders and weather screens read
            if (cityKey.equals(SettingsManager.getInstance(context).getCityKey())) {
                final WeathersBean calendarWeather = bean;
                // The worker thread hands the bean to the main handler before the app's weather
                // data is set.
                ApplicationManager.mainHandler.post(() -> ApplicationManager.getInstance().setWeatherData(calendarWeather, true));
            }
        }
        return bean;
    }

    private boolean fetch(String cityKey, String cityName, int position, UpdateCallback callback) {
        WeathersBean bean = download(cityKey, cityName);
        // A cancel during the download suppresses both per-city callbacks and counts as no
        // success.
        if (cancelled) return false;
        if (bean == null) {
            callback.onUpdateOneFailed(cityKey, cityName, position);
            return false;
        }
        callback.onUpdateOneSuccess(cityKey, cityName, position);
        return true;
    }

    /** 解析接口返回 ({status, desc, data}), 状态非 1000 或格式错误时返回 null */
    public static WeathersBean parse(String json, String cityKey) {
        try {
            JSONObject root = new JSONObject(json);
            // optString turns a numeric 1000 into "1000", so both forms pass.
            if (!"1000".equals(root.optString("status"))) return null;
            JSONObject d = root.getJSONObject("data");
            WeathersBean w = new WeathersBean();
            w.CacheKey = cityKey;
            w.city = d.getJSONObject("meta").optString("city");
            w.wcity = w.city;
            JSONObject ob = d.getJSONObject("observe");
            w.wendu = ob.optString("temp");
            w.observeType = ob.optString("wthr");
            w.observeIcon = ob.optString("type");
            // The update time is the device clock at parse time, not a value from the response.
            w.updatetime = System.currentTimeMillis();
            JSONArray days = d.optJSONArray("forecast15");
            for (int i = 0; days != null && i < days.length(); i++) {
                JSONObject o = days.getJSONObject(i);
                WeatherBean b = new WeatherBean();
                b.date = o.optString("date");
                // day and night are read with getJSONObject, so a forecast entry lacking either
                // makes the whole parse return null.
                b.daytype = o.getJSONObject("day").optString("wthr");
                b.nighttype = o.getJSONObject("night").optString("wthr");
                b.dayicon = o.getJSONObject("day").optString("type");
                b.nighticon = o.getJSONObject("night").optString("type");
                b.high = o.optString("high");
                b.low = o.optString("low");
                b.sunrise = o.optString("sunrise");
                b.sunset = o.optString("sunset");
                b.aqi = o.optString("aqi");
                w.weatherList.add(b);
                // The same bean object goes into both lists.
                w.weatherAllList.add(b);
            }
            JSONArray hours = d.optJSONArray("hourfc");
            for (int i = 0; hours != null && i < hours.length(); i++) {
                JSONObject o = hours.getJSONObject(i);
                WeatherHourBean h = new WeatherHourBean();
                h.time = o.optString("time");
                h.wthr = o.optString("wthr");
                // A missing hourly type defaults to 14.
                h.type = o.optInt("type", 14);
                h.type_desc = o.optString("type_desc");
                h.shidu = o.optString("shidu");
                h.wd = o.optString("wd");
                h.wp = o.optString("wp");
                h.aqi = o.optInt("aqi");
                w.hourBeansList.add(h);
            }
            JSONArray idx = d.optJSONArray("indexes");
            for (int i = 0; idx != null && i < idx.length(); i++) {
                ZhishuBean z = new ZhishuBean();
                z.name = idx.getJSONObject(i).optString("name");
                z.value = idx.getJSONObject(i).optString("value");
                w.zhishuList.add(z);
            }
            JSONObject evn = d.optJSONObject("evn");
            if (evn != null) {
                w.environment = new WeatherEnvironmentBean();
                // The environment bean parses its own copy of the evn JSON text.
                w.environment.toWeatherEnvironmentBean(evn.toString());
            }
            JSONObject rain = d.optJSONObject("minute_precipitation");
            if (rain != null) {
                w.weatherMinuteBean = new WeatherMinuteBean();
                w.weatherMinuteBean.desc = rain.optString("desc");
                JSONArray minutes = rain.optJSONArray("datas");
                for (int i = 0; minutes != null && i < minutes.length(); i++) {
                    WeatherMinuteBean.MinuteBean m = new WeatherMinuteBean.MinuteBean();
                    // optDouble yields NaN when precipitation is missing.
                    m.precipitation = minutes.getJSONObject(i).optDouble("precipitation");
                    w.weatherMinuteBean.datas.add(m);
                }
                JSONObject tip = rain.optJSONObject("tip");
                if (tip != null) {
                    w.weatherMinuteBean.tip = new WeatherMinuteBean.TipsBean();
                    w.weatherMinuteBean.tip.title = tip.optString("title");
                    w.weatherMinuteBean.tip.content = tip.optString("content");
                }
            }
            JSONObject source = d.optJSONObject("source");
            if (source != null) w.source_title = source.optString("title");
            return w;
        } catch (Exception e) {
            return null;
        }
    }
}
