package cn.lannenia.wlweather.rx;

import cn.ralvitor.retrofit.response.HttpResponse;
import cn.lannenia.wlweather.b6.n;
import cn.lannenia.wlweather.b6.s;
import cn.lannenia.wlweather.b6.t;
import cn.lannenia.wlweather.b6.v;

/**
 * 将数据流运行在不同的线程
 */
public class SchedulerTransformers {

    /**
     * 将数据流的处理切换到子线程中完成，在主线程中显示或触发
     */
    private static final t ioToMainTransformer =
            new t() {
                @Override
                public s a(n upstream) {
                    // subscribeOn moves the upstream work onto the IO scheduler, and observeOn
                    // delivers the results on the main scheduler.
                    return upstream.subscribeOn(ioScheduler()).observeOn(mainScheduler());
                }
            };


    public static <T> t<HttpResponse<T>, HttpResponse<T>> ioToMain() {
        // One shared instance serves every T; the unchecked cast holds because the transformer
        // never looks at the element type.
        return (t<HttpResponse<T>, HttpResponse<T>>) ioToMainTransformer;
    }

    /**
     * 获取 IO 运行的线程
     *
     * @return 子线程
     */
    private static v ioScheduler() {
        return cn.lannenia.wlweather.z6.a.c();
    }

    /**
     * 获取主线程
     *
     * @return 主线程
     */
    private static v mainScheduler() {
        return cn.lannenia.wlweather.e6.a.c();
    }
}
