package cn.ralvitor.ecalendar.settings;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

/** Stores the picked weather status-bar text colour (row - 1) and returns it to the caller. */
class WeatherItemClickListener implements AdapterView.OnItemClickListener {
    private final ConfigureStatusBarWeatherActivity activity;

    WeatherItemClickListener(ConfigureStatusBarWeatherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.settings.setWeatherTextColorIndex(position - 1);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
