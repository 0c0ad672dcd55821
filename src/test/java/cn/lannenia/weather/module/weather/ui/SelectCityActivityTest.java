package cn.lannenia.weather.module.weather.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.lannenia.weather.module.weather.StubApi;
import cn.ralvitor.ecalendar.longshi.R;

/** Job C: add a city from the hot list and the keyword search of the city API. */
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
        StubApi.await(() -> results.getAdapter().getItemCount() == 2
                && results.findViewHolderForAdapterPosition(0) != null);
        results.findViewHolderForAdapterPosition(0).itemView.performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("101280601", shadowOf(activity).getResultIntent().getStringExtra("extra_city_key"));
    }
}
