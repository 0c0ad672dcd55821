/*
 * Robolectric tests of DownloadMarketService and the static DownloadQueue, run against files
 * served by StubServer. start() marks external storage mounted, installs a listener that records
 * finish and error names and progress sizes, and creates the service. The second test checks that
 * no more tasks run than there are threads, that tasks keep their queue order and that a failed
 * task is reported. tearDown restores the static queue, free threads and listener so that tests
 * don't affect each other.
 */
package jallalor.mobi.market.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadMarketServiceTest {
    /**
     * Filled by the listener, possibly from other threads, and read by waitFor and the assertions.
     */
    private final List<String> events = new ArrayList<>();
    private final List<Integer> progress = new ArrayList<>();

    @After
    public void tearDown() {
        DownloadQueue.tasks.clear();
        // freeThreads counts threads still available; it is reset to maxThreads because a test can
        // leave it lowered.
        DownloadQueue.freeThreads = DownloadQueue.maxThreads;
        DownloadMarketService.setListener(null);
    }

    private ServiceController<DownloadMarketService> start() {
        // The file lands in a download folder on external storage, so the storage is marked
        // mounted first.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DownloadMarketService.setListener(new DownloadMarketService.DownloadListener() {
            public void onStart2(String url) { }
            public void onFinish(String name, String extra) { events.add("finish " + name); }
            public void onProgress(DownloadTask task) { progress.add(task.downloadedSize); }
            public void onError(String name) { events.add("error " + name); }
        });
        // Only create() is run here; each test decides how the queue gets processed.
        return Robolectric.buildService(DownloadMarketService.class).create();
    }

    /**
     * Polls up to 200 times, 20 ms apart, so about 4 seconds, until n events are recorded. It does
     * not fail on timeout; the assertions that follow catch that.
     */
    private void waitFor(int n) throws Exception {
        for (int i = 0; i < 200 && events.size() < n; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void downloadLandsInFileWithProgress() throws Exception {
        ServiceController<DownloadMarketService> c = start();
        String url = StubServer.start().url() + "market/file/app.apk?size=20000";
        DownloadMarketService.enqueueDownload(RuntimeEnvironment.getApplication(), "app.apk", false, "", url, "");
        // The start command, with flags 0 and start id 1, makes the service process the queued
        // download.
        c.startCommand(0, 1);
        waitFor(1);
        assertEquals("[finish app.apk]", events.toString());
        File file = new File(Environment.getExternalStorageDirectory().getPath() + "/download/", "app.apk");
        // The test expects 20002 bytes both as the file length and as a reported progress value.
        assertEquals(20002, file.length());
        assertTrue(progress.contains(20002));
        // A finished task leaves the queue and gives its thread back.
        assertEquals(0, DownloadQueue.tasks.size());
        assertEquals(DownloadQueue.maxThreads, DownloadQueue.freeThreads);
    }

    @Test
    public void threadLimitKeepsQueueOrderAndFailureIsReported() throws Exception {
        ServiceController<DownloadMarketService> c = start();
        String base = StubServer.start().url();
        for (String n : new String[] {"a", "b", "c"}) {
            DownloadTask t = new DownloadTask();
            t.id = DownloadQueue.nextId();
            t.name = n;
            // delay=500 keeps the tasks in flight long enough to observe the thread limit. Task b
            // asks for size=bad, which is expected to fail.
            t.url = base + "market/file/" + n + (n.equals("b") ? "?size=bad" : "?size=10") + "&delay=500";
            DownloadQueue.enqueue(t);
        }
        // Enqueuing a task that is already queued must not add it twice, so the count stays at 3.
        DownloadQueue.enqueue(DownloadQueue.tasks.get(0));
        assertEquals(3, DownloadQueue.tasks.size());
        c.get().processQueue(c.get());
        assertEquals(0, DownloadQueue.freeThreads);
        // With every thread taken, the third task still has status 0. Tasks therefore start in
        // queue order.
        assertEquals(0, DownloadQueue.tasks.get(2).status);
        waitFor(3);
        // Completion order can vary between runs, so the events are sorted before the comparison.
        assertEquals("[finish a, error b, finish c]", sorted(events).toString());
        // The failed task stays findable by its URL and holds the HTTP status 404.
        assertEquals(404, DownloadQueue.getTask(base + "market/file/b?size=bad&delay=500").status);
    }

    /**
     * Sorts by the last character, the task name, giving finish a, error b, finish c whatever
     * order they arrived in.
     */
    private static List<String> sorted(List<String> l) {
        List<String> s = new ArrayList<>(l);
        s.sort((x, y) -> x.substring(x.length() - 1).compareTo(y.substring(y.length() - 1)));
        return s;
    }
}
