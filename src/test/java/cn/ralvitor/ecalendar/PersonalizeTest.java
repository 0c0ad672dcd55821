/*
 * Launches the calendar on tab 3 through "loadPosition", clicks relativeLayout2, and checks that
 * the started intent targets CustomCalendarSettingActivity. That screen is then built from the
 * same intent. Because a count of 3 was stored first, its hidden count badge shows the count was
 * cleared, and the screen must stay open.
 */
package cn.ralvitor.ecalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.common.PreferenceStore;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.settings.CustomCalendarSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PersonalizeTest {

    /** Discover tab → personalise opens the personalise screen, its new-item count cleared. */
    @Test
    public void discoverTabOpensPersonalise() {
        PreferenceStore prefs = PreferenceStore.getInstance(RuntimeEnvironment.getApplication());
        prefs.setShowGuide(false);
        // A non-zero count is stored so that the GONE badge at the end cannot just be the default
        // state.
        prefs.setPersonalizeNum(3);
        ECalendar calendar = CalendarScreens.open(new Intent().putExtra("loadPosition", 3));
        calendar.findViewById(R.id.relativeLayout2).performClick();

        // Robolectric only records the intent an activity tries to start, so the target screen is
        // built by hand from it.
        Intent sent = shadowOf(calendar).getNextStartedActivity();
        assertEquals(CustomCalendarSettingActivity.class.getName(), sent.getComponent().getClassName());
        CustomCalendarSettingActivity screen = Robolectric.buildActivity(CustomCalendarSettingActivity.class, sent).setup().get();
        assertFalse(screen.isFinishing());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_Personlize_num).getVisibility());
    }
}
