package cn.ralvitor.ecalendar.service;

import cn.ralvitor.ecalendar.bean.CityBean;
import cn.ralvitor.ecalendar.common.LocationHelper;
import cn.ralvitor.ecalendar.common.SettingsManager;

/** A located city other than the weather city becomes the weather city, and its weather is fetched. */
class LocationCallback implements LocationHelper.LocationListener {
    private final MyService service;

    LocationCallback(MyService service) {
        this.service = service;
    }

    @Override
    public void onLocationChanged(CityBean city) {
        SettingsManager settings = SettingsManager.getInstance(service);
        if (city == null || city.cityKey == null || city.cityKey.equals(settings.getCityKey())) return;
        settings.saveCity(city.city, city.cityKey);
        service.uiHandler.obtainMessage(2, 1, 0).sendToTarget();
    }

    @Override
    public void onFail(boolean isFirst) {
    }
}
