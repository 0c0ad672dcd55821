/*
 * Covers the place and city pickers against a local stub server, whose URL replaces
 * ApiConfig.baseUrl before each test. await polls a condition up to 300 times with 10 ms sleeps,
 * idling the main looper each round and once more at the end. picked asserts RESULT_OK and then
 * parses the location extra as JSON. The tests check that a searched place is returned with its
 * coordinates and offered again as history. They also check that the city list narrows by typed
 * name and returns the city's code and name. Finally, the place editor must return either the
 * located place from stored preferences or a place found through the select screen.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListAdapter;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import cn.lannenia.wlweather.config.ApiConfig;
import cn.ralvitor.ecalendar.longshi.R;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlacePickersTest {

    @Before
    public void setUp() {
        // Runs before every test, so each picker's requests go to the stub server's URL.
        ApiConfig.baseUrl = StubServer.start().url();
    }

    static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // The last idle runs work queued during the final round before the caller asserts, even
        // when the loop stopped at its limit.
        ShadowLooper.idleMainLooper();
    }

    static JSONObject picked(Activity a) throws Exception {
        // Checking the result code first makes a cancelled or unset result fail here, rather than
        // as a null or parse error.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        return new JSONObject(shadowOf(a).getResultIntent().getStringExtra("location"));
    }

    @Test
    public void searchedPlaceReturnsToTheCallerAndIsOfferedNextTime() throws Exception {
        SelectPlaceActivity a = Robolectric.buildActivity(SelectPlaceActivity.class, new Intent()).setup().get();
        a.keywordEdit.setText("海淀");
        a.findViewById(R.id.button_searchPlace).performClick();
        await(() -> a.searchResultAdapter != null);
        a.placeListView.performItemClick(null, 0, 0);
        JSONObject place = picked(a);
        assertEquals("海淀", place.getString("address"));
        assertEquals(39.9593, place.getDouble("x"), 1e-6);
        assertEquals(116.2982, place.getDouble("y"), 1e-6);

        SelectPlaceActivity next = Robolectric.buildActivity(SelectPlaceActivity.class, new Intent()).setup().get();
        // A fresh screen with no search shows the one place picked above as history, so the pick
        // persists beyond the first screen.
        await(() -> next.historyAdapter != null);
        assertEquals(1, next.historyAdapter.getCount());
        next.placeListView.performItemClick(null, 0, 0);
        assertEquals(39.9593, picked(next).getDouble("x"), 1e-6);
    }

    @Test
    public void cityPickerNarrowsByNameAndReturnsTheCity() throws Exception {
        ChoiceCityActivity a = Robolectric.buildActivity(ChoiceCityActivity.class).setup().get();
        await(() -> a.cityAdapter != null);
        a.searchEdit.setText("上海");
        // Typing alone narrows the list; no search button is pressed before the count drops to
        // one.
        await(() -> a.cityAdapter.getCount() == 1);
        ListAdapter cities = a.cityListView.getAdapter();
        assertEquals(1, cities.getCount());
        a.cityListView.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("101020100", shadowOf(a).getResultIntent().getStringExtra("cityCode"));
        assertEquals("上海", shadowOf(a).getResultIntent().getStringExtra("cityName"));
    }

    @Test
    public void placeEditorTakesTheLocatedPlaceOrOneSearchedForTheReminder() throws Exception {
        // commit() writes synchronously, so the coordinates, province and city are stored before
        // the editor starts. The located-place assertions below match these values.
        RuntimeEnvironment.getApplication().getSharedPreferences("stub_location", 0).edit().putString("latitude", "31.2304")
                .putString("longitude", "121.4737").putString("province", "上海市").putString("city", "上海").commit();
        Intent start = new Intent().putExtra("location", "{\"address\":\"old place\"}");
        TaskPlaceEditActivity edit = Robolectric.buildActivity(TaskPlaceEditActivity.class, start).setup().get();
        assertEquals("old place", edit.addressEdit.getText().toString());
        // The located address must be filled in before the GPS text is tapped, or there would be
        // nothing to take.
        await(() -> edit.address.length() > 0);
        edit.gpsText.performClick();
        edit.findViewById(R.id.button_ok).performClick();
        JSONObject located = picked(edit);
        // The address is the stored province followed directly by the city: "上海市" + "上海" gives
        // "上海市上海".
        assertEquals("上海市上海", located.getString("address"));
        // x carries the stored latitude, 31.2304, unchanged.
        assertEquals(31.2304, located.getDouble("x"), 1e-6);

        TaskPlaceEditActivity again = Robolectric.buildActivity(TaskPlaceEditActivity.class, new Intent()).setup().get();
        await(() -> again.historyList.getAdapter() != null && again.historyList.getAdapter().getCount() > 1);
        again.addressEdit.setText("朝阳");
        again.findViewById(R.id.search_button).performClick();
        // Robolectric only records the started activity, so the test builds
        // TaskPlaceSelectActivity itself from the captured intent.
        Intent search = shadowOf(again).getNextStartedActivityForResult().intent;
        TaskPlaceSelectActivity select = Robolectric.buildActivity(TaskPlaceSelectActivity.class, search).setup().get();
        // The first result is clicked only once pageIndex has reached 1.
        await(() -> select.pageIndex == 1);
        select.resultList.performItemClick(null, 0, 0);
        JSONObject searched = picked(select);
        assertEquals(39.9219, searched.getDouble("x"), 1e-6);
        // The select screen's result is handed back to the editor by hand, as the system would do
        // for startActivityForResult.
        shadowOf(again).receiveResult(search, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        ShadowLooper.idleMainLooper();
        assertEquals("北京北京朝阳", picked(again).getString("address"));
        // Each picked call asserts RESULT_OK again and parses the result intent afresh.
        assertEquals(116.4436, picked(again).getDouble("y"), 1e-6);
    }
}
