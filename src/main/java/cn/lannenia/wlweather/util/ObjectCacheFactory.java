/*
 * Creates an in-memory ObjectCache on Android's LruCache, storing each value with an ExpiryTimer
 * started at the time of the put. Expiry is checked lazily in get, which removes the stale entry
 * and returns null. Otherwise entries leave only through LRU eviction, remove or close.
 */
package cn.lannenia.wlweather.util;

import android.util.LruCache;

import cn.lannenia.wlweather.objects.ObjectCache;
import cn.ralvitor.cache.ExpiryTimer;

public class ObjectCacheFactory {

    /**
     * A memory cache holding at most poolSize values, dropping the least recently used first. A
     * value past its expiry reads as absent.
     */
    public static ObjectCache create(int poolSize) {
        return new MemoryCache(poolSize);
    }

    private static class MemoryCache implements ObjectCache {
        private final LruCache<String, Entry> entries;

        MemoryCache(int poolSize) {
            // LruCache's default sizeOf counts each entry as 1, so poolSize is a number of
            // entries.
            entries = new LruCache<>(poolSize);
        }

        @Override
        public <V> boolean put(String key, V value) {
            return putWithExpiry(key, value, 0);
        }

        @Override
        public <V> boolean putWithExpiry(String key, V value, long timeoutMillis) {
            // LruCache rejects null keys and values with an exception, so nulls are refused here
            // with false.
            if (key == null || value == null) {
                return false;
            }
            entries.put(key, new Entry(value, new ExpiryTimer(System.currentTimeMillis(), timeoutMillis)));
            return true;
        }

        @Override
        public void close() {
            entries.evictAll();
        }

        /**
         * Unchecked cast: if the caller's V differs from the stored type, the ClassCastException
         * appears where the caller uses the result.
         */
        @SuppressWarnings("unchecked")
        @Override
        public <V> V get(String key) {
            Entry entry = entries.get(key);
            if (entry == null) {
                return null;
            }
            if (entry.timer.isExpired()) {
                entries.remove(key);
                return null;
            }
            return (V) entry.value;
        }

        @Override
        public boolean remove(String key) {
            return entries.remove(key) != null;
        }
    }

    private static class Entry {
        final Object value;
        final ExpiryTimer timer;

        Entry(Object value, ExpiryTimer timer) {
            this.value = value;
            this.timer = timer;
        }
    }
}
