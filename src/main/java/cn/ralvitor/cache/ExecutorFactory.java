/*
 * Builds the cache's thread pool: an unbounded cached pool whose threads come from a naming
 * factory that makes them non-daemon and normal priority.
 */
package cn.ralvitor.cache;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 创建缓存使用的线程池
 */
public class ExecutorFactory {

    /**
     * 创建Executor
     */
    public static Executor createExecutor() {
        return Executors.newCachedThreadPool(createThreadFactory(Thread.NORM_PRIORITY, "cache-pool-d-"));
    }

    /**
     * 创建ThreadFactory
     */
    private static ThreadFactory createThreadFactory(int threadPriority, String threadNamePrefix) {
        return new ExecutorFactory.NamedThreadFactory(threadPriority, threadNamePrefix);
    }

    /***
     * The default thread factory
     */
    private static class NamedThreadFactory implements ThreadFactory {
        /**
         * Static, so it is shared by all factories and each new factory gets the next pool number
         * in its prefix.
         */
        private static final AtomicInteger poolNumber = new AtomicInteger(1);
        private final int priority;
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;
        private final ThreadGroup group;

        NamedThreadFactory(int priority, String prefix) {
            this.priority = priority;
            this.group = Thread.currentThread().getThreadGroup();
            // For example, the first factory's first thread is named cache-pool-d-1-thread-1 and
            // its second cache-pool-d-1-thread-2.
            this.namePrefix = prefix + poolNumber.getAndIncrement() + "-thread-";
        }

        @Override
        public Thread newThread(final Runnable r) {
            // The thread group is that of the thread that built the factory, and a stack size of 0
            // lets the VM choose; daemon status is cleared because a new thread inherits it from
            // its creator.
            final Thread result = new Thread(group, r, namePrefix + threadNumber.getAndIncrement(), 0);
            if (result.isDaemon()) {
                result.setDaemon(false);
            }
            result.setPriority(priority);
            return result;
        }
    }
}
