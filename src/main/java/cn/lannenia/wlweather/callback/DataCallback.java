package cn.lannenia.wlweather.callback;

import java.io.IOException;
import java.net.SocketTimeoutException;

import cn.lannenia.wlweather.error.WeatherException;
import cn.ralvitor.retrofit.response.HttpResponse;
import io.reactivex.observers.DisposableObserver;

/**
 * Receives one web API answer: the data of a good envelope, or the kind of failure. onFinish
 * follows either way.
 */
public abstract class DataCallback<T> extends DisposableObserver<HttpResponse<T>> {

    @Override
    public void onStart() {
    }

    public abstract void onSuccess(T data);

    /**
     * A good envelope without data.
     */
    public void onEmpty() {
    }

    /**
     * The server answered with a status other than HttpConfig.SUCCESS_STATUS.
     */
    public void onFail(String code, String msg) {
    }

    public void onNetError() {
    }

    public void onTimeout() {
    }

    /**
     * Any other failure, such as an answer that does not parse.
     */
    public void onError() {
    }

    public void onFinish() {
    }

    @Override
    public final void onNext(HttpResponse<T> response) {
        if (response.getData() == null) {
            onEmpty();
        } else {
            onSuccess(response.getData());
        }
    }

    @Override
    public final void onError(Throwable e) {
        if (e instanceof WeatherException) {
            onFail(((WeatherException) e).getCode(), ((WeatherException) e).getDetail());
        } else if (e instanceof SocketTimeoutException) {
            onTimeout();
        } else if (e instanceof IOException) {
            onNetError();
        } else {
            onError();
        }
        onFinish();
    }

    @Override
    public final void onComplete() {
        onFinish();
    }
}
