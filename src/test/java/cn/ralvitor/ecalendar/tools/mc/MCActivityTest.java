/*
 * Exercises the menstrual-cycle screens. MCActivity collects the cycle length, the period length
 * and the start of the last period through dialogs, then saves them as a JSON settings string.
 * MCResult reads that string back and marks each day of a month view. The helpers reach dialog
 * widgets by walking the latest dialog's view tree. The result tests write the settings directly,
 * then idle the main looper so the month view is filled before its day beans are read.
 */
package cn.ralvitor.ecalendar.tools.mc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.CnDayBean;
import cn.ralvitor.ecalendar.common.MyFlowViewHorizontal;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MCActivityTest {

    /**
     * Adds v and then every descendant, depth first, so views come out in view-tree order.
     */
    private static void collect(View v, ArrayList<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private static ArrayList<View> dialogViews() {
        ArrayList<View> views = new ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), views);
        return views;
    }

    /**
     * Opens the date dialog and sets its wheels by index. The year counts from 1900 and the month
     * and day from zero, so 2020-02-29 gives 120, 1, 28. The wheels are matched to the array in
     * the order the tree walk meets them, so a fourth wheel would run past the array. The button
     * labelled 确定 confirms the pick.
     */
    private static void pickDate(MCActivity activity, int y, int m, int d) {
        activity.findViewById(R.id.ll_lastdate).performClick();
        int[] items = {y - 1900, m - 1, d - 1};
        int w = 0;
        for (View v : dialogViews()) {
            if (v instanceof WheelView) ((WheelView) v).setCurrentItem(items[w++]);
        }
        for (View v : dialogViews()) {
            if (v instanceof Button && "确定".contentEquals(((Button) v).getText())) v.performClick();
        }
    }

    /**
     * Opens the row's list dialog and picks the item at position in every list that the dialog
     * holds.
     */
    private static void pickFromList(View row, int position) {
        row.performClick();
        for (View v : dialogViews()) {
            if (v instanceof ListView) ((ListView) v).performItemClick(null, position, position);
        }
    }

    @Test
    public void storesTheCycleAndRefusesAFutureDate() throws Exception {
        MCActivity activity = Robolectric.buildActivity(MCActivity.class).setup().get();
        // Index 6 of the cycle list shows as 30 and index 3 of the period list shows as 6, yet the
        // saved JSON holds the indexes 6 and 3.
        pickFromList(activity.findViewById(R.id.ll_layout1), 6);
        pickFromList(activity.findViewById(R.id.ll_layout2), 3);
        pickDate(activity, 2020, 2, 29);
        // A start date in the future is refused, so the 2020-02-29 pick stays shown.
        pickDate(activity, 2100, 1, 1);
        assertEquals("30", ((TextView) activity.findViewById(R.id.tv_textview1)).getText().toString());
        assertEquals("6", ((TextView) activity.findViewById(R.id.tv_textview2)).getText().toString());
        assertEquals("2020-02-29", ((TextView) activity.findViewById(R.id.mc_d)).getText().toString());

        activity.findViewById(R.id.mc_search).performClick();
        JSONObject json = new JSONObject(SettingsManager.getInstance(activity).getMcSettings());
        assertEquals(6, json.getInt("cycle"));
        assertEquals(3, json.getInt("period"));
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(json.getLong("lastDate"));
        assertEquals(29, c.get(Calendar.DATE));
        assertEquals(MCResult.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void resultMarksPeriodFertileAndOvulationDaysAndCountsDown() throws Exception {
        // cycle 28 (index 4), period 5 (index 2), last period began on the 1st of this month
        Calendar start = Calendar.getInstance();
        int today = start.get(Calendar.DATE);
        start.set(Calendar.DATE, 1);
        // As the first test shows, cycle and period are stored as list indexes, and lastDate is
        // stored as milliseconds.
        SettingsManager.getInstance(RuntimeEnvironment.getApplication()).setMcSettings(
                new JSONObject().put("cycle", 4).put("period", 2).put("lastDate", start.getTimeInMillis()).toString());
        MCResult result = Robolectric.buildActivity(MCResult.class).setup().get();
        // Gives the month view 300 ms of looper time to fill its day beans.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        MyFlowViewHorizontal flow = result.findViewById(R.id.myFlowView);
        // These arrays are indexed by day of month, 1 to 31. Only days whose normalMonth is the
        // shown month are copied, so days from other months in the grid are skipped.
        int[] types = new int[32];
        int[] positions = new int[32];
        for (CnDayBean day : ((MCMonthView) flow.getNowSelectView()).getData()) {
            if (day.normalMonth == start.get(Calendar.MONTH) + 1) {
                types[day.normalDate] = day.mcType;
                positions[day.normalDate] = day.mcCyclePosition;
            }
        }
        // These are the expected marks for a 28-day cycle starting on day 1: 2 on period days, 0
        // on ordinary days, 1 at days 10 and 19, and 3 on day 15. Day 29, 28 days after day 1, is
        // a period day again. The cycle position of day 5 is 5, counting from 1.
        assertEquals(2, types[1]);
        assertEquals(5, positions[5]);
        assertEquals(0, types[6]);
        assertEquals(1, types[10]);
        assertEquals(3, types[15]);
        assertEquals(1, types[19]);
        assertEquals(0, types[20]);
        assertEquals(2, types[29]);
        // The days left until the next cycle starts: on day 10 this is 28 - 9 = 19, and on day 29
        // it is 28 - 0 = 28.
        assertEquals(String.valueOf(28 - (today - 1) % 28),
                ((TextView) result.findViewById(R.id.text_mc_next)).getText().toString());

        // a swipe shows the next month, whose first day continues the cycle
        flow.showNext();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        start.add(Calendar.MONTH, 1);
        // The title reads the year, 年, the zero-padded month and 月, so March shows as 03.
        assertEquals(start.get(Calendar.YEAR) + "年" + String.format("%02d", start.get(Calendar.MONTH) + 1) + "月",
                ((TextView) result.findViewById(R.id.text_date)).getText().toString());
    }

    @Test
    public void aSpringClockChangeDoesNotShiftTheCycle() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // New York's clocks go forward on the second Sunday of March, inside the cycle that starts
        // on 1 March. The old default time zone is put back in the finally block.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            // cycle 28, period 5, last period began on 1 March; the clocks go forward a week later
            Calendar now = Calendar.getInstance();
            // Takes the most recent year whose April has begun, so the month to view is never in
            // the future.
            int year = now.get(Calendar.MONTH) >= Calendar.APRIL ? now.get(Calendar.YEAR) : now.get(Calendar.YEAR) - 1;
            Calendar start = Calendar.getInstance();
            start.set(year, Calendar.MARCH, 1);
            SettingsManager.getInstance(RuntimeEnvironment.getApplication()).setMcSettings(
                    new JSONObject().put("cycle", 4).put("period", 2).put("lastDate", start.getTimeInMillis()).toString());
            MCResult result = Robolectric.buildActivity(MCResult.class).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            MyFlowViewHorizontal flow = result.findViewById(R.id.myFlowView);
            // Swipes back from the current month to April of that year. In June this is 5 - 3 = 2
            // swipes; in January it is 12 + 0 - 3 = 9 swipes, back into last year's April.
            for (int i = (now.get(Calendar.YEAR) - year) * 12 + now.get(Calendar.MONTH) - Calendar.APRIL; i > 0; i--) {
                flow.showPrevious();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            }
            assertEquals(year + "年04月", ((TextView) result.findViewById(R.id.text_date)).getText().toString());
            int[] types = new int[32];
            for (CnDayBean day : ((MCMonthView) flow.getNowSelectView()).getData()) {
                if (day.normalMonth == 4) types[day.normalDate] = day.mcType;
            }
            // the cycles begin on 1 March, 29 March and 26 April
            assertEquals(0, types[25]);
            assertEquals(2, types[26]);
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
