/*
 * Asserts how StatusCheckMapper and DataCallback turn an HttpResponse envelope or a transport
 * error into one outcome callback followed by onFinish. answer parses JSON with Gson into the
 * envelope and routes it through the mapper with flatMap. The callback logs each call into events,
 * so one string comparison checks both the kind and the order of calls.
 */
package cn.lannenia.wlweather.rx;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import cn.lannenia.wlweather.callback.DataCallback;
import cn.ralvitor.retrofit.response.HttpResponse;
import io.reactivex.Observable;

public class StatusCheckMapperTest {

    /**
     * Shared log that each test fills in order and compares through toString.
     */
    private final List<String> events = new ArrayList<>();

    private DataCallback<List<String>> callback() {
        return new DataCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> data) {
                events.add("success " + data);
            }

            @Override
            public void onEmpty() {
                events.add("empty");
            }

            @Override
            public void onFail(String code, String msg) {
                events.add("fail " + code + " " + msg);
            }

            @Override
            public void onNetError() {
                events.add("net");
            }

            @Override
            public void onTimeout() {
                events.add("timeout");
            }

            @Override
            public void onFinish() {
                events.add("finish");
            }
        };
    }

    /**
     * Observable.just emits synchronously with no scheduler, so events is complete by the time
     * subscribeWith returns.
     */
    private static Observable<HttpResponse<List<String>>> answer(String json) {
        HttpResponse<List<String>> response = new Gson().fromJson(json,
                new TypeToken<HttpResponse<List<String>>>() {
                }.getType());
        return Observable.just(response).flatMap(new StatusCheckMapper<>());
    }

    @Test
    public void goodEnvelopeHandsOverItsData() {
        answer("{\"status\":\"1000\",\"desc\":\"ok\",\"data\":[\"101010100\"]}").subscribeWith(callback());
        // The same success status without data ends in onEmpty rather than in onSuccess with null.
        answer("{\"status\":\"1000\",\"desc\":\"ok\"}").subscribeWith(callback());
        assertEquals("[success [101010100], finish, empty, finish]", events.toString());
    }

    @Test
    public void otherStatusesEndInFailWithTheirCodeAndDesc() {
        answer("{\"status\":\"4004\",\"desc\":\"unknown city\",\"data\":[]}").subscribeWith(callback());
        // A missing status is not taken as success: it fails with a null code and the desc.
        answer("{\"desc\":\"no status\"}").subscribeWith(callback());
        assertEquals("[fail 4004 unknown city, finish, fail null no status, finish]", events.toString());
    }

    @Test
    public void transportErrorsAreToldApart() {
        // SocketTimeoutException is itself an IOException, so the timeout case must be told apart
        // from the general one; both outcomes still end with onFinish.
        Observable.<HttpResponse<List<String>>>error(new SocketTimeoutException()).subscribeWith(callback());
        Observable.<HttpResponse<List<String>>>error(new IOException("unreachable")).subscribeWith(callback());
        assertEquals("[timeout, finish, net, finish]", events.toString());
    }
}
