/*
 * Robolectric tests of the main screen that open activities through the OpenScreens rule, so each
 * one is stopped and destroyed after the test. Setup points the app at the stub API and stores
 * Beijing as the only city. startMain idles the main looper for 600 ms after opening, so delayed
 * launch actions get to run. launchDialogs collects and then clears the launch-action dialogs
 * shown so far. Some tests chain several starts and read stored preferences in between to check
 * which single launch action each start chose.
 */
package cn.lannenia.weather.module.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.lannenia.weather.CityManager;
import cn.lannenia.weather.module.main.component.dialog.AddAppWidgetDialog;
import cn.lannenia.weather.module.main.component.dialog.NotificationPermissionDialog;
import cn.lannenia.weather.module.main.model.bean.ShareInfoBean;
import cn.lannenia.weather.module.mine.ui.MineFragment;
import cn.lannenia.weather.module.term.component.dialog.ShareDialog;
import cn.lannenia.weather.module.weather.StubApi;
import cn.lannenia.weather.module.weather.model.bean.CityBean;
import cn.lannenia.wlweather.config.ApiConfig;
import cn.lannenia.wlweather.utils.DateUtils;
import cn.lannenia.wlweather.utils.PrefUtils;
import cn.ralvitor.ecalendar.longshi.R;

