/*
 * Decorator over another ObjectCache that turns every plain put into putWithExpiry with the
 * lifetime given at construction; all other calls pass straight through.
 */
package cn.lannenia.wlweather.objectsimpl;

import cn.lannenia.wlweather.objects.ObjectCache;

/**
 * Puts every value with the same lifetime.
 */
public class TimedObjectCache implements ObjectCache {

    private final ObjectCache cache;
    private final long timeoutMillis;

    public TimedObjectCache(ObjectCache cache, long timeoutMillis) {
        this.cache = cache;
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public <V> boolean put(String key, V value) {
        // Plain puts all get the fixed timeoutMillis of this cache.
        return cache.putWithExpiry(key, value, timeoutMillis);
    }

    @Override
    public <V> boolean putWithExpiry(String key, V value, long timeoutMillis) {
        // The parameter shadows the field, so an explicit expiry overrides the fixed lifetime.
        return cache.putWithExpiry(key, value, timeoutMillis);
    }

    @Override
    public void close() {
        // Closes the wrapped cache as well, since this class owns no other state.
        cache.close();
    }

    @Override
    public <V> V get(String key) {
        return cache.get(key);
    }

    @Override
    public boolean remove(String key) {
        return cache.remove(key);
    }
}
