/*
 * Robolectric tests of ChooseCityActivity's two ways to pick a city: text search and location.
 * StubApi.use() runs before each activity is built. Each test passes StubApi.await a condition
 * that waits for the list or the located name, taps the entry, and checks that the activity set
 * RESULT_OK with the city's key in the "citykey" extra.
 */
package cn.ralvitor.ecalendar.tools.weather;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.lannenia.weather.module.weather.StubApi;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.longshi.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChooseCityTest {
    @Before
    public void setUp() {
        ApplicationManager.appContext = RuntimeEnvironment.getApplication();
        StubApi.use();
    }

    /** The chooser searches the server's cities and returns the one tapped. */
    @Test
    public void chooserReturnsASearchedCity() {
        final ChooseCityActivity a = Robolectric.buildActivity(ChooseCityActivity.class).setup().get();
        ((TextView) a.findViewById(R.id.edt_selectCity_input)).setText("深圳");
        // The query is typed first and then sent by clicking the search icon.
        a.findViewById(R.id.iv_sb_search).performClick();
        final ListView results = a.findViewById(R.id.lv_search);
        StubApi.await(() -> results.getAdapter() != null && results.getCount() > 0);
        // The row text joins city, province and country with dots.
        TextView row = results.getAdapter().getView(0, null, results).findViewById(R.id.textView1);
        assertEquals("深圳.广东.中国", row.getText().toString());
        // Tapping position 0 sets the result with no further waiting.
        results.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("101280601", shadowOf(a).getResultIntent().getStringExtra("citykey"));
    }

    /** "Locate me": the located city is shown and returned when tapped. */
    @Test
    public void chooserReturnsTheLocatedCity() {
        // Both location permissions are granted before the activity is built, so the located city
        // can be shown when it starts.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        final ChooseCityActivity a = Robolectric.buildActivity(ChooseCityActivity.class).setup().get();
        final TextView gps = a.findViewById(R.id.textView_gpsCity);
        StubApi.await(() -> "北京".equals(gps.getText().toString()));
        // Tapping the located-city row returns its key the same way as a search result.
        a.findViewById(R.id.ll_gps).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("101010100", shadowOf(a).getResultIntent().getStringExtra("citykey"));
    }
}
