/*
 * Keeps the city list, city keys and the weather picture as strings in preferences, keeps
 * CityManager's city list and the push tags in line with them, and runs the weather, forecast,
 * history and typhoon requests. The static methods work on preferences alone. Several of them hand
 * their writes or tag updates to ThreadPool, so they return before that work is done.
 * updatePushTags rebuilds the tags from the alert switches and records the city key and tags it
 * sent, which lets refreshCityWeather skip a resend for the same city. Instance methods keep one
 * subscription per request kind for the cancel methods.
 */
package cn.lannenia.wlweather.repository;

import cn.ralvitor.cache.CacheClient;
import cn.ralvitor.logger.Logger;
import cn.ralvitor.retrofit.RetrofitClient;
import cn.ralvitor.retrofit.response.HttpResponse;
import cn.lannenia.weather.CityManager;
import cn.lannenia.weather.module.weather.model.bean.CityBean;
import cn.lannenia.weather.module.weather.model.bean.ForecastFutureData;
import cn.lannenia.weather.module.weather.model.bean.WeatherHistoryBean;
import cn.lannenia.weather.module.weather.model.bean.WeatherPicBean;
import cn.lannenia.weather.module.weather.model.bean.WeatherTyphoonBean;
import cn.lannenia.weather.module.weather.model.bean.WeathersBean;
import cn.lannenia.weather.widget.IntentHelper;
import cn.lannenia.wlweather.weather.WeatherService;
import cn.lannenia.wlweather.callback.DataCallback;
import cn.lannenia.wlweather.utils.JsonUtils;
import cn.lannenia.wlweather.utils.PrefUtils;
import cn.lannenia.wlweather.utils.StringUtils;
import cn.lannenia.wlweather.utils.ThreadPool;
import io.reactivex.android.schedulers.AndroidSchedulers;
import cn.lannenia.wlweather.rx.SchedulerTransformers;
import cn.lannenia.wlweather.rx.StatusCheckMapper;
import cn.lannenia.wlweather.support.DeviceInfo;
import io.reactivex.observers.DisposableObserver;

