package cn.lannenia.wlweather.data;

import cn.lannenia.weather.CityManager;
import cn.lannenia.weather.module.weather.model.bean.CityBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 已存城市及其缓存天气的读取。
 */
public class CityDataManager {

    /**
     * The saved cities with their cached weather, read off the main thread and delivered on it.
     */
    public static Observable<List<CityBean>> observeCityData() {
        return Observable.fromCallable(() -> CityManager.getInstance().getCityList())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
