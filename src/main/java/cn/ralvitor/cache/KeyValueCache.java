package cn.ralvitor.cache;

/**
 * key-value对象缓存接口
 */
public interface KeyValueCache {
    /**
     * 添加值
     *
     * @return 是否添加成功
     */
    <V> boolean put(String key, V value);

    /**
     * 添加带有效期的值
     *
     * @param timeoutMillis 有效期，单位是毫秒
     * @return 是否添加成功
     */
    <V> boolean putWithExpiry(String key, V value, long timeoutMillis);

    /**
     * 关闭空间
     */
    void close();

    <V> V get(String key);

    /**
     * @return 是否删除成功
     */
    boolean remove(String key);
}
