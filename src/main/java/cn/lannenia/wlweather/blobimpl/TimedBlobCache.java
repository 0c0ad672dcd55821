/*
 * Wraps another BlobCache and puts an eight-byte save time in front of each stored blob, so that
 * reads can check its age; remove and close pass straight through.
 */
package cn.lannenia.wlweather.blobimpl;

import java.nio.ByteBuffer;

import cn.lannenia.wlweather.blob.BlobCache;
import cn.ralvitor.cache.ExpiryTimer;

/**
 * Stamps each blob with its save time; a blob older than maxAgeMillis reads as absent and is
 * deleted.
 */
public class TimedBlobCache implements BlobCache {

    private final BlobCache cache;
    private final long maxAgeMillis;

    public TimedBlobCache(BlobCache cache, long maxAgeMillis) {
        this.cache = cache;
        this.maxAgeMillis = maxAgeMillis;
    }

    @Override
    public boolean put(String key, byte[] data) {
        // ByteBuffer writes big-endian, so a 3-byte blob is stored as 11 bytes: the time in
        // milliseconds, then the data.
        return cache.put(key, ByteBuffer.allocate(8 + data.length).putLong(System.currentTimeMillis()).put(data).array());
    }

    @Override
    public byte[] get(String key) {
        byte[] stored = cache.get(key);
        // Fewer than eight bytes cannot hold a time stamp, so such a blob reads as absent and is
        // not deleted.
        if (stored == null || stored.length < 8) {
            return null;
        }
        ByteBuffer buffer = ByteBuffer.wrap(stored);
        if (new ExpiryTimer(buffer.getLong(), maxAgeMillis).isExpired()) {
            cache.remove(key);
            return null;
        }
        byte[] data = new byte[buffer.remaining()];
        buffer.get(data);
        return data;
    }

    @Override
    public boolean remove(String key) {
        return cache.remove(key);
    }

    @Override
    public void close() {
        cache.close();
    }
}
