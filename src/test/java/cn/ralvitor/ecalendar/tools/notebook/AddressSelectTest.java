/*
 * Runs AddressSelectActivity against StubApi with a stored location and granted location
 * permissions. It checks that the located city is shown, that a typed name brings search results,
 * and that picking a result hands it back to the caller with its name, latitude and city key.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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
@Config(application = ApplicationManager.class)
public class AddressSelectTest {

    /** The located city is offered first; a place searched by name in it is picked and goes back with its position. */
    @Test
    public void locatesThenPicksSearchedPlace() {
        StubApi.use();
        // Stores a location with coordinates and province, city and district names in the
        // stub_location preferences before the screen is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("stub_location", 0).edit()
                .putString("latitude", "39.96").putString("longitude", "116.30")
                .putString("province", "北京市").putString("city", "北京市").putString("district", "海淀区").commit();
        // Both location permissions are granted up front, so the screen has them when it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION");
        final AddressSelectActivity screen = Robolectric.buildActivity(AddressSelectActivity.class).setup().get();
        final TextView located = screen.findViewById(R.id.text_address_user);
        final ListView places = screen.findViewById(R.id.listView_search_adress);
        // the places around the located city come first; typed before they come, their answer could land last
        StubApi.await(() -> !screen.cityKey.isEmpty() && places.getAdapter() != null);
        // The located city is shown as 北京, without the 市 of the stored city name.
        assertEquals("北京", located.getText().toString());

        ((EditText) screen.findViewById(R.id.edit_address)).setText("海淀");
        StubApi.await(() -> places.getAdapter() != null && places.getAdapter().getCount() > 0);
        // Clicking row 0 alone sets the screen's result and its extras.
        places.performItemClick(null, 0, 0);
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("海淀", result.getStringExtra("name"));
        // The returned latitude is the picked place's latitude, not the 39.96 stored as the user's
        // location.
        assertEquals("39.9593", result.getStringExtra("lat"));
        assertEquals("101010100", result.getStringExtra("cityKey"));
    }
}
