/*
 * Builds ShortCutGroupActivity, clicks the grid item at position 2, and checks the intent it
 * starts. The intent must target ECalendar with "loadPosition" 2, which ECalendarViewTest shows
 * selecting the notebook tab. The grid activity itself must be finishing afterwards.
 */
package cn.ralvitor.ecalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.longshi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = ApplicationManager.class)
public class ShortCutGroupTest {

    /** The notebook entry opens the calendar on its notebook tab and closes the grid. */
    @Test
    public void notebookEntryOpensTheNotebookTab() {
        ShortCutGroupActivity grid = Robolectric.buildActivity(ShortCutGroupActivity.class).setup().get();
        GridView view = grid.findViewById(R.id.gridView1);
        // No item view is passed (null), only position 2 and id 2, so the click handler must work
        // from those values alone.
        view.performItemClick(null, 2, 2);
        Intent open = shadowOf(grid).getNextStartedActivity();
        assertEquals(ECalendar.class.getName(), open.getComponent().getClassName());
        assertEquals(2, open.getIntExtra("loadPosition", -1));
        assertTrue(grid.isFinishing());
    }
}
