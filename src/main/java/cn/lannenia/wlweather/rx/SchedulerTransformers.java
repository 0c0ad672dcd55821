/*
 * Provides one shared transformer that subscribes a stream on the IO scheduler and delivers its
 * items on the Android main thread.
 */
package cn.lannenia.wlweather.rx;

import cn.ralvitor.retrofit.response.HttpResponse;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 将数据流运行在不同的线程
 */
public class SchedulerTransformers {

    /**
     * 将数据流的处理切换到子线程中完成，在主线程中显示或触发
     */
    private static final ObservableTransformer ioToMainTransformer =
            new ObservableTransformer() {
                @Override
                public ObservableSource apply(Observable upstream) {
                    return upstream.subscribeOn(ioScheduler()).observeOn(mainScheduler());
                }
            };


    /**
     * The same raw instance is cast to each requested type; this works for any element type
     * because it only changes schedulers, never the items.
     */
    public static <T> ObservableTransformer<HttpResponse<T>, HttpResponse<T>> ioToMain() {
        return (ObservableTransformer<HttpResponse<T>, HttpResponse<T>>) ioToMainTransformer;
    }

    /**
     * 获取 IO 运行的线程
     *
     * @return 子线程
     */
    private static Scheduler ioScheduler() {
        return Schedulers.io();
    }

    /**
     * 获取主线程
     *
     * @return 主线程
     */
    private static Scheduler mainScheduler() {
        return AndroidSchedulers.mainThread();
    }
}
