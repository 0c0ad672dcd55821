/*
 * Retrofit interface for city look-ups, plus a static helper that builds the query for matchCity
 * and subscribes the given callback to the result.
 */
package cn.lannenia.wlweather.api;

import cn.lannenia.weather.module.main.model.bean.CityResultBean;
import cn.lannenia.weather.module.vip.model.bean.ProvinceUpdateBean;
import cn.lannenia.weather.module.weather.model.bean.HotCityBean;
import cn.lannenia.wlweather.callback.DataCallback;
import cn.lannenia.wlweather.rx.SchedulerTransformers;
import cn.lannenia.wlweather.rx.StatusCheckMapper;
import cn.ralvitor.retrofit.RetrofitClient;
import cn.ralvitor.retrofit.response.HttpResponse;
import io.reactivex.Observable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * 城市接口：热门城市、搜索、定位匹配、省市区列表
 */
public interface CityService {

    /**
     * Hot cities and search use the same path; only the parameters passed tell the two requests
     * apart, and each reads the body as its own type.
     */
    @GET("city/v1/search")
    Observable<HttpResponse<HotCityBean>> getHotCities(@QueryMap Map<String, String> params);

    @GET("city/v1/search")
    Observable<HttpResponse<ArrayList<CityResultBean>>> searchCities(@QueryMap Map<String, String> params);

    @GET("city/v1/match")
    Observable<HttpResponse<ArrayList<CityResultBean>>> matchCity(@QueryMap Map<String, String> params);

    @GET("city/v1/list")
    Observable<HttpResponse<ProvinceUpdateBean>> getCityList(@QueryMap Map<String, String> params);

    /**
     * 根据区县、adcode及经纬度匹配城市；foreign 为 true 时也匹配国外城市
     */
    static void matchCity(String district, String adcode, double lat, double lon, boolean foreign,
                          DataCallback<ArrayList<CityResultBean>> callback) {
        // A null district or adcode is sent as an empty string, so every key is always present.
        // Coordinates and the flag are sent as text; for example, lat 31.2 becomes "31.2" and
        // foreign becomes "true" or "false".
        Map<String, String> params = new HashMap<>(8);
        params.put("district", district == null ? "" : district);
        params.put("adcode", adcode == null ? "" : adcode);
        params.put("lat", String.valueOf(lat));
        params.put("lon", String.valueOf(lon));
        params.put("foreign", String.valueOf(foreign));
        // Creates a new service proxy for each call. The response passes through StatusCheckMapper
        // and the scheduler transform before it reaches the callback.
        RetrofitClient.getInstance().defaultRetrofit().create(CityService.class)
                .matchCity(params)
                .flatMap(new StatusCheckMapper<>())
                .compose(SchedulerTransformers.ioToMain())
                .subscribeWith(callback);
    }
}
