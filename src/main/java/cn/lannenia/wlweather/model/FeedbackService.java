/*
 * Retrofit declaration of the feedback submit call, posting its params as a form-encoded body that
 * is answered with a string.
 */
package cn.lannenia.wlweather.model;

import cn.ralvitor.retrofit.response.HttpResponse;
import io.reactivex.Observable;
import java.util.Map;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Feedback area of the web API.
 */
public interface FeedbackService {
    @FormUrlEncoded
    @POST("feedback/v1/submit")
    Observable<HttpResponse<String>> submitFeedback(@FieldMap Map<String, String> params);
}
