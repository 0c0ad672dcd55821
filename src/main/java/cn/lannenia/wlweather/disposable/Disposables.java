/*
 * Static factories for task handles: a shared empty handle, and a handle that wraps a Runnable in
 * a RunnableDisposable.
 */
package cn.lannenia.wlweather.disposable;

import cn.lannenia.wlweather.functions.ObjectHelper;
import cn.lannenia.wlweather.internal.EmptyDisposable;

public final class Disposables {
    /**
     * Returns the shared empty Disposable.
     *
     * @return the singleton instance
     */
    public static Disposable empty() {
        return EmptyDisposable.INSTANCE;
    }

    public static Disposable fromRunnable(Runnable run) {
        ObjectHelper.requireNonNull(run, "run is null");
        return new RunnableDisposable(run);
    }
}
