package cn.ralvitor.ecalendar.tools.notebook;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import cn.ralvitor.ecalendar.ECalendar;
import cn.ralvitor.ecalendar.ECalendarView;
import cn.ralvitor.ecalendar.common.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WidgetNoteTest {

    private static void settle(NoteBookFragment tab) throws InterruptedException {
        for (int i = 0; i < 200 && (i < 30 || tab.loading); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A note written in the widget's editor shows in the notebook tab when the calendar comes back. */
    @Test
    public void widgetNoteReachesTheNotebookTab() throws Exception {
        PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).setShowGuide(false);
        ActivityController<ECalendar> calendar = Robolectric.buildActivity(ECalendar.class,
                new Intent().putExtra("loadPosition", 2)).setup();
        NoteBookFragment tab = (NoteBookFragment) ((ECalendarView) ((ViewGroup) calendar.get()
                .findViewById(android.R.id.content)).getChildAt(0)).getTab(2);
        settle(tab);
        assertEquals(0, tab.notes.size());
        calendar.pause().stop();

        // MyWidget_Note4x1's text button
        AddRichNoteActivity editor = Robolectric.buildActivity(AddRichNoteActivity.class,
                new Intent().putExtra("isWidgetAdd", true)).setup().get();
        editor.mTitleET.setText("周末爬山");
        editor.mBody.setText("带水和干粮");
        editor.mSave.performClick();

        calendar.restart().start().resume();
        settle(tab);
        assertEquals(1, tab.notes.size());
        assertEquals("周末爬山", tab.notes.get(0).text);
    }
}
