/*
 * Holds the executor, a raw object cache and a raw blob cache, and hands out time-limited wrappers
 * around them: openObjectStore applies timeoutMillis and openBlobStore applies maxAgeMillis. A
 * CacheBuilder fills each unset option with a default before construction, and close() closes both
 * raw stores.
 */
package cn.ralvitor.cache;

import android.content.Context;

import cn.lannenia.wlweather.blob.BlobCache;
import cn.lannenia.wlweather.blobimpl.TimedBlobCache;
import cn.lannenia.wlweather.encoder.DefaultKeyEncoder;
import cn.lannenia.wlweather.encoder.KeyEncoder;
import cn.lannenia.wlweather.objects.ObjectCache;
import cn.lannenia.wlweather.objectsimpl.TimedObjectCache;
import cn.lannenia.wlweather.util.BlobCacheFactory;
import cn.lannenia.wlweather.util.ObjectCacheFactory;

import java.util.concurrent.Executor;

/**
 * 缓存管理器
 */
public class CacheManager {
    /**
     * 对象缓存的存留时间，单位是毫秒
     */
    private long timeoutMillis;
    /**
     * blob缓存的存留时间，单位是毫秒
     */
    private long maxAgeMillis;
    /**
     * 缓存使用的线程池
     */
    Executor executor;
    /**
     * key-value对象缓存
     */
    private ObjectCache objectStore;
    /**
     * blob缓存
     */
    private BlobCache blobStore;

    /**
     * Read directly by CacheClient.put and passed to each save.
     */
    public CacheConfig config;

    public CacheManager(CacheBuilder builder) {
        executor = builder.executor;
        blobStore = builder.blobStore;
        objectStore = builder.objectStore;
        timeoutMillis = builder.timeoutMillis;
        maxAgeMillis = builder.maxAgeMillis;
        config = builder.config;
    }

    /**
     * 关闭资源
     */
    public void close() {
        // Each store is nulled after closing, so a second close() does nothing.
        if (blobStore != null) {
            blobStore.close();
            blobStore = null;
        }
        if (objectStore != null) {
            objectStore.close();
            objectStore = null;
        }
    }

    /**
     * open blob方式存放数据
     */
    public BlobCache openBlobStore() {
        // Each call wraps the same underlying blob cache in a new TimedBlobCache.
        return new TimedBlobCache(blobStore, maxAgeMillis);
    }

    /**
     * open key-value对象缓存
     */
    public ObjectCache openObjectStore() {
        return new TimedObjectCache(objectStore, timeoutMillis);
    }

    public static class CacheBuilder {
        Executor executor;
        BlobCache blobStore;
        ObjectCache objectStore;
        long maxSize;
        int maxCount;
        int poolSize;
        Context context;
        KeyEncoder encoder;
        private long timeoutMillis;
        private long maxAgeMillis;

        /**
         * Public so a caller can supply its own CacheConfig; otherwise applyDefaults builds one
         * with ConfigBuilder defaults.
         */
        public CacheConfig config;

        /**
         * The context is used only when BlobCacheFactory creates the blob cache.
         */
        public CacheBuilder(Context context) {
            this.context = context;
        }

        /**
         * Zero or null means unset: setMaxAgeMillis(0) still yields the 525600000 ms default
         * (about 146 hours), while a negative value is kept. encoder, maxSize and maxCount are
         * defaulted before the blob cache is created, and poolSize before the object cache,
         * because the factories consume them; a store already present in the package-level fields
         * skips its factory, so those sizes then have no effect.
         */
        private void applyDefaults() {
            if (maxAgeMillis == 0L) {
                maxAgeMillis = 525600000L;
            }
            if (timeoutMillis == 0L) {
                timeoutMillis = 5000; // 5秒
            }
            if (encoder == null) {
                encoder = new DefaultKeyEncoder();
            }
            if (maxSize == 0L) {
                maxSize = 8 * 1024 * 1024; // 8M
            }
            if (maxCount == 0) {
                maxCount = 50;
            }
            if (poolSize == 0) {
                poolSize = 30;
            }
            if (objectStore == null) {
                objectStore = ObjectCacheFactory.create(poolSize);
            }
            if (blobStore == null) {
                blobStore = BlobCacheFactory.create(context, encoder, maxSize, maxCount);
            }
            if (executor == null) {
                executor = ExecutorFactory.createExecutor();
            }
            if (config == null) {
                config = new CacheConfig.ConfigBuilder().build();
            }
        }


        /**
         * applyDefaults must run first because the CacheManager constructor copies the builder's
         * fields as they stand.
         */
        public CacheManager build() {
            applyDefaults();
            return new CacheManager(this);
        }

        /**
         * 文件最大个数
         *
         * @param maxCount 默认50个
         */
        public CacheBuilder setMaxCount(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        /**
         * 最大空间，单位是B
         *
         * @param maxSize 默认8M
         */
        public CacheBuilder setMaxSize(long maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        /**
         * 设置blob缓存的最大有效期，默认525600000毫秒
         *
         * @param maxAgeMillis blob缓存的存留时间，单位是毫秒
         */

        public CacheBuilder setMaxAgeMillis(long maxAgeMillis) {
            this.maxAgeMillis = maxAgeMillis;
            return this;
        }

        /**
         * 设置对象缓存的池大小，默认30
         *
         * @param poolSize 对象缓存的池大小
         */
        public CacheBuilder setPoolSize(int poolSize) {
            this.poolSize = poolSize;
            return this;
        }

        /**
         * 设置缓存超时时间，默认5秒
         *
         * @param timeoutMillis key-value对象缓存中值的存放时间，单位是毫秒
         */

        public CacheBuilder setTimeoutMillis(long timeoutMillis) {
            this.timeoutMillis = timeoutMillis;
            return this;
        }
    }
}
