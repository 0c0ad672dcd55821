package cn.lannenia.wlweather.encoder;

/**
 * Turns a cache key into a safe file name.
 */
public interface KeyEncoder {
    String encode(String key);
}
