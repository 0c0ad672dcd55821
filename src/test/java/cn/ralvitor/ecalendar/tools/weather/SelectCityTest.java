/*
 * Robolectric tests of the two ways SelectCityActivity lets the user choose a weather city. One
 * walks from the hot-city grid through the province, district and city lists. The other picks the
 * district matched to the position in the "stub_location" preferences. Both end in assertChosen,
 * which checks the activity result and the city key saved by SettingsManager. The lists fill
 * asynchronously, so each test first polls with StubApi.await before touching them.
 */
package cn.ralvitor.ecalendar.tools.weather;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cn.lannenia.weather.module.weather.StubApi;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.longshi.R;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SelectCityTest {
    @Before
    public void setUp() {
        ApplicationManager.appContext = RuntimeEnvironment.getApplication();
        // Makes the weather API calls in these tests go to the StubApi instead of a real server.
        StubApi.use();
        // the city lists are loaded only with the SD card mounted
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Clicks the first entry whose adapter item equals name, passing the position as both position
     * and id. It then idles the main looper so that work posted by the click, such as the next
     * panel and its list, has run before the caller asserts.
     */
    private static void pick(ListView list, String name) {
        for (int i = 0; i < list.getCount(); i++) {
            if (name.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // A missing entry fails the test with the name in the message, rather than silently
        // clicking nothing.
        throw new AssertionError(name + " not in the list");
    }

    /**
     * Checks the result in two places: the extras "cityname" and "citykey" of the result intent
     * sent with RESULT_OK, and the key persisted in SettingsManager.
     */
    private static void assertChosen(Activity a, String name, String key) {
        Intent result = shadowOf(a).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(name, result.getStringExtra("cityname"));
        assertEquals(key, result.getStringExtra("citykey"));
        assertEquals(key, SettingsManager.getInstance(a).getCityKey());
    }

    /** The server's city list is browsed province → district → city, and the pick is returned. */
    @Test
    public void provinceDistrictCityPicksACity() {
        final SelectCityActivity a = Robolectric.buildActivity(SelectCityActivity.class).setup().get();
        final ListView provinces = a.findViewById(R.id.lv_province);
        // Waits for both the province list and the hot-city grid, because the test uses the grid
        // first and then the provinces.
        StubApi.await(() -> provinces.getAdapter() != null && a.hotCityGridView.getAdapter() != null);
        // the hot cities end with "更多", which leads to the provinces
        int more = a.hotCityGridView.getCount() - 1;
        assertEquals("更多", a.hotCityGridView.getAdapter().getItem(more));
        // Clicking the last grid cell should switch the view flipper to the province panel.
        a.hotCityGridView.performItemClick(null, more, more);
        assertEquals(R.id.ll_province, a.viewFlipper.getCurrentView().getId());

        // Each pick must move the flipper one panel further: province, then district, then city.
        pick(provinces, "广东");
        ListView districts = a.findViewById(R.id.lv_district);
        assertEquals(R.id.ll_district, a.viewFlipper.getCurrentView().getId());
        pick(districts, "深圳");
        ListView cities = a.findViewById(R.id.lv_city);
        assertEquals(R.id.ll_city, a.viewFlipper.getCurrentView().getId());
        pick(cities, "深圳");
        // Choosing the city 深圳 should yield key 101280601.
        assertChosen(a, "深圳", "101280601");
    }

    /** "Locate me": the position the location stand-in reports is matched to a district. */
    @Test
    public void locatedDistrictCanBeChosen() {
        // The coordinates and names are committed before the activity is built, so they are
        // present when the activity starts locating. commit() writes synchronously, unlike
        // apply().
        RuntimeEnvironment.getApplication().getSharedPreferences("stub_location", 0).edit()
                .putString("latitude", "39.96").putString("longitude", "116.30")
                .putString("province", "北京市").putString("city", "北京市").putString("district", "海淀区").commit();
        final SelectCityActivity a = Robolectric.buildActivity(SelectCityActivity.class).setup().get();
        // The located district is resolved asynchronously; selectedCity becomes non-null once it
        // is matched.
        StubApi.await(() -> a.selectedCity != null);
        // The reported district 海淀区 is shown as 海淀, without its last character.
        assertEquals("海淀", a.gpsCityView.getText().toString());
        a.gpsCityView.performClick();
        assertChosen(a, "海淀", "101010200");
    }
}
