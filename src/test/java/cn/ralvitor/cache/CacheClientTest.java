/*
 * Covers CacheClient's expiry and size limit. CacheClient is a shared instance, and each test
 * calls init on it through client with a CacheManager built for that test's timeout and pool size.
 */
package cn.ralvitor.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CacheClientTest {

    /**
     * getInstance hands back the shared client, so each call sets new limits on the same object
     * before returning it.
     */
    private static CacheClient client(long timeoutMillis, int poolSize) {
        CacheClient client = CacheClient.getInstance();
        client.init(new CacheManager.CacheBuilder(RuntimeEnvironment.getApplication())
                .setTimeoutMillis(timeoutMillis)
                .setPoolSize(poolSize)
                .build());
        return client;
    }

    @Test
    public void valuesExpireAfterTheTimeout() throws InterruptedException {
        CacheClient client = client(200, 30);
        client.put("hot_cities", "北京,上海");
        assertEquals("北京,上海", client.get("hot_cities"));
        // Sleeping 300 ms past a 200 ms timeout leaves the entry expired, so get returns null.
        Thread.sleep(300);
        assertNull(client.get("hot_cities"));
    }

    @Test
    public void aFullPoolDropsTheLeastRecentlyUsed() {
        CacheClient client = client(60_000, 2);
        client.put("login_info", "a");
        client.put("hot_cities", "b");
        // Reading login_info makes it the most recently used, so when the third put exceeds a pool
        // of two, hot_cities is the entry dropped.
        client.get("login_info");
        client.put("cache_holiday_city", "c");
        assertEquals("a", client.get("login_info"));
        assertNull(client.get("hot_cities"));
        assertEquals("c", client.get("cache_holiday_city"));
    }
}
