/*
 * Process-wide cache facade. A single lazily created CacheClient must receive a CacheManager
 * through init, which builds a LoadTask over the manager's timed blob and object stores. get and
 * put then delegate to that LoadTask with fresh serializable source or store holders, and put also
 * passes the manager's CacheConfig. Before init both do nothing: get returns null and put drops
 * the value.
 */
package cn.ralvitor.cache;

import cn.lannenia.wlweather.holder.SourceHolder;
import cn.lannenia.wlweather.holder.StoreHolder;
import cn.lannenia.wlweather.source.SerializableSource;
import cn.lannenia.wlweather.store.SerializableStore;
import cn.ralvitor.logger.Logger;

import java.io.Serializable;

/**
 * 缓存类
 */
public class CacheClient {
    /**
     * volatile so the double-checked locking in getInstance never publishes a partly constructed
     * instance.
     */
    private static volatile CacheClient instance;
    private ExecutorHolder dispatcher;
    private LoadTask loadTask;
    /**
     * 通过此manager管理缓存的创建和销毁
     */
    private CacheManager cacheManager;


    private CacheClient() {
    }

    public static CacheClient getInstance() {
        if (instance == null) {
            synchronized (CacheClient.class) {
                if (instance == null) {
                    instance = new CacheClient();
                }
            }
        }
        return instance;
    }


    /**
     * 判断loadTask是否可用
     */
    private boolean isLoadTaskRunning() {
        if (null == loadTask) {
            Logger.debug("The loadTask is not running");
            return false;
        }
        return true;
    }

    /**
     * 使用前必须初始化CacheClient
     *
     * @param cacheManager 缓存管理器，替换并关闭之前的管理器
     */
    public void init(CacheManager cacheManager) {
        // The previous manager is closed before it is replaced, so its blob and object stores are
        // closed; the LoadTask built below opens new wrappers from the new manager.
        if (this.cacheManager != null) {
            this.cacheManager.close();
            this.cacheManager = null;
        }
        this.cacheManager = cacheManager;
        this.dispatcher = new ExecutorHolder(cacheManager);
        this.loadTask = new LoadTask(cacheManager.openBlobStore(), cacheManager.openObjectStore());
    }


    /**
     * 取值
     */
    public <V extends Serializable> V get(String key) {
        if (!isLoadTaskRunning()) {
            return null;
        }
        SourceHolder<V> sourceHolder = new SourceHolder<>(new SerializableSource<>());
        return loadTask.load(key, sourceHolder);
    }

    /**
     * 存值
     */
    public <V extends Serializable> void put(String key, V value) {
        if (!isLoadTaskRunning()) {
            return;
        }
        StoreHolder<V> storeHolder = new StoreHolder<>(new SerializableStore<V>());
        CacheConfig cacheConfig = cacheManager.config;
        loadTask.save(key, storeHolder, value, cacheConfig);
    }
}
