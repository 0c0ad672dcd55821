package cn.lannenia.wlweather.helper;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands objects between screens in memory: put returns a key, get takes the object back.
 */
public class DataCache {

    private static final Map<String, Object> CACHE = new HashMap<>();
    private static int nextId;

    public static synchronized String put(Object value, String prefix) {
        String key = prefix + "_" + (nextId++);
        CACHE.put(key, value);
        return key;
    }

    public static synchronized Object get(String key) {
        return CACHE.remove(key);
    }
}
