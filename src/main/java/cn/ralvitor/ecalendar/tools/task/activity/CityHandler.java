/*
 * Runs on the main looper and turns worker messages into list updates: 3 shows a network toast,
 * and any other what is taken as a city list in obj.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

/** Shows the picked cities (2), or says the list could not be loaded (3). */
public class CityHandler extends Handler {
    private final ChoiceCityActivity activity;

    public CityHandler(ChoiceCityActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        if (msg.what == 3) {
            CalendarUtils.showToast(activity, R.string.checknet);
            return;
        }
        // The adapter is built once over filteredCities, so the list is refilled in place rather
        // than replaced; a new list instance would not reach the existing adapter.
        activity.filteredCities.clear();
        activity.filteredCities.addAll((ArrayList<CityItem>) msg.obj);
        if (activity.cityAdapter == null) {
            activity.cityAdapter = new CityAdapter(activity, activity.filteredCities);
            activity.cityListView.setAdapter(activity.cityAdapter);
        }
        activity.cityAdapter.notifyDataSetChanged();
    }
}
