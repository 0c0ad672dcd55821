package cn.ralvitor.ecalendar.common;

import android.content.Context;

import cn.lannenia.weather.module.main.model.bean.LocationBean;
import cn.ralvitor.ecalendar.bean.CityBean;

/** 日历的定位入口: 由天气的定位 (位置 → 城市) 得到所在城市 */
public class LocationHelper {
    public interface LocationListener {
        void onLocationChanged(CityBean city);

        void onFail(boolean isFirst);
    }

    public interface LocationCallback {
        void onSucess(CityBean city, int type);

        void onFail(boolean isRepeat);
    }

    private final Context context;

    private LocationHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static LocationHelper getInstance(Context context) {
        return new LocationHelper(context);
    }

    /** tag 为发起定位的页面 */
    public void startLocation(String tag, final LocationListener listener) {
        cn.lannenia.wlweather.support.LocationHelper.getInstance().startLocation(context,
                new cn.lannenia.wlweather.support.LocationHelper.LocationCallback() {
                    @Override
                    public void onLocated(LocationBean location, cn.lannenia.weather.module.weather.model.bean.CityBean located) {
                        CityBean city = new CityBean();
                        city.city = located.city;
                        city.cityKey = located.cityKey;
                        city.prov = location.getProvince();
                        city.isLocation = true;
                        listener.onLocationChanged(city);
                    }

                    @Override
                    public void onFailed() {
                        listener.onFail(true);
                    }
                });
    }
}
