/*
 * Retrofit declarations of the family SMS relation calls: the list is read with query parameters,
 * while save and delete post form-encoded fields.
 */
package cn.lannenia.wlweather.model;

import cn.lannenia.weather.module.vip.model.bean.SmsRelationBean;
import cn.ralvitor.retrofit.response.HttpResponse;
import io.reactivex.Observable;
import java.util.List;
import java.util.Map;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Family SMS area of the web API: the relations that get the weather by SMS.
 */
public interface SmsService {
    /**
     * Answers with every relation of the user, unwrapped by the caller's status mapping.
     */
    @GET("sms/v1/relations")
    Observable<HttpResponse<List<SmsRelationBean>>> getRelations(@QueryMap Map<String, String> params);

    /**
     * The same endpoint adds or updates, depending on whether relation_id is present.
     */
    @FormUrlEncoded
    @POST("sms/v1/relation/save")
    Observable<HttpResponse<SmsRelationBean>> saveRelation(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("sms/v1/relation/delete")
    Observable<HttpResponse<String>> deleteRelation(@FieldMap Map<String, String> params);
}
