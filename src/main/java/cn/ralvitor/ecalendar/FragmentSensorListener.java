/*
 * Detects a shake from how fast the sum of the three sensor axis values changes, then sets the
 * fragment's selected date to today and redraws the pages. The last reading and its time live on
 * the fragment (lastUpdateTime, accelX, accelY, accelZ), so they persist between events.
 */
package cn.ralvitor.ecalendar;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Shaking the phone brings the calendar back to today.
 */
class FragmentSensorListener implements SensorEventListener {
    private static final float SHAKE_SPEED = 3000;
    private final ECalendarFragment fragment;

    FragmentSensorListener(ECalendarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long now = System.currentTimeMillis();
        long interval = now - fragment.lastUpdateTime;
        // Readings closer than 100 ms are dropped without storing them, so every measured interval
        // is at least 100 ms.
        if (interval < 100) {
            return;
        }
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        float delta = Math.abs(x + y + z - fragment.accelX - fragment.accelY - fragment.accelZ);
        // A lastUpdateTime of 0 means there is no earlier reading, so the first event only stores
        // its values.
        boolean first = fragment.lastUpdateTime == 0;
        fragment.lastUpdateTime = now;
        fragment.accelX = x;
        fragment.accelY = y;
        fragment.accelZ = z;
        // The change per millisecond times 10000 must exceed 3000. For example, a change of 40
        // over 100 ms gives 4000 and counts as a shake, unless backTodayLocked is set.
        if (!first && delta / interval * 10000 > SHAKE_SPEED && !fragment.backTodayLocked) {
            fragment.selectedYear = fragment.todayYear;
            fragment.selectedMonth = fragment.todayMonth;
            fragment.selectedDay = fragment.todayDay;
            fragment.refreshPages(2);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
