/*
 * Opens SelectCityActivity against the stub server, picks a city either from the keyword search or
 * from the located status line, and reads the result the activity sets for its caller.
 */
package cn.lannenia.weather.module.weather.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.lannenia.weather.module.weather.StubApi;
import cn.ralvitor.ecalendar.longshi.R;

/** Add a city from the hot list and the keyword search of the city API. */
@RunWith(RobolectricTestRunner.class)
public class SelectCityActivityTest {

    @Test
    public void searchedCityIsReturnedToTheCityManager() {
        StubApi.use();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectCityActivity.class)
                .putExtra("extra_from_push", false);
        SelectCityActivity activity = Robolectric.buildActivity(SelectCityActivity.class, intent).setup().get();
        RecyclerView hot = activity.findViewById(R.id.recycler_view);
        // two headers, four cities at home, one abroad
        StubApi.await(() -> hot.getAdapter().getItemCount() == 7);

        EditText search = activity.findViewById(R.id.search_city_txt);
        search.setText("深");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = activity.findViewById(R.id.search_city_rv);
        // Waits for the bound view holder too, since the click below needs a laid-out first row,
        // not just two items in the adapter.
        StubApi.await(() -> results.getAdapter().getItemCount() == 2
                && results.findViewHolderForAdapterPosition(0) != null);
        results.findViewHolderForAdapterPosition(0).itemView.performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // 101280601 is the key of the first search result the stub server returns for 深.
        assertEquals("101280601", shadowOf(activity).getResultIntent().getStringExtra("extra_city_key"));
    }

    @Test
    public void locatedCityIsReturnedWithItsPosition() {
        StubApi.use();
        // With both location permissions granted the activity can locate without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectCityActivity.class)
                .putExtra("extra_from_push", false);
        SelectCityActivity activity = Robolectric.buildActivity(SelectCityActivity.class, intent).setup().get();
        TextView located = activity.findViewById(R.id.location_status_txt);
        String locating = activity.getString(R.string.city_locating);
        // Waits for the status line to leave the city_locating text, whatever it changes to.
        StubApi.await(() -> !locating.contentEquals(located.getText()));
        located.performClick();

        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(1, result.getIntExtra("extra_is_locate", 0));
        // The latitude and longitude are the fixed position StubApi.use stores under
        // LocationHelper.PREF_FIXED_LOCATION, compared to within 1e-6.
        assertEquals(39.9042, result.getDoubleExtra("extra_latitude", 0), 1e-6);
        assertEquals(116.4074, result.getDoubleExtra("extra_longitude", 0), 1e-6);
    }
}
