/*
 * Retrofit interface for the ad configuration endpoints. Each call sends the given map as query
 * parameters and gets its body wrapped in HttpResponse.
 */
package cn.lannenia.wlweather.adconfig;

import java.util.ArrayList;
import java.util.Map;

import cn.lannenia.weather.advert.model.bean.AbTestBean;
import cn.lannenia.weather.advert.model.bean.AdDexLayoutBean;
import cn.ralvitor.retrofit.response.HttpResponse;
import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * The web API's ad configuration.
 */
public interface AdService {

    /**
     * Returns the layouts whose slot lists AdConfigHelper saves and looks up by key.
     */
    @GET("ad/layouts")
    Observable<HttpResponse<ArrayList<AdDexLayoutBean>>> getAdLayouts(@QueryMap Map<String, String> params);

    @GET("ad/abtest")
    Observable<HttpResponse<AbTestBean>> getAbTest(@QueryMap Map<String, String> params);
}
