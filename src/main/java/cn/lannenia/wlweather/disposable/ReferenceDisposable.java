package cn.lannenia.wlweather.disposable;

import cn.lannenia.wlweather.functions.ObjectHelper;

import java.util.concurrent.atomic.AtomicReference;

/**
 * 使用Atomic引用实现抽象Disposable。
 *
 * @param <T> 封装的值的类型
 */
abstract class ReferenceDisposable<T> extends AtomicReference<T> implements Disposable {

    private static final long serialVersionUID = 6537757548749041217L;

    /**
     * Null is refused because a null value is what marks this Disposable as disposed.
     */
    ReferenceDisposable(T value) {
        super(ObjectHelper.requireNonNull(value, "value is null"));
    }

    @Override
    public final void dispose() {
        // The plain get() skips the atomic swap once disposed, and getAndSet lets only one caller
        // receive the non-null value, so onDispose runs at most once.
        if (get() != null) {
            T v = getAndSet(null);
            if (v != null) {
                onDispose(v);
            }
        }
    }

    @Override
    public final boolean isDisposed() {
        return get() == null;
    }

    /**
     * Called with the wrapped value when this Disposable has been disposed.
     * 处理封装的对象
     *
     * @param value the value
     */
    protected abstract void onDispose(T value);
}
