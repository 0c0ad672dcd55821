package cn.lannenia.wlweather.source;

/**
 * Reads a value back from its stored bytes.
 */
public interface ValueSource<V> {
    V decode(byte[] data);
}
