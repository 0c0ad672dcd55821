/*
 * Checks that the calendar's selected tab follows its launch extras. "loadPosition" picks the tab
 * at start, and a tab the user clicks survives a pause and resume. A later intent carrying
 * ECalendarView.EXTRA_TAB_INDEX, delivered through newIntent, takes effect on the next resume.
 */
package cn.ralvitor.ecalendar;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.longshi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = ApplicationManager.class)
public class ECalendarViewTest {

    @Test
    public void shortcutAndNotificationExtrasPickTheTab() {
        // ShortCutGroupActivity's notebook entry
        Intent shortcut = new Intent().putExtra("loadPosition", 2);
        // setup() runs create, start and resume, so the tab chosen from the extra is already
        // applied when the first assertion runs.
        ActivityController<ECalendar> controller = Robolectric.buildActivity(ECalendar.class, shortcut).setup();
        ECalendar calendar = controller.get();
        assertTrue(calendar.findViewById(R.id.tv_tab_notebook).isSelected());

        calendar.findViewById(R.id.tv_tab_find).performClick();
        assertTrue(calendar.findViewById(R.id.tv_tab_find).isSelected());
        // This pause and resume has no new intent, so the launch extra must not be reapplied over
        // the user's choice.
        controller.pause().resume();
        assertTrue("a resume keeps the tab the user chose", calendar.findViewById(R.id.tv_tab_find).isSelected());

        // NotificationService's intent reaches the running calendar
        controller.newIntent(new Intent().putExtra(ECalendarView.EXTRA_TAB_INDEX, 1));
        // The newIntent call alone is not checked; the tab switch is only expected once the
        // following resume has run, and the old tab must then be deselected.
        controller.pause().resume();
        assertTrue(calendar.findViewById(R.id.tv_tab_notice).isSelected());
        assertFalse(calendar.findViewById(R.id.tv_tab_find).isSelected());
    }
}
