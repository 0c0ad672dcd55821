/*
 * Requests the hot-city list and runs keyword city searches against the city service. It also
 * keeps the hot-city list in the shared cache under "hot_cities". Each request builds a parameter
 * map, applies StatusCheckMapper, delivers results on the main thread to the caller's
 * DataCallback, and stores the subscription so that cancelRequest can dispose it. Caching is
 * separate from requesting: callers must pass the data they want stored to cacheHotCities
 * themselves.
 */
package cn.lannenia.wlweather.repository;

import cn.ralvitor.cache.CacheClient;
import cn.ralvitor.retrofit.RetrofitClient;
import cn.lannenia.weather.module.main.model.bean.CityResultBean;
import cn.lannenia.weather.module.weather.model.bean.CityBean;
import cn.lannenia.weather.module.weather.model.bean.HotCityBean;
import cn.lannenia.wlweather.callback.DataCallback;
import cn.lannenia.wlweather.api.CityService;
import cn.lannenia.wlweather.config.ApiConfig;
import io.reactivex.disposables.Disposable;
import cn.lannenia.wlweather.rx.SchedulerTransformers;
import cn.lannenia.wlweather.rx.StatusCheckMapper;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotCityRepository {

    private CityService api;
    /**
     * Replaced on each requestHotCities call, so cancelRequest reaches only the latest hot-city
     * request.
     */
    private Disposable hotCitiesDisposable;
    /**
     * Disposed before each new search starts, so this repository has at most one search running.
     */
    private Disposable searchDisposable;

    public HotCityRepository() {
        api = RetrofitClient.getInstance().withBaseUrl(ApiConfig.baseUrl).create(CityService.class);
    }

    /**
     * Disposes the hot-city request and any running search.
     */
    public void cancelRequest() {
        if (hotCitiesDisposable != null && !hotCitiesDisposable.isDisposed()) {
            hotCitiesDisposable.dispose();
        }
        if (searchDisposable != null && !searchDisposable.isDisposed()) {
            searchDisposable.dispose();
        }
    }

    public HotCityBean getCachedHotCities() {
        return CacheClient.getInstance().get("hot_cities");
    }

    public void requestHotCities(DataCallback<HotCityBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "hotV2");
        params.put("keyword", "");
        params.put("lat", "");
        params.put("lon", "");
        hotCitiesDisposable = api.getHotCities(params)
                .flatMap(new StatusCheckMapper<>())
                .compose(SchedulerTransformers.ioToMain())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(callback);
    }

    public void cacheHotCities(HotCityBean data) {
        // A null argument is ignored, and any list cached earlier stays in place.
        if (data != null) {
            CacheClient.getInstance().put("hot_cities", data);
        }
    }

    public void searchCities(String keyword, DataCallback<ArrayList<CityResultBean>> callback) {
        Map<String, String> params = new HashMap<>(16);
        params.put("type", "poi");
        params.put("keyword", keyword);
        params.put("lat", "");
        params.put("lon", "");
        // Can be null when the stored JSON parses to null, which is why both checks are made.
        List<CityBean> datas = WeatherRepository.getCachedCities();
        if (datas != null && !datas.isEmpty()) {
            for (CityBean bean : datas) {
                // The loop does not stop at the first match. If several cities are marked as
                // located, the last one's city is sent; if none is marked, no city parameter is
                // sent.
                if (bean.isLocate == 1) {
                    params.put("city", bean.city);
                }
            }
        }
        params.put("foreign", "true");
        params.put("gpstype", "gd");
        params.put("t", String.valueOf(System.currentTimeMillis()));
        // Disposing first means the result for an older keyword cannot reach its callback after a
        // newer search has started.
        if (searchDisposable != null && !searchDisposable.isDisposed()) {
            searchDisposable.dispose();
        }
        // Builds a fresh CityService on the same base URL instead of using the api field. The rest
        // of the chain matches requestHotCities.
        searchDisposable = RetrofitClient.getInstance().withBaseUrl(ApiConfig.baseUrl)
                .create(CityService.class)
                .searchCities(params)
                .flatMap(new StatusCheckMapper<>())
                .compose(SchedulerTransformers.ioToMain())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(callback);
    }
}
