package cn.lannenia.wlweather.objects;

import cn.ralvitor.cache.KeyValueCache;

/**
 * The in-memory key-value cache.
 */
public interface ObjectCache extends KeyValueCache {
}
