/*
 * Runs the horoscope screen against a local stub server. When no sign is stored, today's sign is
 * used and stored. The test then picks another sign through the dialog on the header, switches to
 * the yearly page, and checks that pressing back stores the chosen index and posts one
 * DataChangedEvent. The test object registers itself on the default EventBus to collect those
 * events, and pageText polls each page until its loading text is replaced by the server's answer.
 */
package cn.ralvitor.ecalendar.tools.astro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import cn.lannenia.wlweather.config.ApiConfig;
import cn.ralvitor.ecalendar.bus.event.DataChangedEvent;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.longshi.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AstroActivityTest {
    /**
     * The DataChangedEvents received while the test object is registered on the bus.
     */
    private final ArrayList<DataChangedEvent> events = new ArrayList<>();

    /**
     * EventBus delivers DataChangedEvent posts to this public onEvent method.
     */
    public void onEvent(DataChangedEvent e) {
        events.add(e);
    }

    /** Waits for the page's answer from the stand-in server. */
    private static String pageText(AstroActivity activity, int page) throws InterruptedException {
        // The page text is the second child of the first child of the page fragment's view.
        ViewGroup layout = (ViewGroup) ((ViewGroup) activity.astroPages.get(page).getView()).getChildAt(0);
        TextView text = (TextView) layout.getChildAt(1);
        // Polls for up to 100 rounds of 50 ms (about five seconds) while the text still starts
        // with the loading prefix, running the main looper so the posted answer can be shown.
        for (int i = 0; i < 100 && text.getText().toString().startsWith("加载中"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return text.getText().toString();
    }

    @Test
    public void todaysSignFromTheServerThenAChosenSignIsStored() throws Exception {
        // Points the API at the stub server, so the page requests get fixed answers.
        ApiConfig.baseUrl = StubServer.start().url();
        // as ApplicationManager.onCreate does
        AppConstants.screenWidth = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        EventBus.getDefault().register(this);
        AstroActivity activity = Robolectric.buildActivity(AstroActivity.class).setup().get();
        // Runs main-looper tasks due within the next 100 ms of the looper's clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        String[] names = activity.getResources().getStringArray(R.array.astro_name);
        // no stored sign: today's is taken and stored (15 December: 射手座)
        Calendar now = Calendar.getInstance();
        int today = Integer.parseInt(SettingsManager.getInstance(activity).getAstroIndex());
        // The index of today's sign is checked only when the test runs on 15 December.
        if (now.get(Calendar.MONTH) == Calendar.DECEMBER && now.get(Calendar.DATE) == 15) assertEquals(8, today);
        assertEquals(names[today], ((TextView) activity.findViewById(R.id.title)).getText().toString());
        // Five pages; the yearly page is the last one, at index 4.
        assertEquals(5, activity.viewPager.getAdapter().getCount());
        String first = pageText(activity, 0);
        assertTrue(first, first.startsWith(names[today] + " 今日\n综合 "));

        // the header opens the sign picker
        int chosen = (today + 1) % 12;
        activity.findViewById(R.id.linearLayout3).performClick();
        // The dialog's grid is found by searching its decor view tree.
        GridView grid = findGrid(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        grid.performItemClick(null, chosen, chosen);
        assertEquals(names[chosen], ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertTrue(pageText(activity, 0).startsWith(names[chosen] + " 今日"));

        activity.findViewById(R.id.tv_year).performClick();
        // The year tab selects page 4.
        assertEquals(4, activity.viewPager.getCurrentItem());
        assertTrue(pageText(activity, 4).startsWith(names[chosen] + " 今年"));

        // Back stores the chosen sign and posts exactly one event that asks for a refresh.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(String.valueOf(chosen), SettingsManager.getInstance(activity).getAstroIndex());
        assertEquals(1, events.size());
        assertTrue(events.get(0).needRefresh);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Depth-first search that returns the first GridView in child order, or null if the tree has
     * none.
     */
    private static GridView findGrid(View v) {
        if (v instanceof GridView) return (GridView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                GridView g = findGrid(((ViewGroup) v).getChildAt(i));
                if (g != null) return g;
            }
        }
        return null;
    }
}
