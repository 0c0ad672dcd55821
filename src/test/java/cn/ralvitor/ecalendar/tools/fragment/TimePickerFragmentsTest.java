/*
 * Exercises the hour-minute and alarm-advance pickers, both built on WheelView. Each test sets a
 * wheel's item and fakes a finger lift so the picker reports its value to a listener. The system
 * 12/24 setting is written before the fragment is attached, because the hour wheel's rows and
 * label depend on it.
 */
package cn.ralvitor.ecalendar.tools.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimePickerFragmentsTest {

    /**
     * Sends one ACTION_UP at (0,0) with matching down and event times. The tests rely on the wheel
     * treating this as the end of a scroll and reporting its current item to the picker.
     */
    private static void release(WheelView wheel) {
        long t = SystemClock.uptimeMillis();
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** On a 12-hour clock 15:30 shows as 3 PM, and a picked hour comes back in 24-hour form. */
    @Test
    public void twelveHourWheelShowsPmAndReportsDayHours() {
        // Writing "12" selects the 12-hour clock in system settings before the picker reads it.
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.TIME_12_24, "12");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HourMinuteFragment picker = HourMinuteFragment.newInstance("");
        int[] got = new int[2];
        picker.setListener((h, m) -> { got[0] = h; got[1] = m; });
        // The time and the listener are set before the fragment is committed, so the wheels are
        // built already showing 15:30.
        picker.setTime(15, 30);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, picker).commitNow();

        WheelView hour = (WheelView) picker.getView().findViewById(R.id.wv_newst_hour);
        // On the 12-hour clock, 15 is shown as 3 PM. Row 2 holds hour 3 (rows run 1 to 12 from row
        // 0), and the left label holds the PM string.
        assertEquals(2, hour.getCurrentItem());
        assertEquals(host.getString(R.string.pm), hour.getLeftLabel());
        // Row 11 is 12 o'clock, so with the PM label the listener is expected to get 12, and the
        // minute stays 30.
        hour.setCurrentItem(11);
        release(hour);
        assertEquals(12, got[0]);
        assertEquals(30, got[1]);
        // Switching the label to AM and releasing the minute wheel reports the hour again from row
        // 11, now expected as 0.
        hour.setLeftLabel(host.getString(R.string.am));
        release((WheelView) picker.getView().findViewById(R.id.wv_newst_min));
        assertEquals(0, got[0]);
    }

    /** The advance wheel opens on the given row and reports the row it stops on. */
    @Test
    public void advanceWheelReportsPickedRow() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AlarmAdvanceFragment picker = AlarmAdvanceFragment.newInstance("AlarmAdvanceFragment");
        int[] got = {-1};
        picker.setListener(index -> got[0] = index);
        // The index is set before commit, so the wheel opens on row 3. The fragment's root view is
        // the wheel itself.
        picker.setAdvanceIndex(3);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, picker).commitNow();
        WheelView wheel = (WheelView) picker.getView();
        assertEquals(3, wheel.getCurrentItem());
        wheel.setCurrentItem(6);
        release(wheel);
        assertEquals(6, got[0]);
    }
}
