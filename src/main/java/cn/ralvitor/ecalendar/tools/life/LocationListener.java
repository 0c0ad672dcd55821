/*
 * Receives the located city for the publish screen. On success it stores the city name and shows
 * it in the address row; on failure it hides that row.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.view.View;

import cn.ralvitor.ecalendar.bean.CityBean;
import cn.ralvitor.ecalendar.common.LocationHelper;

/** The located city goes under the post as its place. */
public class LocationListener implements LocationHelper.LocationListener {
    private final LifePublishActivity activity;

    public LocationListener(LifePublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationChanged(CityBean city) {
        // city must not be null, since its name is read at once.
        activity.cityName = city.city;
        activity.addressView.setText(city.city);
        activity.addressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFail(boolean isFirst) {
        // cityName is left unchanged, so a name from an earlier success stays set while the row is
        // hidden.
        activity.addressLayout.setVisibility(View.GONE);
    }
}
