package cn.lannenia.wlweather.model;

import cn.lannenia.weather.module.main.model.bean.UserInfoBean;
import cn.ralvitor.retrofit.response.HttpResponse;
import io.reactivex.Observable;
import java.util.Map;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * User area of the web API: the user's info with its VIP membership.
 */
public interface UserService {
    @GET("user/v1/info")
    Observable<HttpResponse<UserInfoBean>> getUserInfo(@QueryMap Map<String, String> params);

    @GET("user/v1/register")
    Observable<HttpResponse<UserInfoBean>> registerDevice(@QueryMap Map<String, String> params);
}
