/*
 * Robolectric test of AddCityActivity: it adds a city from ChooseCityActivity's result, gets that
 * city's weather, deletes another city in edit mode and leaves with RESULT_OK. setUp calls
 * StubApi.use() and stores one city with key 101010100 before the activity is built, so the grid
 * starts with that city and an add cell. stored() checks the city table by key.
 */
package cn.ralvitor.ecalendar.tools.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cn.lannenia.weather.module.weather.StubApi;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.NoticeDao;

@RunWith(RobolectricTestRunner.class)
public class AddCityTest {
    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ApplicationManager.appContext = app;
        StubApi.use();
        NoticeDao.getInstance(app).insertCity("101010100", "北京", "", 0L);
    }

    /**
     * True when the key query returns at least one row; the cursor is closed either way.
     */
    private boolean stored(String key) {
        Cursor c = NoticeDao.getInstance(app).queryCityByKey(key);
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    /** A city chosen in the chooser is stored and gets its weather; a city deleted in edit mode is gone. */
    @Test
    public void addsACityWithItsWeatherAndDeletesAnother() {
        final AddCityActivity a = Robolectric.buildActivity(AddCityActivity.class).setup().get();
        final GridView grid = a.findViewById(R.id.gv_city);
        // Two cells: the pre-stored city at position 0 and the cell holding the plus button at
        // position 1.
        assertEquals(2, grid.getCount());
        grid.getChildAt(1).findViewById(R.id.ll_cityitem_plus).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(ChooseCityActivity.class.getName(), chooser.getComponent().getClassName());
        // Delivering the chooser's result with name and key extras makes the activity store the
        // new city.
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putExtra("cityname", "上海").putExtra("citykey", "101020100"));
        assertTrue(stored("101020100"));
        // The condition holds once the new city's weather view, tagged with its key plus
        // "tv_weather", shows non-empty text other than the no-data string and refreshing is
        // false.
        StubApi.await(() -> {
            TextView weather = grid.findViewWithTag("101020100tv_weather");
            return weather != null && !a.refreshing && !a.getString(R.string.nodata).equals(weather.getText().toString())
                    && weather.getText().length() > 0;
        });

        a.findViewById(R.id.btn_city_edit).performClick();
        ShadowLooper.idleMainLooper();
        // In edit mode the first cell is still the pre-stored city; deleting it leaves only the
        // added city, both in storage and in cities.
        grid.getChildAt(0).findViewById(R.id.btn_city_delete).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(stored("101010100"));
        assertEquals(1, a.cities.size());
        assertEquals("上海", a.cities.get(0).city);

        // Two back presses; after them the result code must be RESULT_OK.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }
}
