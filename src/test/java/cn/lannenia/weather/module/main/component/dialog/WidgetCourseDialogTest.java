/*
 * Robolectric test showing that the widget guide dialog ignores a back key press and closes only
 * when its confirm button is clicked.
 */
package cn.lannenia.weather.module.main.component.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import cn.ralvitor.ecalendar.longshi.R;

@RunWith(RobolectricTestRunner.class)
public class WidgetCourseDialogTest {
    @Test
    public void onlyTheConfirmButtonClosesTheGuide() throws Exception {
        // ButterKnife's click debouncing is static: a click in an earlier test may have left it off
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        // Reflection with a null receiver sets the static field, so the confirm click below is not
        // swallowed.
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WidgetCourseDialog dialog = new WidgetCourseDialog(activity);
        dialog.show();
        assertTrue(dialog.isShowing());

        // A full back press, key down then key up, followed by an idle leaves the dialog showing.
        dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isShowing());

        // Only the confirm button dismisses the dialog once the looper has run.
        dialog.findViewById(R.id.confirm_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }
}
