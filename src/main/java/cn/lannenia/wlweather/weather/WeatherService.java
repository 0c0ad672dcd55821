/*
 * Retrofit declaration of the weather HTTP API. Each method sends a GET to its path relative to
 * the client's base URL, with every map entry sent as a query parameter. It emits the parsed body
 * as a typed HttpResponse through an RxJava Observable. With Retrofit's RxJava adapter, the
 * request is made when the Observable is subscribed, not when the method is called.
 */
package cn.lannenia.wlweather.weather;

import cn.lannenia.weather.module.weather.model.bean.ForecastFutureData;
import cn.lannenia.weather.module.weather.model.bean.WeatherHistoryBean;
import cn.lannenia.weather.module.weather.model.bean.WeatherTyphoonBean;
import cn.lannenia.weather.module.weather.model.bean.WeathersBean;
import cn.ralvitor.retrofit.response.HttpResponse;
import io.reactivex.Observable;
import java.util.Map;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * 天气接口
 */
public interface WeatherService {

    @GET("weather/v1/weathers")
    Observable<HttpResponse<WeathersBean>> getWeathers(@QueryMap Map<String, String> params);

    @GET("weather/v1/forecast")
    Observable<HttpResponse<ForecastFutureData>> getForecast(@QueryMap Map<String, String> params);

    @GET("weather/v1/history")
    Observable<HttpResponse<WeatherHistoryBean>> getWeatherHistory(@QueryMap Map<String, String> params);

    @GET("weather/v1/typhoon")
    Observable<HttpResponse<WeatherTyphoonBean>> getTyphoon(@QueryMap Map<String, String> params);
}