/** The main screen: its two tabs, back twice to leave, and the one launch action of each start. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The rule closes every screen a test opened, so screens from one start do not stay resumed
     * into the next.
     */
    @Rule
    public final OpenScreens screens = new OpenScreens();

    @Before
    public void setUp() {
        StubApi.use();
        // Beijing is the only saved city, so the weather tab has a city to show.
        StubApi.saveCities(Collections.singletonList(new CityBean("北京", "101010100", "", 0, "", 0, 0)));
    }

    /** The launch-action dialogs shown since the last reset (the weather tab's loading dialog aside). */
    private static List<Class<?>> launchDialogs() {
        List<Class<?>> shown = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof NotificationPermissionDialog || d instanceof AddAppWidgetDialog) {
                shown.add(d.getClass());
            }
        }
        // Clearing the shadow's dialog record makes the next call see only dialogs shown by later
        // starts.
        ShadowDialog.reset();
        return shown;
    }

    private MainActivity startMain() {
        MainActivity main = screens.open(MainActivity.class, null);
        // Runs tasks delayed by up to 600 ms on the main looper, where the launch action is
        // posted.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        return main;
    }

    @Test
    public void mineTabThenBackToWeatherThenBackTwiceLeaves() {
        // This is the flag the first start sets after showing the notification permission dialog.
        // Setting it beforehand starts this test past that step.
        PrefUtils.putBoolean("0x0027", true);
        MainActivity main = startMain();
        ViewPager pager = main.findViewById(R.id.view_pager);
        BottomNavigationView nav = main.findViewById(R.id.nav_view);

        // Picking the mine tab moves the pager to page 1, which holds the MineFragment.
        nav.setSelectedItemId(R.id.navigation_mine);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(main.getSupportFragmentManager().getFragments().get(1) instanceof MineFragment);

        // On the mine tab, back returns to the weather tab instead of leaving.
        main.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        assertFalse(main.isFinishing());

        // On the weather tab, the first back only shows the quit toast and the second back
        // finishes the activity.
        main.onBackPressed();
        assertEquals(main.getString(R.string.main_quit_str), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void eachStartShowsAtMostOneLaunchActionInPriorityOrder() {
        Context app = RuntimeEnvironment.getApplication();
        // With notifications disabled, the permission dialog is due on the first start.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        // First start: the notification permission dialog, once.
        startMain();
        assertEquals(Collections.singletonList(NotificationPermissionDialog.class), launchDialogs());
        assertTrue(PrefUtils.getBoolean("0x0027", false));

        // Starts 2 to 4: nothing.
        for (int i = 2; i <= 4; i++) {
            MainActivity main = startMain();
            assertTrue(launchDialogs().isEmpty());
            assertNull(shadowOf(main).getNextStartedActivity());
        }

        // Start 5 of a VIP user, third open today: the VIP guide wins over the widget dialog.
        PrefUtils.putInt("pref_vip_status", 1);
        PrefUtils.putLong("pref_vip_expire_date", System.currentTimeMillis() + 86400000L);
        CityManager.getInstance().loadVipStatus();
        PrefUtils.putString("pref_open_app_date", DateUtils.getToday());
        PrefUtils.putInt("pref_open_app_times", 2);
        MainActivity main = startMain();
        // getNextStartedActivity consumes the intent, so the next start is checked against a clean
        // queue.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(VipGuideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launchDialogs().isEmpty());

        // Start 6: the VIP guide was shown once, so the widget dialog comes.
        startMain();
        assertEquals(Collections.singletonList(AddAppWidgetDialog.class), launchDialogs());
        // The widget dialog also records that it was shown once.
        assertEquals(1, PrefUtils.getInt("pref_widget_guide_times", 0));
    }

    @Test
    public void theVipGuideCountsOnlyTodaysOpens() {
        PrefUtils.putInt("0x0036", 1);
        PrefUtils.putInt("pref_vip_status", 1);
        PrefUtils.putLong("pref_vip_expire_date", System.currentTimeMillis() + 86400000L);
        CityManager.getInstance().loadVipStatus();
        // Opened twice yesterday: today's first open is not the third of a day.
        PrefUtils.putString("pref_open_app_date", DateUtils.getYesterday());
        PrefUtils.putInt("pref_open_app_times", 2);
        MainActivity main = startMain();
        assertNull(shadowOf(main).getNextStartedActivity());
        // A new day restarts the count, so this open is stored as 1 and no VIP guide starts.
        assertEquals(1, PrefUtils.getInt("pref_open_app_times", 0));
    }

    @Test
    public void protocolLinkOpensTheInAppWebPageAndWidgetBroadcastToasts() {
        PrefUtils.putBoolean("0x0027", true);
        String url = ApiConfig.getPrivacyPolicyUrl();
        // A "protocol" extra holding a web URL makes the main screen start NativeWebActivity at
        // once.
        Intent launch = new Intent().putExtra("protocol", url);
        MainActivity main = screens.open(MainActivity.class, launch);

        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(NativeWebActivity.class.getName(), web.getComponent().getClassName());
        NativeWebActivity page = screens.open(NativeWebActivity.class, web);
        // The WebView is added as the first child of web_view_layout and must have loaded the same
        // URL.
        WebView webView = (WebView) ((ViewGroup) page.findViewById(R.id.web_view_layout)).getChildAt(0);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertEquals(page.getString(R.string.app_name), ((TextView) page.findViewById(R.id.web_title_txt)).getText().toString());

        // Android hands a receiver registered on an activity that activity as its context.
        Intent created = new Intent("action_create_widget");
        // Each receiver registered for "action_create_widget" is called directly with the activity
        // as context, and the result is checked through the toast it shows.
        for (BroadcastReceiver receiver : shadowOf(main.getApplication()).getReceiversForIntent(created)) {
            receiver.onReceive(main, created);
        }
        assertEquals(main.getString(R.string.widget_add_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theShareIconOfAPageThatOffersSharingOpensTheShareSheet() {
        NativeWebActivity page = screens.open(NativeWebActivity.class, new Intent().putExtra("url", ApiConfig.getPrivacyPolicyUrl()));
        ShareInfoBean info = new ShareInfoBean();
        info.linkUrl = ApiConfig.getPrivacyPolicyUrl();
        // onShare supplies share info, so the menu icon opens a ShareDialog on click.
        page.onShare(info);
        page.findViewById(R.id.web_menu_img).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
    }

    @Test
    public void launchLinkWithAPlainPercentSignStillOpensTheWeatherTab() {
        PrefUtils.putBoolean("0x0027", true);
        // "100%" has a percent sign that is not a valid percent-escape. The launch must still land
        // on the weather tab at page 0 and start nothing else.
        Intent launch = new Intent().setData(Uri.parse("zhwnl://open?title=100%"));
        MainActivity main = screens.open(MainActivity.class, launch);

        assertEquals(0, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
