package cn.lannenia.wlweather.model;

import cn.lannenia.weather.CityManager;
import cn.lannenia.weather.data.DistrictDatabase;
import cn.lannenia.weather.data.entity.City;
import cn.lannenia.weather.data.entity.District;
import cn.lannenia.weather.data.entity.Province;
import cn.lannenia.weather.module.vip.model.bean.ProvinceUpdateBean;
import cn.lannenia.wlweather.api.CityService;
import cn.lannenia.wlweather.dao.LocationDao;
import cn.lannenia.wlweather.rx.StatusCheckMapper;
import cn.lannenia.wlweather.utils.PrefUtils;
import cn.ralvitor.retrofit.RetrofitClient;
import io.reactivex.Observable;
import java.util.HashMap;
import java.util.Map;

/**
 * 省市区列表：接口的 update_time 比本地新或本地库为空时，重新写入 distract.db
 */
public class DataModel {

    private static final String PREF_CITY_UPDATE_TIME = "pref_city_update_time";
    private long serverUpdateTime = -1;

    private ProvinceUpdateBean fetchCities(boolean indexOnly) {
        Map<String, String> params = new HashMap<>(4);
        if (indexOnly) {
            params.put("index", "1");
        }
        return RetrofitClient.getInstance().defaultRetrofit().create(CityService.class)
                .getCityList(params)
                .flatMap(new StatusCheckMapper<>())
                .blockingFirst()
                .getData();
    }

    /**
     * 读取城市列表的版本，发出本地库是否需要更新
     */
    public Observable<Boolean> loadCityIndex() {
        return Observable.fromCallable(() -> {
            serverUpdateTime = fetchCities(true).update_time;
            return isCityListStale();
        });
    }

    /**
     * 本地库过期时下载整个省市区列表并写入
     */
    public Observable<Boolean> loadCityList() {
        return Observable.fromCallable(() -> {
            if (!isCityListStale()) {
                return false;
            }
            ProvinceUpdateBean bean = fetchCities(false);
            LocationDao dao = CityManager.getInstance().districtDatabase.getDistrictDao();
            dao.deleteDistricts();
            dao.deleteCities();
            dao.deleteProvinces();
            for (Province province : bean.prov_list) {
                dao.insertProvinces(province);
                for (City city : province.city_list) {
                    city.prov_id = province.prov_id;
                    dao.insertCities(city);
                    for (District district : city.district_list) {
                        district.city_key = city.city_key;
                        dao.insertDistricts(district);
                    }
                }
            }
            PrefUtils.putLong(PREF_CITY_UPDATE_TIME, bean.update_time);
            return true;
        });
    }

    private boolean isCityListStale() {
        DistrictDatabase db = CityManager.getInstance().districtDatabase;
        return db.getDistrictDao().findProvinces().isEmpty()
                || PrefUtils.getLong(PREF_CITY_UPDATE_TIME, 0) < serverUpdateTime;
    }
}
