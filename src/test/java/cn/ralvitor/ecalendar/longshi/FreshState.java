package cn.ralvitor.ecalendar.longshi;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import cn.lannenia.analytics.Analytics;
import cn.lannenia.analytics.AnalyticsAgent;
import cn.lannenia.weather.CityManager;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.manager.AlarmDataManager;
import cn.ralvitor.ecalendar.manager.AlarmSyncManager;
import cn.ralvitor.ecalendar.manager.AlmanacManager;
import cn.ralvitor.ecalendar.manager.CacheDbManager;
import cn.ralvitor.ecalendar.manager.CityWeatherManager;
import cn.ralvitor.ecalendar.manager.ContactDatabase;
import cn.ralvitor.ecalendar.manager.DatabaseManager;
import cn.ralvitor.ecalendar.manager.EventDbManager;
import cn.ralvitor.ecalendar.manager.NoticeDao;
import cn.ralvitor.ecalendar.manager.ReminderManager;
import cn.ralvitor.ecalendar.manager.WeatherUpdateManager;
import cn.ralvitor.ecalendar.sign.TaskManager;
import cn.ralvitor.ecalendar.sync.LoginManager;
import cn.ralvitor.ecalendar.sync.SyncManager;
import jallalor.mobi.market.download.DownloadQueue;
import jallalor.mobi.market.download.DownloadRecordDb;

/**
 * Runs before every Robolectric test (registered in META-INF/services): stops the background work
 * the test before left running and drops the process-wide state it left, so each test starts as a
 * fresh process does. A new static cache or singleton goes into {@link #SINGLETONS} or
 * {@link #onSetupApplicationState}.
 */
public class FreshState implements TestEnvironmentLifecyclePlugin {
    /** Singletons that keep the context (databases, preferences) of the test that made them. */
    private static final Class<?>[] SINGLETONS = {
            NoticeDao.class, DatabaseManager.class, EventDbManager.class, ReminderManager.class, AlarmSyncManager.class,
            AlarmDataManager.class, CityWeatherManager.class, WeatherUpdateManager.class, CacheDbManager.class,
            ContactDatabase.class, AlmanacManager.class, SyncManager.class, LoginManager.class, TaskManager.class,
            DownloadRecordDb.class, CityManager.class, Analytics.class, AnalyticsAgent.class,
    };

    /** The first test of a sandbox starts on fresh classes. */
    private static boolean fresh = true;

    @Override
    public void onSetupApplicationState() {
        if (!awaitProgramThreads(10000)) {
            // a preference write left running when the last test ended can lose its queued work to
            // Robolectric's reset of QueuedWork and then wait for it forever: wake what is left
            System.err.println("FreshState: still busy from the last test, interrupted: " + busyThreads(true));
            awaitProgramThreads(10000);
        }
        if (fresh) {
            fresh = false;
            return;
        }
        ApplicationManager app = ApplicationManager.instance;
        if (app != null) {
            stop(app.executor);
            app.executor = null;
            app.getMonthCache().clear();
        }
        ApplicationManager.dateEventMap.clear();
        ApplicationManager.cachedMydays.clear();
        ApplicationManager.isNeedReloadData = false;
        ApplicationManager.dataChanged = false;
        ApplicationManager.notesChanged = false;
        CityManager.isReady = false;
        CityManager.appInitialized = false;
        DownloadQueue.tasks.clear();
        DownloadQueue.freeThreads = DownloadQueue.maxThreads;
        for (Class<?> c : SINGLETONS) {
            ReflectionHelpers.setStaticField(c, "instance", null);
        }
        // ButterKnife ignores clicks until its re-enable runnable runs on the main looper, which
        // the end of the last test may have dropped
        ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
    }

    private static void stop(ThreadPoolExecutor worker) {
        if (worker == null) {
            return;
        }
        worker.shutdownNow();
        try {
            worker.awaitTermination(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Waits for the work a test started: ApplicationManager's worker, the program's own threads,
     * and the main-thread messages they post (up to 2 s ahead), until all are quiet.
     */
    public static void settle() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 50; i++) {
            drainWorker();
            if (!awaitProgramThreads(10000)) {
                throw new AssertionError("still busy after 10 s: " + busyThread());
            }
            long next = main.getNextScheduledTaskTime().toMillis();
            if (main.isIdle() && (next == 0 || next > SystemClock.uptimeMillis() + 2000)) {
                return;
            }
            main.idleFor(Duration.ofMillis(100));
        }
    }

    /** Waits until no other thread is inside the program's code (an idle pool thread is not). */
    private static boolean awaitProgramThreads(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (busyThread() != null) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return true;
    }

    /** A thread inside the program's code and where, or null; the process-long watch-dog is not work. */
    static String busyThread() {
        return busyThreads(false);
    }

    /** As {@link #busyThread}; with interrupt, every such thread is interrupted and the last is named. */
    private static String busyThreads(boolean interrupt) {
        String busy = null;
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            if (e.getKey() == Thread.currentThread() || e.getKey().getName().equals("watch-dog")) {
                continue;
            }
            String where = null;
            String type = e.getKey().getClass().getName();
            if (e.getValue().length == 0 && (type.startsWith("cn.") || type.startsWith("jallalor."))) {
                // one of the program's threads, started but not yet running
                where = e.getKey().getName() + " starting";
            }
            for (StackTraceElement frame : e.getValue()) {
                String c = frame.getClassName();
                if (c.startsWith("cn.") && !c.startsWith(FreshState.class.getName()) || c.startsWith("jallalor.")) {
                    where = e.getKey().getName() + " at " + frame + " / " + e.getValue()[0];
                    break;
                }
            }
            if (where != null) {
                if (!interrupt) {
                    return where;
                }
                e.getKey().interrupt();
                busy = where;
            }
        }
        return busy;
    }

    /** The worker runs one task at a time in order: a task queued now runs after all before it. */
    private static void drainWorker() {
        ApplicationManager app = ApplicationManager.getInstance();
        ThreadPoolExecutor worker = app == null ? null : app.executor;
        if (worker == null || worker.isShutdown()) {
            return;
        }
        try {
            worker.submit(() -> { }).get(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError("ApplicationManager's worker is still busy after 10 s", e);
        }
    }
}
