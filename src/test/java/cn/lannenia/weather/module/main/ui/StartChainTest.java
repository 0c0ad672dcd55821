/*
 * Robolectric tests of the start chain from the splash screen. Setup uses the stub API and clears
 * the CityManager ready flags, so each test starts as an app that has not yet initialised. A first
 * run must show the privacy dialog. Declining closes the splash without initialising. Agreeing
 * initialises, goes to city selection, and a searched city is then shown on the main screen and
 * stored as the located city. A later run with agreement and a saved city must skip the dialog and
 * pass the launch extras and data on to the main screen.
 */
package cn.lannenia.weather.module.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import cn.lannenia.weather.CityManager;
import cn.lannenia.weather.module.main.component.dialog.UserPrivacyDialog;
import cn.lannenia.weather.module.weather.StubApi;
import cn.lannenia.weather.module.weather.model.bean.CityBean;
import cn.lannenia.weather.module.weather.ui.SelectCityActivity;
import cn.lannenia.wlweather.adconfig.AdConfigHelper;
import cn.lannenia.wlweather.privacy.PrivacyManager;
import cn.lannenia.wlweather.repository.WeatherRepository;
import cn.ralvitor.ecalendar.longshi.R;

/** The launcher's start chain: privacy gate, first launch through city selection to the main screen, later launches to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {
    /**
     * Opened screens are paused, stopped and destroyed after each test by the rule.
     */
    @Rule
    public final OpenScreens screens = new OpenScreens();

    @Before
    public void setUp() {
        StubApi.use();
        // These static flags outlive a test, so they are reset here before each one.
        CityManager.appInitialized = false;
        CityManager.isReady = false;
    }

    /**
     * Idles the main looper so the splash has shown its dialog, then asserts that the latest
     * dialog is the privacy dialog and is showing.
     */
    private static UserPrivacyDialog privacyDialog() {
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UserPrivacyDialog);
        assertTrue(dialog.isShowing());
        return (UserPrivacyDialog) dialog;
    }

    @Test
    public void firstRunDeclineClosesTheSplash() {
        SplashActivity splash = screens.open(SplashActivity.class, null);
        privacyDialog().onDeniedTvClicked();
        ShadowLooper.idleMainLooper();

        // Declining finishes the splash, leaves agreement and initialisation unset, and starts no
        // other screen.
        assertTrue(splash.isFinishing());
        assertFalse(PrivacyManager.isAgreed());
        assertFalse(CityManager.appInitialized);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void firstRunAgreePicksTheCityThatMainShowsAndTheNextStartFinds() {
        SplashActivity splash = screens.open(SplashActivity.class, null);
        privacyDialog().onAgreeEnterBtnClicked();
        ShadowLooper.idleMainLooper();

        assertTrue(PrivacyManager.isAgreed());
        assertTrue(CityManager.appInitialized);
        assertTrue(CityManager.isReady);
        // Agreeing starts SelectCityActivity right away. The splash only finishes after the looper
        // has run a further second of delayed tasks.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SelectCityActivity.class.getName(), next.getComponent().getClassName());
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertTrue(splash.isFinishing());

        SelectCityActivity select = screens.open(SelectCityActivity.class, next);
        EditText search = select.findViewById(R.id.search_city_txt);
        search.setText("上海");
        // The IME search action runs the city search against the stub API, and the first result
        // row is clicked once it is bound.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = select.findViewById(R.id.search_city_rv);
        StubApi.await(() -> results.findViewHolderForAdapterPosition(0) != null);
        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        MainActivity main = screens.open(MainActivity.class, shadowOf(select).getNextStartedActivity());

        // Waits until the main screen shows the stub's 6° for Shanghai. The located city key must
        // then be Shanghai's code.
        StubApi.await(() -> "6°".contentEquals(((TextView) main.findViewById(R.id.weather_temp_txt)).getText()));
        assertEquals("上海", ((TextView) main.findViewById(R.id.weather_city_txt)).getText().toString());
        assertEquals("101020100", WeatherRepository.getLocatedCityKey());
    }

    @Test
    public void laterLaunchWithCityOpensMainWithTheLaunchExtras() {
        PrivacyManager.setAgreed();
        CityBean city = new CityBean("北京", "101010100", "", 0, "", 0, 0);
        StubApi.saveCities(Collections.singletonList(city));
        WeatherRepository.saveLocatedCityKey(city.getCityTag());
        // A previous launch saved the ad layouts: the splash slot's networks answer no ad.
        CityManager.getInstance().loadAdLayouts();
        StubApi.await(() -> AdConfigHelper.getSplashAd() != null);
        // Push fields, a protocol link and a data URI are all set, so the test can check that each
        // one reaches the main screen unchanged.
        Intent launch = new Intent().putExtra("push", true).putExtra("taskId", "t1").putExtra("msgId", "m1")
                .putExtra("pushType", "weather").putExtra("protocol", "zhwnl://weather")
                .setData(Uri.parse("zhwnl://open"));

        SplashActivity splash = screens.open(SplashActivity.class, launch);
        // Idles the looper one second at a time, at most ten times, until the splash has started
        // something, since the splash ad attempt comes first.
        for (int i = 0; i < 10 && shadowOf(splash).peekNextStartedActivity() == null; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }

        // With privacy already agreed, no dialog is shown on this start.
        assertNull(ShadowDialog.getLatestDialog());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("push", false));
        assertEquals("t1", next.getStringExtra("taskId"));
        assertEquals("m1", next.getStringExtra("msgId"));
        assertEquals("weather", next.getStringExtra("pushType"));
        assertEquals("zhwnl://weather", next.getStringExtra("protocol"));
        assertEquals(Uri.parse("zhwnl://open"), next.getData());
    }
}
