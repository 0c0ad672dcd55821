/*
 * Chooses the located city when it is tapped.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.view.View;

/** 点定位到的城市: 选定它 */
class GpsCityClickListener implements View.OnClickListener {
    private final SelectCityActivity activity;

    GpsCityClickListener(SelectCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // selectedCity stays null until CityLocationListener finds a match, so earlier taps do
        // nothing.
        if (activity.selectedCity != null) {
            CityItemClickListener.choose(activity, activity.cityName, activity.selectedCity);
        }
    }
}
