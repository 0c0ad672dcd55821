package cn.lannenia.weather.module.weather;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.function.BooleanSupplier;

import cn.lannenia.weather.CityManager;
import cn.lannenia.weather.module.weather.model.bean.CityBean;
import cn.lannenia.weather.module.weather.model.bean.WeathersBean;
import cn.lannenia.wlweather.callback.DataCallback;
import cn.lannenia.wlweather.config.ApiConfig;
import cn.lannenia.wlweather.repository.WeatherRepository;
import cn.lannenia.wlweather.support.LocationHelper;
import cn.lannenia.wlweather.utils.PrefUtils;
import stubserver.StubServer;

/** Points the app at the stand-in web API and waits for its answers. */
public final class StubApi {

    public static void use() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("api_config", 0).edit().putString("base_url", StubServer.start().url()).commit();
        ApiConfig.init(app);
        PrefUtils.init(app);
        CityManager.appContext = app;
        // the position the location stand-in reports, so no run asks the location SDK's hosts
        PrefUtils.putString(LocationHelper.PREF_FIXED_LOCATION,
                "{\"latitude\":39.9042,\"longitude\":116.4074,\"city\":\"北京市\",\"adCode\":\"110100\"}");
    }

    /** Saves the city list as the app keeps it and drops the in-memory copy. */
    public static void saveCities(List<CityBean> cities) {
        WeatherRepository.saveCities(cities);
        await(() -> !PrefUtils.getString("0x013", "").isEmpty());
        CityManager.getInstance().setCityList(null);
    }

    /** The weather the stand-in answers for the city key, fetched as WeatherRepository does. */
    public static WeathersBean weathers(String cityKey) {
        WeathersBean[] answer = new WeathersBean[1];
        new WeatherRepository().fetchWeathers(cityKey, 0, 0, new DataCallback<WeathersBean>() {
            public void onSuccess(WeathersBean data) {
                answer[0] = data;
            }
        });
        await(() -> answer[0] != null);
        return answer[0];
    }

    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer in 10 s");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
