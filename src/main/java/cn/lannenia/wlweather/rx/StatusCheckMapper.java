/*
 * A flatMap function that lets an HttpResponse through only when its status equals
 * HttpConfig.SUCCESS_STATUS. Any other status, null included, becomes a WeatherException carrying
 * the status and description, which ends the stream with an error.
 */
package cn.lannenia.wlweather.rx;

import cn.ralvitor.retrofit.HttpConfig;
import cn.ralvitor.retrofit.response.HttpResponse;
import cn.lannenia.wlweather.error.WeatherException;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * 检查返回状态码，若结果OK则返回正常的数据，否则抛出异常
 *
 */
public class StatusCheckMapper<T> implements Function<HttpResponse<T>, ObservableSource<HttpResponse<T>>> {

    @Override
    public ObservableSource<HttpResponse<T>> apply(HttpResponse<T> tHttpResponse) throws Exception {
        String status = tHttpResponse.getStatus();
        String desc = tHttpResponse.getDesc();
        // Calling equals on the constant means a null status fails the check instead of throwing a
        // NullPointerException.
        if (!HttpConfig.SUCCESS_STATUS.equals(status)) {
            throw new WeatherException(status, desc);
        }
        return Observable.just(tHttpResponse);
    }
}
