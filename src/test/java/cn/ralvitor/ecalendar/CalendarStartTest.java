package cn.ralvitor.ecalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import cn.ralvitor.ecalendar.common.AlarmHelper;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.PreferenceStore;
import cn.ralvitor.ecalendar.longshi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = ApplicationManager.class)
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

    @Test
    public void overlayGuideMarksItselfSeenAndClosesOnTheSecondTap() {
        PreferenceStore prefs = PreferenceStore.getInstance(RuntimeEnvironment.getApplication());
        prefs.setShowGuide(true);
        GuideActivityOld guide = Robolectric.buildActivity(GuideActivityOld.class).setup().get();
        assertTrue(prefs.isGuideDone());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, guide.findViewById(R.id.imageView_main_guide).getVisibility());
        assertFalse(guide.isFinishing());

        long t = SystemClock.uptimeMillis();
        guide.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("only a press moves the guide on", guide.isFinishing());
        guide.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(guide.isFinishing());
    }
}
