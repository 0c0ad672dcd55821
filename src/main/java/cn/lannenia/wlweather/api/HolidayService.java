/*
 * Retrofit interface for holidays. Unlike CityService, the result is the body type itself, with no
 * HttpResponse wrapper.
 */
package cn.lannenia.wlweather.api;

import cn.lannenia.weather.module.calendar.model.bean.HolidayResultBean;
import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import java.util.Map;

/**
 * 节假日接口
 */
public interface HolidayService {
    @GET("calendar/v1/holidays")
    Observable<HolidayResultBean> fetchHolidays(@QueryMap Map<String, String> params);
}
