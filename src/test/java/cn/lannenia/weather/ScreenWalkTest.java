/*
 * Walks both entry paths of the program the way a user would, tapping real controls through
 * ScreenCheck and opening each started activity in turn with follow. At each screen check lays it
 * out, saves a picture and adds ScreenCheck's faults to one shared list, so a single run collects
 * the faults of every screen before the last assertion reports them all together.
 */
package cn.lannenia.weather;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import cn.lannenia.weather.module.main.ui.MainActivity;
import cn.lannenia.weather.module.main.ui.OpenScreens;
import cn.lannenia.weather.module.main.ui.SplashActivity;
import cn.lannenia.weather.module.weather.StubApi;
import cn.ralvitor.ecalendar.ECalendar;
import cn.ralvitor.ecalendar.GuideActivity;
import cn.ralvitor.ecalendar.LoadingActivity;
import cn.ralvitor.ecalendar.longshi.FreshState;
import cn.ralvitor.ecalendar.longshi.R;

/** Both starts walked by touch on a 360 by 740 dp phone: each screen's controls are shown, on the screen and reached by a touch. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = ScreenCheck.PHONE)
public class ScreenWalkTest {
    @Rule
    public final OpenScreens screens = new OpenScreens();

    private final List<String> faults = new ArrayList<>();

    @Test
    public void everyControlOnTheWayInIsShownAndReachedByATouch() throws Exception {
        // Switches to StubApi before any screen opens, so the screens below load from it.
        StubApi.use();
        // weather: the privacy terms, the city search, the main screen and its tabs
        SplashActivity splash = screens.open(SplashActivity.class, null);
        // Takes the dialog the splash has just shown; its decor view is checked like an
        // activity's.
        Dialog privacy = ShadowDialog.getLatestDialog();
        check(privacy.getWindow().getDecorView(), "privacy");
        // Tapping agree makes the splash start the city search, which follow opens.
        ScreenCheck.tap(privacy.findViewById(R.id.agree_enter_btn));
        Activity select = follow(splash);
        EditText search = select.findViewById(R.id.search_city_txt);
        search.setText("上海");
        // Fires the search action as the keyboard's search key would, without a real keyboard.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = select.findViewById(R.id.search_city_rv);
        // Waits for the first result row to be bound before checking or tapping it.
        StubApi.await(() -> results.findViewHolderForAdapterPosition(0) != null);
        check(select, "select-city");
        ScreenCheck.tap(results.findViewHolderForAdapterPosition(0).itemView);
        MainActivity main = (MainActivity) follow(select);
        // The temperature text fills in only when the weather loads, so the check waits for it.
        StubApi.await(() -> ((TextView) main.findViewById(R.id.weather_temp_txt)).getText().length() > 0);
        check(main, "weather-tab");
        ScreenCheck.tap(main.findViewById(R.id.weather_add_img));
        // The add button opens the city list in a new activity; the tab taps stay in main.
        check(follow(main), "city-manage");
        ScreenCheck.tap(main.findViewById(R.id.navigation_mine));
        check(main, "mine-tab");
        ScreenCheck.tap(main.findViewById(R.id.setting_about_txt));
        check(follow(main), "about-us");

        // calendar: the launcher, the guide's theme choice, the calendar and its tabs
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(main.getPackageName(), LoadingActivity.class.getName());
        // Starts the calendar side through an explicit launcher intent to LoadingActivity, whose
        // next screen is the guide.
        GuideActivity guide = (GuideActivity) follow(screens.open(LoadingActivity.class, launcher));
        ViewPager pages = guide.findViewById(R.id.vp_guide);
        check(guide, "guide");
        // Jumps straight to the last guide page without scrolling, where the theme choice and its
        // use-now button are.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1, false);
        check(guide, "guide-themes");
        ScreenCheck.tap(pages.findViewById(R.id.button_usenow));
        ECalendar calendar = (ECalendar) follow(guide);
        FreshState.settle();
        check(calendar, "calendar");
        // Each tab's picture is named by its id's resource entry name.
        for (int tab : new int[] {R.id.tv_tab_notice, R.id.tv_tab_notebook, R.id.tv_tab_find}) {
            ScreenCheck.tap(calendar.findViewById(tab));
            FreshState.settle();
            check(calendar, calendar.getResources().getResourceEntryName(tab));
        }
        ScreenCheck.tap(calendar.findViewById(R.id.relativeLayout_system_setting));
        check(follow(calendar), "settings");
        // Comparing against an empty list makes a failure print every fault found.
        assertEquals(new ArrayList<String>(), faults);
    }

    /** Opens the screen the activity started last. */
    private Activity follow(Activity from) {
        StubApi.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        // Skips started intents with no component, such as implicit ones, since only an explicit
        // class can be opened.
        while (next.getComponent() == null) {
            next = shadowOf(from).getNextStartedActivity();
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return screens.open(type, next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private void check(Activity activity, String name) throws IOException {
        check(activity.getWindow().getDecorView(), name);
    }

    private void check(View root, String name) throws IOException {
        faults.addAll(ScreenCheck.check(root, name));
    }
}
