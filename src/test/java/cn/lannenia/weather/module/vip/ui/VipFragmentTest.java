/*
 * Hosts VipFragment in a bare AppCompatActivity with a StubServer base url and checks its two
 * views. openPage() initialises preferences and density, points ApiConfig at StubServer.start()
 * and commits the fragment, then returns its view. One test waits for the price button to fill and
 * compares it with vip_open_price formatted with 8. The other finds the 特权详情 tab by its text and
 * opens it, then clicks each privilege button. Each button must become selected, and the detail
 * title and subtitle must change to match it.
 */
package cn.lannenia.weather.module.vip.ui;

import static cn.lannenia.weather.module.mine.ui.PingPlusPayActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cn.lannenia.wlweather.config.ApiConfig;
import cn.lannenia.wlweather.utils.DensityUtils;
import cn.lannenia.wlweather.utils.PrefUtils;
import cn.ralvitor.ecalendar.longshi.R;
import stubserver.StubServer;

/** The VIP page, hosted as a tab: a user without VIP sees so, and the price of the server's first product; each privilege shows its detail. */
@RunWith(RobolectricTestRunner.class)
public class VipFragmentTest {

    /** The VIP tab's page, hosted as the main screen hosts it, against the stand-in server. */
    private static View openPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PrefUtils.init(app);
        DensityUtils.getInstance().init(app);
        // Repoints the static baseUrl on each call, before the fragment is created, so each test's
        // page talks to the server URL set here.
        ApiConfig.baseUrl = StubServer.start().url();
        FragmentActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        VipFragment fragment = new VipFragment();
        // commitNow attaches the fragment synchronously, so getView() returns its view on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    @Test
    public void showsTheStatusAndThePriceOfTheFirstProduct() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        View page = openPage();
        TextView price = page.findViewById(R.id.action_right_txt);
        // The test treats any non-empty price text as the sign that the products have loaded.
        await(() -> price.getText().length() > 0);
        // The string resource is formatted with 8, so the expected text follows whatever wording
        // vip_open_price has.
        assertEquals(app.getString(R.string.vip_open_price, "8"), price.getText().toString());
        assertEquals(app.getString(R.string.vip_your_are_not), ((TextView) page.findViewById(R.id.vip_status_txt)).getText().toString());
    }

    @Test
    public void eachPrivilegeOnTheDetailTabShowsItsDetail() throws Exception {
        View page = openPage();
        // The tab is found by its label inside the indicator rather than by id. withText returns
        // null when nothing matches, so a missing label surfaces here as a NullPointerException.
        withText(page.findViewById(R.id.magic_indicator), "特权详情").performClick();
        ShadowLooper.idleMainLooper();
        TextView title = page.findViewById(R.id.detail_title_txt);
        TextView subtitle = page.findViewById(R.id.detail_subtitle_txt);
        // buttons and words are parallel arrays: index i pairs a button with its expected title
        // and subtitle.
        int[] buttons = {R.id.raining_notice_txt, R.id.family_message_txt};
        String[][] words = {{"降雨提醒", "下雨前及时提醒，出门不再淋雨"}, {"亲情短信", "每天定时把天气预报发短信给家人"}};
        for (int i = 0; i < buttons.length; i++) {
            View button = page.findViewById(buttons[i]);
            // The button must be shown and have a non-zero size, so it could be tapped on screen
            // and is not merely present in the tree.
            assertTrue(button.isShown() && button.getWidth() > 0 && button.getHeight() > 0);
            button.performClick();
            ShadowLooper.idleMainLooper();
            // Each click must select its button and rewrite the shared title and subtitle views
            // that the loop reads.
            assertTrue(button.isSelected());
            assertEquals(words[i][0], title.getText().toString());
            assertEquals(words[i][1], subtitle.getText().toString());
        }
    }

    /**
     * Depth-first search for the first view whose text equals the given string exactly, compared
     * as a CharSequence with contentEquals. Children are tried in index order, the first match
     * wins, and it returns null when nothing matches.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
