/*
 * Fetches ad layouts and A/B settings through AdService and saves the layouts as JSON in prefs.
 * Slots are served from a key-to-list map that is built lazily from that JSON. saveAdLayouts and
 * clear empty the map so the next getAdConfig rebuilds it, and these three methods share the class
 * lock. canShow and onInsertAdShown keep a show count and a window start in prefs, keyed by ad id.
 * onInsertAdShown must be called for each display, or the limit that canShow checks never grows.
 */
package cn.lannenia.wlweather.adconfig;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.lannenia.weather.advert.model.bean.AbTestBean;
import cn.lannenia.weather.advert.model.bean.AdDexBean;
import cn.lannenia.weather.advert.model.bean.AdDexLayoutBean;
import cn.lannenia.weather.advert.model.bean.AdDexListBean;
import cn.lannenia.wlweather.callback.DataCallback;
import cn.lannenia.wlweather.rx.SchedulerTransformers;
import cn.lannenia.wlweather.rx.StatusCheckMapper;
import cn.lannenia.wlweather.utils.JsonUtils;
import cn.lannenia.wlweather.utils.PrefUtils;
import cn.lannenia.wlweather.utils.StringUtils;
import cn.ralvitor.retrofit.RetrofitClient;

/**
 * The ad slots fetched from the web API, kept in prefs and looked up by slot key, and the show
 * limits of each ad.
 */
public class AdConfigHelper {

    private static final String LAYOUTS = "pref_ad_layouts";
    private static final String SPLASH_KEY = "weather_splash";
    private static final String INSERT_KEY = "weather_insert";
    private static final long HOUR_MILLIS = 60 * 60 * 1000L;
    /**
     * Null means the layouts have not been read yet; the next getAdConfig rebuilds the map from
     * prefs.
     */
    private static Map<String, AdDexListBean> configs;

    private static AdService service() {
        // Creates a new service proxy on every call.
        return RetrofitClient.getInstance().defaultRetrofit().create(AdService.class);
    }

    public static void fetchAdLayouts(DataCallback<ArrayList<AdDexLayoutBean>> callback) {
        // Sent with no query parameters; the response passes through StatusCheckMapper and the
        // scheduler transform before it reaches the callback.
        service().getAdLayouts(new HashMap<>())
                .flatMap(new StatusCheckMapper<>())
                .compose(SchedulerTransformers.ioToMain())
                .subscribeWith(callback);
    }

    public static void fetchAbTest(DataCallback<AbTestBean> callback) {
        service().getAbTest(new HashMap<>())
                .flatMap(new StatusCheckMapper<>())
                .compose(SchedulerTransformers.ioToMain())
                .subscribeWith(callback);
    }

    public static synchronized void saveAdLayouts(List<AdDexLayoutBean> layouts) {
        PrefUtils.putString(LAYOUTS, JsonUtils.toJson(layouts));
        // Dropping the map makes the next look-up parse the new JSON.
        configs = null;
    }

    /**
     * The ads of the slot, or null when no saved layout has it.
     */
    public static synchronized AdDexListBean getAdConfig(String key) {
        if (configs == null) {
            configs = new HashMap<>();
            // Empty or missing JSON leaves the map empty, so every key returns null until layouts
            // are saved.
            String json = PrefUtils.getString(LAYOUTS, "");
            List<AdDexLayoutBean> layouts = StringUtils.isEmpty(json) ? null
                    : JsonUtils.fromJsonByType(json, new TypeToken<List<AdDexLayoutBean>>() {
                    });
            if (layouts != null) {
                for (AdDexLayoutBean layout : layouts) {
                    if (layout.layout != null) {
                        for (AdDexListBean list : layout.layout) {
                            // When a key appears in more than one list, the list read last wins.
                            configs.put(list.key, list);
                        }
                    }
                }
            }
        }
        return configs.get(key);
    }

    public static AdDexBean getSplashAd() {
        AdDexListBean list = getAdConfig(SPLASH_KEY);
        return list == null ? null : list.getSingleAdDexBean();
    }

    /** The news page's two toolbar ads. */
    public static AdDexBean getFirstAd() {
        AdDexListBean list = getAdConfig("news_first");
        return list == null ? null : list.getSingleAdDexBean();
    }

    public static AdDexBean getRightAd() {
        AdDexListBean list = getAdConfig("news_right");
        return list == null ? null : list.getSingleAdDexBean();
    }

    public static AdDexBean getWeatherInsertAd() {
        AdDexListBean list = getAdConfig(INSERT_KEY);
        return list == null ? null : list.getSingleAdDexBean();
    }

    /**
     * False outside the ad's start and stop times (0: open), and once it was shown limitView
     * times within limitHour hours (limitView 0: no limit; limitHour 0: ever).
     */
    public static boolean canShow(AdDexBean bean) {
        long now = System.currentTimeMillis();
        // A start or stop time of 0 or less leaves that side open. For example, startTime 0 with a
        // stopTime in the past still hides the ad.
        if ((bean.startTime > 0 && now < bean.startTime) || (bean.stopTime > 0 && now > bean.stopTime)) {
            return false;
        }
        // Example: limitView 3 with two shows in the current window gives 2 < 3, so the ad can
        // show; after a third show the check returns false.
        return bean.limitView <= 0 || shownInWindow(bean, now) < bean.limitView;
    }

    private static int shownInWindow(AdDexBean bean, long now) {
        long windowStart = PrefUtils.getLong("pref_ad_window_" + bean.id, 0L);
        // Example: limitHour 24 with a window that began 25 hours ago counts as over, so the count
        // reads as 0. With limitHour 0 the window never ends.
        boolean windowOver = bean.limitHour > 0 && now - windowStart >= bean.limitHour * HOUR_MILLIS;
        return windowOver ? 0 : PrefUtils.getInt("pref_ad_shown_" + bean.id, 0);
    }

    public static void onInsertAdShown(AdDexBean bean) {
        long now = System.currentTimeMillis();
        int shown = shownInWindow(bean, now);
        // A count of 0 means a new window, so its start is set to now. Later shows keep that
        // start.
        if (shown == 0) {
            PrefUtils.putLong("pref_ad_window_" + bean.id, now);
        }
        // Stored as shown + 1, so after an expired window the count starts again at 1.
        PrefUtils.putInt("pref_ad_shown_" + bean.id, shown + 1);
    }

    /**
     * Drops the slots read into memory; the next look-up reads the saved layouts again.
     */
    public static synchronized void clear() {
        configs = null;
    }
}
