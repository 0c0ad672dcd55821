/*
 * Retrofit interface that returns solar term details as a plain list read straight from the body,
 * with no HttpResponse wrapper.
 */
package cn.lannenia.wlweather.api;

import cn.lannenia.weather.module.term.model.bean.SolarTermBean;
import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import java.util.List;
import java.util.Map;

/**
 * 节气详情接口
 */
public interface SolarTermService {
    @GET("calendar/v1/solar_terms")
    Observable<List<SolarTermBean>> fetchSolarTerms(@QueryMap Map<String, String> params);
}
