/*
 * Two-level cache access over a byte store and an object store. load checks the object store
 * first, then decodes from the byte store and keeps the result in the object store. save writes to
 * each level the config enables.
 */
package cn.ralvitor.cache;

import cn.lannenia.wlweather.blob.BlobCache;
import cn.lannenia.wlweather.holder.SourceHolder;
import cn.lannenia.wlweather.holder.StoreHolder;
import cn.lannenia.wlweather.objects.ObjectCache;

/**
 * Reads a value from memory, else from disk; writes it to the levels the config enables.
 */
public class LoadTask {

    private final BlobCache blobStore;
    private final ObjectCache objectStore;

    public LoadTask(BlobCache blobStore, ObjectCache objectStore) {
        this.blobStore = blobStore;
        this.objectStore = objectStore;
    }

    public <V> V load(String key, SourceHolder<V> holder) {
        // A hit here skips the disk read and decoding.
        V value = objectStore.get(key);
        if (value != null) {
            return value;
        }
        byte[] data = blobStore.get(key);
        // A key missing from both memory and disk gives null.
        if (data == null) {
            return null;
        }
        value = holder.getSource().decode(data);
        // load takes no config, so a decoded value is always kept in memory and the next load
        // skips the disk.
        if (value != null) {
            objectStore.put(key, value);
        }
        return value;
    }

    public <V> void save(String key, StoreHolder<V> holder, V value, CacheConfig config) {
        if (config.isMemoryEnabled()) {
            objectStore.put(key, value);
        }
        if (config.isDiskEnabled()) {
            byte[] data = holder.getStore().encode(value);
            // A null encoding writes nothing to disk, even though memory may already hold the
            // value.
            if (data != null) {
                blobStore.put(key, data);
            }
        }
    }
}
