package cn.lannenia.wlweather.disposable;

/**
 * 任务句柄
 *
 */
public interface Disposable {
    /**
     * 停止这个任务
     */
    void dispose();

    /**
     * 检查任务是否已经被停止
     *
     * @return true if this Disposable was disposed.
     */
    boolean isDisposed();
}
