/*
 * Captures the CacheManager's executor reference at construction; later reassignment of the
 * manager's field is not seen.
 */
package cn.ralvitor.cache;

import java.util.concurrent.Executor;

/**
 * 线程池持有类
 */
public class ExecutorHolder {
    private Executor executor;

    public ExecutorHolder(CacheManager cacheManager) {
        this.executor = cacheManager.executor;
    }

}
