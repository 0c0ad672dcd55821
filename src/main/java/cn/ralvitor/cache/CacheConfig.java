/*
 * Immutable snapshot of cache switches and limits, copied field by field from a ConfigBuilder.
 */
package cn.ralvitor.cache;

public class CacheConfig {
    private boolean memoryEnabled;
    private boolean diskEnabled;
    private boolean logEnabled;
    private long maxAge;
    private long maxSize;

    public CacheConfig(ConfigBuilder builder) {
        this.memoryEnabled = builder.memoryEnabled;
        this.diskEnabled = builder.diskEnabled;
        this.logEnabled = builder.logEnabled;
        this.maxAge = builder.maxAge;
        this.maxSize = builder.maxSize;
    }

    public long getMaxAge() {
        return maxAge;
    }

    public long getMaxSize() {
        return maxSize;
    }

    public boolean isMemoryEnabled() {
        return memoryEnabled;
    }

    public boolean isDiskEnabled() {
        return diskEnabled;
    }

    /**
     * Defaults are memory on, disk and logging off, and maxAge and maxSize zero;
     * CacheManager.CacheBuilder builds one of these when no config was supplied.
     */
    public static class ConfigBuilder {
        private boolean memoryEnabled = true;
        private boolean diskEnabled = false;
        private boolean logEnabled = false;
        private long maxAge;
        private long maxSize;


        public CacheConfig build() {
            return new CacheConfig(this);
        }
    }
}
