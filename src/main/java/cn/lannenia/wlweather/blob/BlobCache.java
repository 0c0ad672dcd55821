package cn.lannenia.wlweather.blob;

/**
 * Bytes kept on disk under a key.
 */
public interface BlobCache {

    boolean put(String key, byte[] data);

    /**
     * Null when absent.
     */
    byte[] get(String key);

    boolean remove(String key);

    void close();
}
