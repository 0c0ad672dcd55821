package cn.lannenia.wlweather.model;

import cn.lannenia.weather.module.picture.model.bean.PictureListReturn;
import cn.ralvitor.retrofit.response.HttpResponse;
import io.reactivex.Observable;
import java.util.Map;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Picture area of the web API: background pictures by time of day, a page at a time.
 */
public interface PictureService {
    @GET("picture/v1/list")
    Observable<HttpResponse<PictureListReturn>> getPictures(@QueryMap Map<String, String> params);
}
