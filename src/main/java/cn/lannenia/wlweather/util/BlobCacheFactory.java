/*
 * Creates a BlobCache that stores one file per key in a blob_cache folder under the app cache
 * directory, with file names produced by the KeyEncoder. Each put writes the whole array and then
 * trims the folder. Trimming deletes files from the oldest modification time on until both the
 * file count and the total size are within their limits. get and remove go straight to the key's
 * file, and get, put and remove are all synchronized on the cache instance.
 */
package cn.lannenia.wlweather.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import cn.lannenia.wlweather.blob.BlobCache;
import cn.lannenia.wlweather.encoder.KeyEncoder;

public class BlobCacheFactory {

    /**
     * Files in the app's cache folder; past maxCount files or maxSize bytes the oldest go first.
     */
    public static BlobCache create(Context context, KeyEncoder encoder, long maxSize, int maxCount) {
        return new DiskCache(new File(context.getCacheDir(), "blob_cache"), encoder, maxSize, maxCount);
    }

    private static class DiskCache implements BlobCache {
        private final File dir;
        private final KeyEncoder encoder;
        private final long maxSize;
        private final int maxCount;

        DiskCache(File dir, KeyEncoder encoder, long maxSize, int maxCount) {
            this.dir = dir;
            this.encoder = encoder;
            this.maxSize = maxSize;
            this.maxCount = maxCount;
        }

        @Override
        public synchronized boolean put(String key, byte[] data) {
            // Runs before every write, so the folder is recreated if it has been deleted since the
            // last put.
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(dir, encoder.encode(key)))) {
                out.write(data);
            } catch (IOException e) {
                return false;
            }
            trim();
            return true;
        }

        private void trim() {
            File[] files = dir.listFiles();
            if (files == null) {
                return;
            }
            // Ascending lastModified, so index 0 is the oldest file and is deleted first.
            Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
            long size = 0;
            for (File file : files) {
                size += file.length();
            }
            // Example: with maxCount 3 and 5 files, the 2 oldest go even when the total size is
            // under maxSize; after that, deletion goes on only while the size still exceeds
            // maxSize.
            for (int i = 0; i < files.length && (files.length - i > maxCount || size > maxSize); i++) {
                size -= files[i].length();
                files[i].delete();
            }
        }

        @Override
        public synchronized byte[] get(String key) {
            File file = new File(dir, encoder.encode(key));
            if (!file.exists()) {
                return null;
            }
            // The file is read whole into one array of its current length.
            byte[] data = new byte[(int) file.length()];
            try (FileInputStream in = new FileInputStream(file)) {
                int read = 0;
                // A read may return fewer bytes than requested, so it loops until the array is
                // full; an early end of stream yields null.
                while (read < data.length) {
                    int n = in.read(data, read, data.length - read);
                    if (n < 0) {
                        return null;
                    }
                    read += n;
                }
                return data;
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        public synchronized boolean remove(String key) {
            // False when the file was absent or could not be deleted.
            return new File(dir, encoder.encode(key)).delete();
        }

        /**
         * No stream stays open between calls, so close has nothing to release.
         */
        @Override
        public void close() {
        }
    }
}
