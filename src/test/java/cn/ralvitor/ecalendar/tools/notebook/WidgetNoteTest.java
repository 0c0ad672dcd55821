/*
 * Tests the 4x1 note widget and the notebook tab it feeds, under the application class the
 * manifest declares. One test writes a note through the widget's editor while the calendar is
 * stopped, then checks that the tab reloads it when the calendar returns. The other tests draw a
 * widget with ShadowAppWidgetManager and push an update broadcast straight to the provider. They
 * then compare its background drawable, or the day its meeting button opens.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.ECalendar;
import cn.ralvitor.ecalendar.ECalendarView;
import cn.ralvitor.ecalendar.common.PreferenceStore;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.widget.MyWidget_Note4x1;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class WidgetNoteTest {

    /**
     * The first 30 rounds run whatever loading says, so a load not yet flagged still gets time.
     * After that, the loop stops as soon as loading is false, and after 200 rounds (about two
     * seconds) at most.
     */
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
        // The tab is reached through the content view's first child, the ECalendarView, at index
        // 2, the same position that loadPosition opens.
        NoteBookFragment tab = (NoteBookFragment) ((ECalendarView) ((ViewGroup) calendar.get()
                .findViewById(android.R.id.content)).getChildAt(0)).getTab(2);
        settle(tab);
        assertEquals(0, tab.notes.size());
        // The calendar is paused and stopped so the editor runs while it is in the background.
        calendar.pause().stop();

        // MyWidget_Note4x1's text button
        AddRichNoteActivity editor = Robolectric.buildActivity(AddRichNoteActivity.class,
                new Intent().putExtra("isWidgetAdd", true)).setup().get();
        editor.mTitleET.setText("周末爬山");
        editor.mBody.setText("带水和干粮");
        editor.mSave.performClick();

        // Bringing the calendar back to the front must make the tab reload its notes for the count
        // to reach 1.
        calendar.restart().start().resume();
        settle(tab);
        assertEquals(1, tab.notes.size());
        // The note's title becomes the entry's text.
        assertEquals("周末爬山", tab.notes.get(0).text);
    }

    /**
     * Returns the resource id that the widget image's drawable was created from, read from the
     * views the shadow manager holds for that id.
     */
    private static int backgroundOf(ShadowAppWidgetManager widgets, int id) {
        return shadowOf(((ImageView) widgets.getViewFor(id).findViewById(R.id.img_widgetnote4x1)).getDrawable())
                .getCreatedFromResId();
    }

    private static void update(Context context, int id) {
        // Sends an update broadcast for only this id straight to a new provider instance, as the
        // system would for a routine update.
        new MyWidget_Note4x1().onReceive(context, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));
    }

    /** A newly placed note widget keeps the background it was first drawn with on the next update. */
    @Test
    public void newNoteWidgetKeepsItsBackground() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        // createWidget draws the widget once, giving the first background to compare against.
        int id = widgets.createWidget(MyWidget_Note4x1.class, R.layout.widget_note_4x1);
        int first = backgroundOf(widgets, id);
        update(context, id);
        assertEquals(first, backgroundOf(widgets, id));
    }

    /** The note widget's meeting button, redrawn on a later day, opens the meeting editor on that day. */
    @Test
    public void meetingButtonOpensTheDayOfTheLastRedraw() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        // The default zone is saved here and restored in finally, so later tests see the usual
        // zone.
        TimeZone zone = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT+12"));
            int id = widgets.createWidget(MyWidget_Note4x1.class, R.layout.widget_note_4x1);
            // the same moment 26 hours further east: the next day
            TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT-14"));
            update(context, id);
            widgets.getViewFor(id).findViewById(R.id.bt_widgenote4x1_action).performClick();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Calendar.getInstance now uses UTC+14, so the expected day is the one the update saw,
            // not the day of creation.
            assertEquals(Calendar.getInstance().get(Calendar.DATE), started.getIntExtra("date", 0));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
