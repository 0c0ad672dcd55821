/*
 * Walks the app's start paths under Robolectric: the launcher entry through LoadingActivity and
 * GuideActivity into ECalendar, a tap on the guide's theme page as its countdown ends, and the
 * older overlay guide's touch handling. Activities open through the OpenScreens rule. Each step
 * reads the next intent recorded by the shadow activity, because nothing is launched
 * automatically, and opens the following screen itself.
 */
package cn.ralvitor.ecalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import cn.lannenia.weather.StartTest;
import cn.lannenia.weather.WeatherApplication;
import cn.lannenia.weather.module.main.ui.OpenScreens;
import cn.lannenia.weather.module.weather.StubApi;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.PreferenceStore;
import cn.ralvitor.ecalendar.longshi.FreshState;
import cn.ralvitor.ecalendar.longshi.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CalendarStartTest {
    @Rule
    public final OpenScreens screens = new OpenScreens();

    /**
     * Class name of the activity the given one asked to start, or null if it started none.
     */
    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** The README's calendar start: the launcher icon on first run, through the guide into the calendar. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void launcherOpensTheGuideThenTheCalendar() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof WeatherApplication);
        StubApi.use();
        Intent launcher = null;
        // The launcher intent is rebuilt from the package manager's launcher entries, so
        // LoadingActivity gets the launcher action, category and flags; if LoadingActivity is not
        // listed there, launcher stays null.
        for (ResolveInfo r : app.getPackageManager().queryIntentActivities(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName()), 0)) {
            if (r.activityInfo.name.equals(LoadingActivity.class.getName())) {
                launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                        .setClassName(r.activityInfo.packageName, r.activityInfo.name)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            }
        }
        LoadingActivity loading = screens.open(LoadingActivity.class, launcher);
        Intent intent = shadowOf(loading).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), intent.getComponent().getClassName());

        // the guide's last page, the theme choice, enters the calendar
        GuideActivity guide = screens.open(GuideActivity.class, intent);
        ViewPager pager = guide.findViewById(R.id.vp_guide);
        // Jumps to the last page without animation; its use-now button leads into the calendar.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        guide.pages.get(pager.getCurrentItem()).findViewById(R.id.button_usenow).performClick();
        intent = shadowOf(guide).getNextStartedActivity();
        assertEquals(ECalendar.class.getName(), intent.getComponent().getClassName());
        assertTrue(guide.isFinishing());

        ECalendar calendar = screens.open(ECalendar.class, intent);
        FreshState.settle();
        // StartTest.show returns the texts found on the rendered decor view, and the gregorian
        // title must be among them.
        List<String> texts = StartTest.show(calendar.getWindow().getDecorView(), "Calendar screen", "start-calendar-screen.png");
        ECalendarFragment month = CalendarScreens.calendarTab(calendar);
        assertTrue(texts.contains(month.gregorianTitle.getText().toString()));
        assertTrue(month.gregorianTitle.getText().toString().startsWith(Calendar.getInstance().get(Calendar.YEAR) + month.yearLabel));

        // later starts open the calendar straight away
        assertEquals(ECalendar.class.getName(), next(screens.open(LoadingActivity.class, launcher)));
    }

    /** Tapping "use now" in the countdown's last second, with its final tick already queued, opens the calendar once. */
    @Test
    public void lastSecondTapOnTheThemeChoiceOpensTheCalendarOnce() throws Exception {
        StubApi.use();
        GuideActivity guide = screens.open(GuideActivity.class, null);
        View themes = guide.pages.get(guide.pages.size() - 1);
        android.widget.Button useNow = themes.findViewById(R.id.button_usenow);
        Looper main = Looper.getMainLooper();
        // Idles the main looper in 50 ms steps until the button's countdown label ends in (1),
        // giving up after 20 seconds.
        long deadline = System.currentTimeMillis() + 20000;
        while (!useNow.getText().toString().endsWith("(1)") && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            shadowOf(main).idle();
        }
        // The sleep runs without idling the looper, so the last countdown tick is still pending
        // when the click comes, and the click and the tick race to open the calendar.
        Thread.sleep(1500);
        useNow.performClick();
        shadowOf(main).idle();
        int calendars = 0;
        // Drains every recorded start and counts only those aimed at ECalendar.
        for (Intent i; (i = shadowOf(guide).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && ECalendar.class.getName().equals(i.getComponent().getClassName())) calendars++;
        }
        assertEquals(1, calendars);
    }

    @Test
    @Config(application = ApplicationManager.class)
    public void overlayGuideMarksItselfSeenAndClosesOnTheSecondTap() {
        PreferenceStore prefs = PreferenceStore.getInstance(RuntimeEnvironment.getApplication());
        prefs.setShowGuide(true);
        GuideActivityOld guide = Robolectric.buildActivity(GuideActivityOld.class).setup().get();
        // Creating the guide already marks it done, before any touch.
        assertTrue(prefs.isGuideDone());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, guide.findViewById(R.id.imageView_main_guide).getVisibility());
        assertFalse(guide.isFinishing());

        long t = SystemClock.uptimeMillis();
        // A move event must be ignored; the down event that follows ends the activity.
        guide.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("only a press moves the guide on", guide.isFinishing());
        guide.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(guide.isFinishing());
    }
}