import com.google.gson.reflect.TypeToken;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WeatherRepository {

    private WeatherService api;
    /**
     * Raw type. It holds only the latest fetchWeathers subscription and is replaced on each call.
     */
    private DisposableObserver weatherDisposable;
    private DisposableObserver<HttpResponse<WeatherHistoryBean>> historyDisposable;
    private DisposableObserver<HttpResponse<ForecastFutureData>> forecastDisposable;
    private DisposableObserver<HttpResponse<WeatherTyphoonBean>> typhoonDisposable;

    public WeatherRepository() {
        // Uses RetrofitClient's default Retrofit, whereas HotCityRepository sets its base URL
        // explicitly.
        api = RetrofitClient.getInstance().defaultRetrofit().create(WeatherService.class);
    }

    public static List<CityBean> getCachedCities() {
        // Starts as an empty list, so a missing or empty stored string gives an empty list rather
        // than null.
        List<CityBean> citys = new ArrayList<>();
        try {
            String json = PrefUtils.getString("0x013", "");
            if (!StringUtils.isEmpty(json)) {
                // The parse can give null. The next check skips the fill-in loop in that case, and
                // null is what the method returns.
                citys = JsonUtils.fromJsonByType(json, new TypeToken<List<CityBean>>() {
                });
                if (citys != null) {
                    for (CityBean city : citys) {
                        // A city without weather data is filled from its own entry, "0x015_"
                        // followed by its city key. Cities that already have weather data, or
                        // whose cityKey is empty, are left as they are.
                        if (city.weathersBean == null) {
                            if (!StringUtils.isEmpty(city.cityKey)) {
                                String weatherJson = PrefUtils.getString("0x015_" + city.cityKey, "");
                                if (!StringUtils.isEmpty(weatherJson)) {
                                    WeathersBean bean = JsonUtils.fromJson(weatherJson, WeathersBean.class);
                                    if (bean != null) {
                                        city.weathersBean = bean;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception is logged, and citys is returned as it stood at that moment, which can
            // be a parsed list with only some cities filled in.
            Logger.error(e.getMessage());
        }
        return citys;
    }

    public static String getCurrentCityKey() {
        String cityKey = "";
        try {
            // saveCurrentCityKeyAndRefresh writes this key. The method returns "" when the key is
            // unset or when reading it throws.
            cityKey = PrefUtils.getString("0x0038", "");
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
        return cityKey;
    }

    public static String getLocatedCityKey() {
        try {
            // saveLocatedCityKey writes this key. An empty stored key and a failed read both
            // return "".
            String cityKey = PrefUtils.getString("0x0020", "");
            if (!StringUtils.isEmpty(cityKey)) {
                return cityKey;
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
        return "";
    }

    public static WeatherPicBean.Pic getWeatherPic() {
        try {
            String json = PrefUtils.getString("0x0018", "");
            if (!StringUtils.isEmpty(json)) {
                // Null is returned when nothing is stored, when reading or parsing throws, or when
                // the parse itself gives null. saveWeatherPic writes this key.
                return JsonUtils.fromJson(json, WeatherPicBean.Pic.class);
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
        return null;
    }

    public static boolean isPreloadDone() {
        // markPreloaded is the only method that sets this, so the result is false until it has
        // been called.
        return PrefUtils.getBoolean("0x0042", false);
    }

    public static void preloadWeatherInfo() {
        List<CityBean> citys = getCachedCities();
        // A null or empty list leaves CityManager's current list untouched rather than clearing
        // it.
        if (citys != null && !citys.isEmpty()) {
            Logger.debug("preload weather info, city size is [" + citys.size() + "]");
            CityManager.getInstance().setCityList(citys);
        }
    }

    public static void syncPushTags() {
        try {
            // The try covers only handing the task to the pool. Anything thrown inside
            // updatePushTags happens on the pool thread and is not caught here.
            ThreadPool.getInstance().execute(() -> {
                // Reads the city key from the last tag update, so this resends the tags for that
                // same city. Nothing is sent before any update has stored a key.
                String cityKey = PrefUtils.getString("0x0028", "");
                if (!StringUtils.isEmpty(cityKey)) {
                    updatePushTags(cityKey);
                }
            });
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    public static void saveCities(List<CityBean> citys) {
        try {
            // A null or empty list is not written, so the previously stored list stays in place.
            if (citys != null && !citys.isEmpty()) {
                // The write runs later on the pool, so a getCachedCities call right after this can
                // still read the old list. Unlike saveCity, this does not update CityManager.
                ThreadPool.getInstance().execute(() -> {
                    PrefUtils.putString("0x013", JsonUtils.toJson(citys));
                });
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    /**
     * Writes synchronously and replaces the whole stored list, and the list CityManager holds, with
     * this single city.
     */
    public static void saveCity(CityBean city) {
        if (city == null) {
            return;
        }
        try {
            List<CityBean> citys = new ArrayList<>();
            citys.add(city);
            PrefUtils.putString("0x013", JsonUtils.toJson(citys));
            CityManager.getInstance().setCityList(citys);
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    public static void saveLocatedCityKey(String cityKey) {
        try {
            PrefUtils.putString("0x0020", cityKey);
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    public static void saveWeatherPic(WeatherPicBean.Pic pic) {
        if (pic == null) {
            return;
        }
        try {
            PrefUtils.putString("0x0018", JsonUtils.toJson(pic));
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    public static void refreshCityWeather(String cityKey) {
        try {
            // 发送天气更新广播
            IntentHelper.sendPackageBroadcast(CityManager.appContext, "cn.lannenia.weather.WEATHER.WIDGET.REFRESH");
            // 更新个推标签
            ThreadPool.getInstance().execute(() -> {
                // Tags are sent only when the city differs from the one last tagged, so refreshing
                // the same city twice sends them once. The widget broadcast goes out every time.
                String lastCityKey = PrefUtils.getString("0x0028", "");
                if (!StringUtils.isEqual(cityKey, lastCityKey)) {
                    updatePushTags(cityKey);
                } else {
                    Logger.debug("Last weather city key is same as current one");
                }
            });
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    public static void saveCurrentCityKeyAndRefresh(String cityKey) {
        try {
            PrefUtils.putString("0x0038", cityKey);
            // 发送天气更新广播和天气信息的通知栏
            IntentHelper.sendPackageBroadcast(CityManager.appContext, "cn.lannenia.weather.WEATHER.WIDGET.REFRESH");
            cn.lannenia.weather.module.main.component.WeatherNotification.show(CityManager.appContext);
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    public static void setBgClickGuideShown() {
        PrefUtils.putBoolean("pref_bg_click_guide_shown", true);
    }

    public static void markPreloaded() {
        PrefUtils.putBoolean("0x0042", true);
    }

    private static void updatePushTags(String cityKey) {
        // Each alert switch defaults to on. With nothing set, the tags cover all five per-city
        // alerts and the festival tag.
        boolean morning = PrefUtils.getBoolean("0x0021", true);
        boolean evening = PrefUtils.getBoolean("0x0022", true);
        boolean rain = PrefUtils.getBoolean("0x0023", true);
        boolean temperature = PrefUtils.getBoolean("0x0024", true);
        boolean alarm = PrefUtils.getBoolean("0x0025", true);
        boolean notiCal = PrefUtils.getBoolean("0x0039", true);

        List<String> tagList = new ArrayList<>();
        // Example: with cityKey "abc" and only rain and alarm switched on, the list begins with
        // w_rain_abc and w_alarm_abc.
        if (morning) {
            tagList.add("w_morning_" + cityKey);
        }
        if (evening) {
            tagList.add("w_night_" + cityKey);
        }
        if (rain) {
            tagList.add("w_rain_" + cityKey);
        }
        if (temperature) {
            tagList.add("w_temp_" + cityKey);
        }
        if (alarm) {
            tagList.add("w_alarm_" + cityKey);
        }
        if (notiCal) {
            tagList.add("w_festival");
        }
        try {
            // Each key mapped to true in the cached holiday map adds a w_holiday_ tag. A false or
            // null value, or a missing map, adds nothing, and a failed read is logged without
            // stopping the update.
            HashMap<String, Boolean> holiday = CacheClient.getInstance().get("cache_holiday_city");
            if (holiday != null) {
                Set<String> sets = holiday.keySet();
                for (String s : sets) {
                    Boolean aBoolean = holiday.get(s);
                    if (aBoolean != null && aBoolean) {
                        tagList.add("w_holiday_" + s);
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }

        // Added for every city, whatever the switches say.
        tagList.add("w_typhoon");
        if (!tagList.isEmpty()) {
            // The Tag array and the log string are built in one pass. The string keeps a trailing
            // comma, for example "w_festival,w_typhoon,".
            Tag[] tagParam = new Tag[tagList.size()];
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < tagList.size(); i++) {
                Tag tag = new Tag();
                tag.setName(tagList.get(i));
                tagParam[i] = tag;
                sb.append(tagList.get(i)).append(",");
            }
            Logger.debug("Weather tag is[" + sb.toString() + "]");
            // Without an app context the tags are not sent, but the city key and tag string below
            // are still saved, so refreshCityWeather will treat this city as already tagged.
            if (CityManager.appContext != null) {
                PushManager.getInstance().setTag(CityManager.appContext, tagParam, "");
            }
            // 保存本次发送的标签
            PrefUtils.putString("0x0028", cityKey);
            PrefUtils.putString("0x0029", sb.toString());
        } else {
            Tag[] tagParam = new Tag[1];
            Tag tag = new Tag();
            tag.setName("wlweather");
            tagParam[0] = tag;
            if (CityManager.appContext != null) {
                PushManager.getInstance().setTag(CityManager.appContext, tagParam, "");
            }
            PrefUtils.putString("0x0029", "");
        }
    }

    /**
     * Typhoon requests are not cancelled here. Typhoon has its own cancel method.
     */
    public void cancelRequests() {
        if (weatherDisposable != null && !weatherDisposable.isDisposed()) {
            weatherDisposable.dispose();
        }
        if (forecastDisposable != null && !forecastDisposable.isDisposed()) {
            forecastDisposable.dispose();
        }
        if (historyDisposable != null && !historyDisposable.isDisposed()) {
            historyDisposable.dispose();
        }
    }

    public void cancelTyphoonRequest() {
        if (typhoonDisposable != null && !typhoonDisposable.isDisposed()) {
            typhoonDisposable.dispose();
        }
    }

    public void fetchForecast(String cityKey, DataCallback<ForecastFutureData> callback) {
        Map<String, String> params = new HashMap<>(16);
        params.put("city_key", cityKey);
        params.put("holiday", "1");
        params.put("climate", "1");
        // Each climate switch defaults to off. When a switch is on, its threshold is sent with a
        // default of 3, or 28 for heat, so enabling heat alerts without choosing a value sends
        // climate_heat=28.
        boolean climateCold = PrefUtils.getBoolean("pref_cold_temperature_check", false);
        boolean climateHeat = PrefUtils.getBoolean("pref_heat_temperature_check", false);
        boolean climateDecr = PrefUtils.getBoolean("pref_decrease_temperature_check", false);
        boolean climateIncr = PrefUtils.getBoolean("pref_increase_temperature_check", false);
        if (climateCold) {
            params.put("climate_cold", PrefUtils.getInt("pref_cold_temperature_value", 3) + "");
        }
        if (climateHeat) {
            params.put("climate_heat", PrefUtils.getInt("pref_heat_temperature_value", 28) + "");
        }
        if (climateDecr) {
            params.put("climate_decr", PrefUtils.getInt("pref_decrease_temperature_value", 3) + "");
        }
        if (climateIncr) {
            params.put("climate_incr", PrefUtils.getInt("pref_increase_temperature_value", 3) + "");
        }
        // Each call replaces forecastDisposable, so cancelRequests reaches only the latest forecast
        // request.
        forecastDisposable = api.getForecast(params)
                .flatMap(new StatusCheckMapper<>())
                .compose(SchedulerTransformers.ioToMain())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(callback);
    }

    public void fetchHistory(String cityKey, String historyDate, DataCallback<WeatherHistoryBean> callback) {
        Map<String, String> params = new HashMap<>(16);
        params.put("city_key", cityKey);
        // An empty date leaves out history_date entirely instead of sending an empty value.
        if (!StringUtils.isEmpty(historyDate)) {
            params.put("history_date", historyDate);
        }
        historyDisposable = api.getWeatherHistory(params)
                .flatMap(new StatusCheckMapper<>())
                .compose(SchedulerTransformers.ioToMain())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(callback);
    }

    public void fetchWeathers(String cityKey, double lon, double lat, DataCallback<WeathersBean> callback) {
        Map<String, String> params = new HashMap<>(16);
        params.put("city_key", cityKey);
        params.put("app_key", "app_key");
        params.put("ver_name", DeviceInfo.getVerName());
        // A value of exactly 0 counts as no coordinate, and each coordinate is checked on its own.
        // A location at longitude 0 is therefore sent with lat only.
        if (lon != 0) {
            params.put("lon", String.valueOf(lon));
        }
        if (lat != 0) {
            params.put("lat", String.valueOf(lat));
        }
        // 添加温度变化预警
        boolean climateCold = PrefUtils.getBoolean("pref_cold_temperature_check", false);
        boolean climateHeat = PrefUtils.getBoolean("pref_heat_temperature_check", false);
        boolean climateDecr = PrefUtils.getBoolean("pref_decrease_temperature_check", false);
        boolean climateIncr = PrefUtils.getBoolean("pref_increase_temperature_check", false);
        // Same switches and defaults as fetchForecast, so the two requests carry the same
        // thresholds.
        if (climateCold) {
            params.put("climate_cold", PrefUtils.getInt("pref_cold_temperature_value", 3) + "");
        }
        if (climateHeat) {
            params.put("climate_heat", PrefUtils.getInt("pref_heat_temperature_value", 28) + "");
        }
        if (climateDecr) {
            params.put("climate_decr", PrefUtils.getInt("pref_decrease_temperature_value", 3) + "");
        }
        if (climateIncr) {
            params.put("climate_incr", PrefUtils.getInt("pref_increase_temperature_value", 3) + "");
        }
        // Replaced on each call, so cancelRequests disposes only the weather request started last.
        weatherDisposable = api.getWeathers(params)
                .flatMap(new StatusCheckMapper<>())
                .compose(SchedulerTransformers.ioToMain())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(callback);
    }

    public void fetchTyphoon(String cityKey, DataCallback<WeatherTyphoonBean> callback) {
        Map<String, String> params = new HashMap<>(16);
        params.put("city_key", cityKey);
        params.put("app_key", "app_key");
        // Replaced on each call and disposed only by cancelTyphoonRequest.
        typhoonDisposable = api.getTyphoon(params)
                .flatMap(new StatusCheckMapper<>())
                .compose(SchedulerTransformers.ioToMain())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(callback);
    }

}
