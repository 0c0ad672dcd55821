package cn.ralvitor.ecalendar.tools.notebook;

import cn.ralvitor.ecalendar.bean.CityBean;
import cn.ralvitor.ecalendar.common.LocationHelper;
import cn.ralvitor.ecalendar.longshi.R;

/** Where the user is: the city is offered as the place, and the places around it are listed. */
class AddressLocationCallback implements LocationHelper.LocationCallback {
    private final AddressSelectActivity activity;

    AddressLocationCallback(AddressSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSucess(CityBean city, int type) {
        activity.cityName = city.city;
        activity.cityKey = city.cityKey;
        activity.selectedName = city.city;
        activity.addressUserText.setText(city.city);
        activity.searchPoi(city.cityKey, "", 0);
    }

    @Override
    public void onFail(boolean isRepeat) {
        activity.addressUserText.setText(R.string.location_failed);
    }
}
