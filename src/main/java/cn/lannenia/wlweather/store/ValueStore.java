package cn.lannenia.wlweather.store;

/**
 * Turns a value into the bytes that are stored.
 */
public interface ValueStore<V> {
    byte[] encode(V value);
}
