/*
 * Hosts MineFragment in a plain AppCompatActivity and checks where its entries lead. next() clicks
 * a view and describes the intent the host started, as the class name plus the url extra if the
 * intent has one. follow() clicks the same way, then builds the started screen from that intent so
 * its content can be checked. openMine() must run first because it sets the host field that both
 * helpers read. The tests cover the not-VIP text and the VIP, notification, feedback and privacy
 * links, the About screen's version, and the widget guide with its dialog.
 */
package cn.lannenia.weather.module.mine.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cn.lannenia.weather.module.main.component.dialog.WidgetCourseDialog;
import cn.lannenia.weather.module.main.ui.WebViewActivity;
import cn.lannenia.weather.module.vip.ui.VipCenterActivity;
import cn.lannenia.wlweather.support.DeviceInfo;
import cn.lannenia.wlweather.utils.DensityUtils;
import cn.lannenia.wlweather.utils.PrefUtils;
import cn.ralvitor.ecalendar.longshi.R;

/** The Mine tab shows the VIP card and opens its pages: About, the widget guide. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    /**
     * Builds one string so a single comparison checks both target and url. With a url extra u, a
     * WebViewActivity intent gives the class name, a space, then u. Without one it gives only the
     * class name.
     */
    private static String next(FragmentActivity host, View mine, int id) {
        // The looper is idled before and after the click, so pending fragment work and anything
        // the click queues on the main thread have both run.
        ShadowLooper.idleMainLooper();
        mine.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        // getNextStartedActivity removes the intent it returns, so successive calls in one test
        // each see the next screen started.
        Intent intent = shadowOf(host).getNextStartedActivity();
        return intent.getComponent().getClassName() + (intent.hasExtra("url") ? " " + intent.getStringExtra("url") : "");
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by openMine() and read by next() and follow(); calling those helpers before openMine()
     * leaves it null.
     */
    private FragmentActivity host;

    private View openMine() {
        PrefUtils.init(app);
        DensityUtils.getInstance().init(app);
        // A bare AppCompatActivity hosts the fragment, so only the fragment's own views are on
        // screen.
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MineFragment fragment = new MineFragment();
        // commitNow attaches the fragment synchronously, so getView() on the next line already
        // returns its inflated view.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    private <T extends Activity> T follow(View mine, int id, Class<T> screen) {
        ShadowLooper.idleMainLooper();
        mine.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The screen is built from the exact intent the fragment sent, so any extras it reads come
        // from that intent.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theVipCardAndLinksOpenTheirScreens() {
        View mine = openMine();
        // No VIP status is stored in this test, and the card shows the not-VIP string resource.
        assertEquals(app.getString(R.string.vip_your_are_not), ((TextView) mine.findViewById(R.id.vip_status_txt)).getText().toString());

        assertEquals(VipCenterActivity.class.getName(), next(host, mine, R.id.vip_status_layout));
        assertEquals(NotificationSettingActivity.class.getName(), next(host, mine, R.id.setting_notification_txt));
        assertEquals(FeedbackActivity.class.getName(), next(host, mine, R.id.setting_feedback_txt));
        // The privacy entry opens WebViewActivity with a url extra, so the expected value uses
        // next()'s class-name, space, url form.
        assertEquals(WebViewActivity.class.getName() + " https://app-docs.example/compliance.html",
                next(host, mine, R.id.setting_person_txt));
    }

    @Test
    public void aboutShowsTheAppVersion() {
        AboutUsActivity about = follow(openMine(), R.id.setting_about_txt, AboutUsActivity.class);
        assertEquals(app.getString(R.string.setting_about_us), text(about, R.id.title_txt));
        // Only requires the version name to appear somewhere in the view's text, not to be its
        // whole text.
        assertTrue(text(about, R.id.app_version).contains(DeviceInfo.getVerName()));
    }

    @Test
    public void addingAWidgetOpensTheGuideWithItsInstructions() {
        WidgetCourseActivity guide = follow(openMine(), R.id.add_widget_txt, WidgetCourseActivity.class);
        assertEquals(app.getString(R.string.setting_how_add_home_widget), text(guide, R.id.common_toolbar_center_txt));
        // Opening the guide also shows a WidgetCourseDialog straight away; it must be the latest
        // dialog and showing.
        assertTrue(ShadowDialog.getLatestDialog() instanceof WidgetCourseDialog && ShadowDialog.getLatestDialog().isShowing());
    }
}
