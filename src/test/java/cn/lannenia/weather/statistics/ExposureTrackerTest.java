/*
 * Builds a small tree of tracked layouts and checks ExposureTracker.dispatchExposure. Only the
 * layout that is armed, visible and outside a subtree tagged none may report a view event, and
 * only once across two back-to-back dispatches. trackClick reports on every call. Reports are
 * counted by sent(), which flushes Analytics and counts a substring in the logged output.
 */
package cn.lannenia.weather.statistics;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import cn.lannenia.analytics.Analytics;
import cn.lannenia.wlweather.utils.DensityUtils;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExposureTrackerTest {

    /**
     * Counts every occurrence of eventAndId across the Analytics log after a flush, searching
     * again from one past each hit, then clears the log.
     */
    private static int sent(String eventAndId) {
        Analytics.with(RuntimeEnvironment.getApplication()).flush();
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            for (int i = item.msg.indexOf(eventAndId); i >= 0; i = item.msg.indexOf(eventAndId, i + 1)) {
                n++;
            }
        }
        ShadowLog.clear();
        return n;
    }

    /**
     * Sets the layout params and returns the same view, so it can be built inline.
     */
    private static <T extends View> T sized(T view, FrameLayout.LayoutParams params) {
        view.setLayoutParams(params);
        return view;
    }

    @Test
    public void visibleArmedLayoutsReportOnceInTenSecondsAndClicksEveryTime() {
        Application app = RuntimeEnvironment.getApplication();
        DensityUtils.getInstance().init(app);
        Analytics.with(app).setLogEnabled(true);
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout root = new FrameLayout(activity);
        WeAdConstraintLayout shown = sized(new WeAdConstraintLayout(activity), new FrameLayout.LayoutParams(100, 100));
        // prepare arms the layout for tracking, and ignoring focus keeps window focus out of the
        // visibility check in this test.
        shown.prepare(5, 3, 0);
        shown.setIgnoreFocus(true);
        LinearLayout excluded = sized(new LinearLayout(activity), new FrameLayout.LayoutParams(100, 100));
        // The none tag marks this subtree as excluded, so the armed layout inside it must not
        // report.
        excluded.setTag("none");
        WeAdConstraintLayout inExcluded = new WeAdConstraintLayout(activity);
        inExcluded.prepare(6, 3, 0);
        inExcluded.setIgnoreFocus(true);
        excluded.addView(inExcluded, 100, 100);
        WeAdLinearLayout hidden = sized(new WeAdLinearLayout(activity), new FrameLayout.LayoutParams(100, 100));
        hidden.prepare(7, 3, 0);
        // Set to GONE, so this armed layout must not report either.
        hidden.setVisibility(View.GONE);
        root.addView(shown);
        root.addView(excluded);
        root.addView(hidden);
        activity.setContentView(root);
        // Idles so the tree is attached and laid out before any dispatch.
        ShadowLooper.idleMainLooper();
        // Called only to flush and clear what setup logged; with an empty string the count is
        // meaningless and ignored.
        sent("");

        ExposureTracker.dispatchExposure(root, 0, 2000);
        // A second dispatch straight after the first must not add another view event.
        ExposureTracker.dispatchExposure(root, 0, 2000);
        assertEquals(1, sent("\"event\":\"view\""));

        shown.trackClick();
        shown.trackClick();
        // Clicks have no such limit: two calls give two click events.
        assertEquals(2, sent("\"event\":\"click\""));
    }
}
