/*
 * Drives the gesture lock through its two screens with synthetic touches.
 * CreateGesturePasswordActivity takes a pattern only after two matching drawings of four or more
 * dots, and UnlockGesturePasswordActivity then accepts only that pattern. Both screens share the
 * LockedScreenManager held by the application, and the assertions read its state between drawings.
 */
package cn.ralvitor.ecalendar.tools.locked;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.longshi.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = ApplicationManager.class)
public class NoteLockTest {

    /**
     * Replays a drag through the given cells of a 3x3 grid laid over the view. The column is cell
     * % 3 and the row is cell / 3, and each point is the cell's centre, so cell 5 lands at (2.5 *
     * width/3, 1.5 * height/3). The first cell gets ACTION_DOWN and the rest get ACTION_MOVE. A
     * closing ACTION_UP repeats the last cell to end the stroke.
     */
    private static void draw(View v, int... cells) {
        long t = SystemClock.uptimeMillis();
        float cw = v.getWidth() / 3f, ch = v.getHeight() / 3f;
        for (int i = 0; i < cells.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, (cells[i] % 3 + 0.5f) * cw, (cells[i] / 3 + 0.5f) * ch, 0));
        }
        int last = cells[cells.length - 1];
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, (last % 3 + 0.5f) * cw, (last / 3 + 0.5f) * ch, 0));
    }

    /** The pattern is set after two equal drawings of 4+ dots; then only that pattern unlocks, and unlocking turns the lock off. */
    @Test
    public void setThenRequired() {
        LockedScreenManager lock = ApplicationManager.getInstance().getGestureLock();
        CreateGesturePasswordActivity create = Robolectric.buildActivity(CreateGesturePasswordActivity.class).setup().get();
        View pad = create.findViewById(R.id.lock_pattern);
        // Three dots are too few, so no password is kept.
        draw(pad, 0, 1, 2);
        assertFalse(lock.hasPassword());
        // These two four-dot drawings differ only in their last dot, so they do not match and
        // nothing is stored.
        draw(pad, 0, 1, 2, 5);
        draw(pad, 0, 1, 2, 4);
        assertFalse(lock.hasPassword());
        draw(pad, 0, 4, 8, 7);
        draw(pad, 0, 4, 8, 7);
        assertTrue(lock.isLockEnabled());
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());

        UnlockGesturePasswordActivity unlock = Robolectric.buildActivity(UnlockGesturePasswordActivity.class).setup().get();
        pad = unlock.findViewById(R.id.lock_pattern);
        draw(pad, 0, 4, 8, 6);
        assertFalse(unlock.isFinishing());
        assertEquals(unlock.getString(R.string.gesture_wrong), unlock.tipText.getText().toString());
        assertTrue(lock.isLockEnabled());
        draw(pad, 0, 4, 8, 7);
        assertTrue(unlock.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(unlock).getResultCode());
        assertFalse(lock.hasPassword());
    }
}
