package cn.ralvitor.ecalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.ralvitor.ecalendar.common.AlarmHelper;
import cn.ralvitor.ecalendar.common.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CalendarStartTest {

    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void firstRunOpensTheGuideLaterRunsTheCalendar() {
        PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).setShowGuide(true);
        LoadingActivity first = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertEquals(GuideActivity.class.getName(), next(first));
        assertTrue(first.isFinishing());

        // what the guide's theme page does when it enters the calendar
        AlarmHelper.getInstance(RuntimeEnvironment.getApplication()).setShowGuide(false);
        LoadingActivity later = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertEquals(ECalendar.class.getName(), next(later));
    }
}
