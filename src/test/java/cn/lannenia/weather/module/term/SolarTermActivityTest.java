/*
 * Opens SolarTermActivity on a named term, with a StubServer base url and a test channel, then
 * checks the term list and the navigation. It polls until the list fills, checks the neighbour
 * labels around the named term and moves one term forward. It then opens the all-terms dialog and
 * the share dialog.
 */
package cn.lannenia.weather.module.term;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.lannenia.weather.CityManager;
import cn.lannenia.weather.module.term.component.dialog.ShareDialog;
import cn.lannenia.weather.module.term.component.dialog.SolarTermDialog;
import cn.lannenia.weather.module.term.ui.SolarTermActivity;
import cn.lannenia.wlweather.config.ApiConfig;
import cn.ralvitor.ecalendar.longshi.R;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SolarTermActivityTest {

    /** The year's terms come from the server, the page opens on the named term, the term list and share sheet open. */
    @Test
    public void opensOnNamedTermWithItsNeighbours() throws Exception {
        // ApiConfig.baseUrl and the CityManager channel are process-wide, so both are set before
        // the activity is built.
        ApiConfig.baseUrl = StubServer.start().url();
        CityManager.getInstance().setChannel("test");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SolarTermActivity.class)
                .putExtra("extra_date", "20261222").putExtra("name", "冬至");
        SolarTermActivity activity = Robolectric.buildActivity(SolarTermActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Polls up to 100 times with 100 ms sleeps, about 10 s, idling the looper each round.
        // Unlike await it throws nothing on timeout, so a list that is still empty fails on the
        // count check below.
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        // The expected count is 24 × 101 = 2424 items.
        assertEquals(24 * 101, list.getAdapter().getItemCount());
        // With the page on 冬至, the neighbour labels show the term before (大雪) and the term after
        // (小寒).
        assertEquals("大雪", ((TextView) activity.findViewById(R.id.pre_term_txt)).getText().toString());
        assertEquals("小寒", ((TextView) activity.findViewById(R.id.next_term_txt)).getText().toString());

        // Clicking the next label moves the page one term on, so both labels shift by one: 冬至
        // before and 大寒 after.
        activity.findViewById(R.id.next_term_txt).performClick();
        assertEquals("冬至", ((TextView) activity.findViewById(R.id.pre_term_txt)).getText().toString());
        assertEquals("大寒", ((TextView) activity.findViewById(R.id.next_term_txt)).getText().toString());

        // The looper is idled before each dialog click so that work queued by the previous step
        // has run.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.all_term_txt).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SolarTermDialog);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.share_img).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
