/*
 * Checks that analytics events are held back while CityManager.isReady is false, and that once it
 * is true they go out carrying their event name, content id, module and extra pair. Output is
 * observed through the Analytics log: logging is switched on, and flushed() forces a send and
 * gathers what was logged.
 */
package cn.lannenia.weather.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import cn.lannenia.analytics.Analytics;
import cn.lannenia.weather.CityManager;

/**
 * Runs on a plain Application, so the app's own application class does not start up around the
 * test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventReporterTest {

    /**
     * Concatenates every message logged under the Analytics tag after a flush, then clears the log
     * so the next call sees only new output.
     */
    private static String flushed() {
        Analytics.with(RuntimeEnvironment.getApplication()).flush();
        StringBuilder out = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            out.append(item.msg);
        }
        ShadowLog.clear();
        return out.toString();
    }

    @Test
    public void eventsWaitForThePrivacyAgreementThenCarryTheirIds() {
        Application app = RuntimeEnvironment.getApplication();
        Analytics.with(app).setLogEnabled(true);
        // isReady is static, so the test sets it both ways itself rather than relying on whatever
        // an earlier test left.
        CityManager.isReady = false;
        EventReporter.reportCustom(app, "push_register", -1L, 9);
        // The flush logs nothing at all while isReady is false.
        assertEquals("", flushed());

        CityManager.isReady = true;
        EventReporter.reportClickWithPosition(app, 42L, 4, EventReporter.toJsonPair("from", "home"));
        String sent = flushed();
        // The position 4 is expected as the string "4" under module, while the content id 42 stays
        // a bare number.
        assertTrue(sent, sent.contains("\"event\":\"click\"") && sent.contains("\"content_id\":42")
                && sent.contains("\"module\":\"4\"") && sent.contains("from"));
    }
}
