/*
 * Checks ConfirmDialog and WheelPickerDialog on a bare Activity. The confirm test sets every text,
 * hides cancel, clicks OK, and expects the action to run once and the dialog to close. The picker
 * test asks for 31 February 2024 and expects the day to be clamped.
 */
package cn.ralvitor.ecalendar.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import cn.ralvitor.ecalendar.tools.wheel.WheelPickerDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogsTest {
    /**
     * JUnit creates a new instance of this class for each test method, so each test gets its own
     * activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** The confirm dialog shows its texts; OK closes it and runs the caller's action, cancel can be hidden. */
    @Test
    public void confirmDialogShowsTextsAndRunsTheAction() {
        final List<String> clicks = new ArrayList<>();
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setTitle("清除缓存");
        dialog.setMessage("确定清除吗？");
        // The lambda records each OK click, so the test can check that one click ran the action
        // exactly once.
        dialog.setPositiveButton("确定", v -> clicks.add("ok"));
        // No cancel action is given; the cancel button is hidden on the next line anyway.
        dialog.setNegativeButton("取消", null);
        dialog.setCancelVisible(false);
        dialog.show();
        assertEquals("清除缓存", dialog.titleView.getText().toString());
        assertEquals("确定清除吗？", dialog.messageView.getText().toString());
        assertEquals("确定", dialog.positiveButton.getText().toString());
        assertEquals(View.GONE, dialog.negativeButton.getVisibility());
        // This one click has to both run the listener and dismiss the dialog.
        dialog.positiveButton.performClick();
        assertEquals(1, clicks.size());
        assertFalse(dialog.isShowing());
    }

    /** A date picked past the month's end comes back as the month's last day. */
    @Test
    public void datePickerKeepsTheDayInsideTheMonth() {
        // 2024 is a leap year, so the requested day 31 of February is expected back as 29.
        WheelPickerDialog picker = new WheelPickerDialog(activity, true, 2024, 2, 31);
        picker.show();
        assertTrue(picker.isShowing());
        assertEquals(2024, picker.getYear());
        assertEquals(2, picker.getMonth());
        assertEquals(29, picker.getDay());
    }
}
