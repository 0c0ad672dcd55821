/*
 * Keeps the saved city list in step with the city management screen. initCities loads the list and
 * the current and located city tags; the add, click, delete and drag handlers change that state,
 * persist it through WeatherRepository, CityManager and the cache, then redraw the view with
 * showCityList. Adding a city starts a weather fetch whose result is stored by city tag. That
 * result, like deletes, drags and switches to another city, is announced with a LocateChangeEvent
 * on RxBus. The handlers read mCityBeans and the two tags, so initCities should run first; clear
 * cancels pending weather requests.
 */
package cn.lannenia.wlweather.citymanage;

import cn.lannenia.weather.CityManager;
import cn.lannenia.weather.module.weather.model.bean.CityBean;
import cn.lannenia.weather.module.weather.model.bean.WeatherMetaBean;
import cn.lannenia.weather.module.weather.model.bean.WeathersBean;
import cn.ralvitor.cache.CacheClient;
import cn.ralvitor.logger.Logger;
import cn.ralvitor.rxbus.RxBus;
import cn.lannenia.wlweather.callback.DataCallback;
import cn.lannenia.wlweather.event.LocateChangeEvent;
import cn.lannenia.wlweather.base.BasePresenter;
import cn.lannenia.wlweather.repository.WeatherRepository;
import cn.lannenia.wlweather.utils.StringUtils;
import cn.lannenia.wlweather.view.CityListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Description: 城市列表管理
 */
public class CityManagePresenter implements BasePresenter {

    private CityListView mView;
    /**
     * City list taken from CityManager; when it is null, handleAddCityResult starts a new list.
     */
    private List<CityBean> mCityBeans;
    private WeatherRepository mWeatherModel;
    /**
     * Tag of the city currently shown; saveLocatedCityKey persists it whenever it changes here.
     */
    private String mCurrentCityTag;
    /**
     * Tag of the location-based city, or an empty string when the list has none.
     */
    private String mLocateCityTag;

    public CityManagePresenter(CityListView mView) {
        this.mView = mView;
        mWeatherModel = new WeatherRepository();
    }

    @Override
    public void clear() {
        mWeatherModel.cancelRequests();
    }

    // =========================== 操作缓存数据 ===================================
    public void initCities() {
        mCityBeans = CityManager.getInstance().getCityList();
        mCurrentCityTag = WeatherRepository.getLocatedCityKey();  //当前显示的城市
        mLocateCityTag = "";  //定位城市
        if (mCityBeans != null && !mCityBeans.isEmpty()) {
            // The loop does not break, so if several beans report isLocationCity the last one's
            // tag is kept.
            for (CityBean cityBean : mCityBeans) {
                if (cityBean.isLocationCity()) {
                    mLocateCityTag = cityBean.getCityTag();
                }
            }
            // The view is refreshed only when there is at least one city; a null or empty list
            // leaves it untouched.
            mView.showCityList(mCityBeans, mCurrentCityTag, mLocateCityTag);
        }
    }

    public void handleAddCityResult(String cityName, String cityKey, String addressDetail, int group,
                                           String region, double lat, double lon) {
        CityBean bean = new CityBean(cityName, cityKey, addressDetail, group, region, lat, lon);
        // Cities are matched by tag; a tag already in the list returns at once, with no view
        // update and no fetch.
        if (mCityBeans != null && !mCityBeans.isEmpty()) { // 避免重复添加
            for (CityBean city : mCityBeans) {
                if (StringUtils.isEqual(city.getCityTag(), bean.getCityTag())) {
                    return;
                }
            }
        }
        //1. 更新数据到内存
        if (mCityBeans == null) {
            mCityBeans = new ArrayList<>();
        }
        // The newly added city becomes the current one.
        mCurrentCityTag = bean.getCityTag();
        WeatherRepository.saveLocatedCityKey(mCurrentCityTag);
        // A placeholder WeathersBean with only meta city and citykey set lets the new entry pass
        // the meta and citykey checks in handleItemClick and handleItemDelete before real weather
        // arrives.
        WeathersBean weathersBean = new WeathersBean();
        WeatherMetaBean metaBean = new WeatherMetaBean();
        weathersBean.meta = metaBean;
        weathersBean.meta.city = cityName;
        weathersBean.meta.citykey = cityKey;
        bean.weathersBean = weathersBean;
        // refreshIndex records where the bean landed: 0 for a location city, otherwise the last
        // index, e.g. 3 for a fourth city appended to three.
        int refreshIndex;
        if (bean.isLocationCity()) { // 定位城市默认放到第一位
            mLocateCityTag = mCurrentCityTag;
            mCityBeans.add(0, bean);
            refreshIndex = 0;
        } else {
            mCityBeans.add(bean);
            refreshIndex = mCityBeans.size() - 1;
        }
        // The list is saved before the fetch starts, so the new city is stored whatever the
        // request's outcome.
        WeatherRepository.saveCities(mCityBeans);
        mView.showCityList(mCityBeans, mCurrentCityTag, mLocateCityTag);
        //2. 刷新城市天气
        refreshWeather(cityKey, lat, lon, bean.getCityTag(), refreshIndex);
    }

    /**
     * Fetches weather for one city and reports loading, failure and success to the view; an empty
     * cityKey skips the request, so no loading indicator appears either.
     */
    private void refreshWeather(String cityKey, double lat, double lon, String cityTag, int index) {
        if (StringUtils.isEmpty(cityKey)) {
            return;
        }
        mWeatherModel.fetchWeathers(cityKey, lat, lon, new DataCallback<WeathersBean>() {
            @Override
            public void onStart() {
                mView.showLoading();
            }

            @Override
            public void onFinish() {
                mView.hideLoading();
            }

            @Override
            public void onFail(String code, String msg) {
                mView.showError(code);
            }

            @Override
            public void onSuccess(WeathersBean result) {
                // A result is dropped if the list has since shrunk to the recorded index or below,
                // e.g. index 3 after a delete left three cities.
                if (result == null || mCityBeans == null || index >= mCityBeans.size()) {
                    return;
                }
                result.lastUpdateTime = System.currentTimeMillis();
                // The result is stamped with the local receive time and stored by city tag rather
                // than index, so a reorder while the request is pending still updates the right
                // city.
                CityManager.getInstance().updateWeather(cityTag, result);
                mView.showCityList(mCityBeans, mCurrentCityTag, mLocateCityTag);
                // The event carries the current tag, not the tag of the city just fetched.
                RxBus.getInstance().post(new LocateChangeEvent(mCurrentCityTag));
            }
        });
    }

    /**
     * 切换当前城市
     */
    public void handleItemClick(boolean ignoreClick, CityBean bean) {
        // An ignored click returns without closing the screen.
        if (ignoreClick) {
            return;
        }
        // Entries without meta or a citykey cannot be selected, and the screen stays open.
        if (bean == null || bean.weathersBean == null || bean.weathersBean.meta == null
                || StringUtils.isEmpty(bean.weathersBean.meta.citykey)) {
            return;
        }
        // Re-selecting the current city only closes the screen; choosing another saves and posts
        // its tag but leaves mCurrentCityTag as it is, since the screen finishes straight after.
        if (StringUtils.isEqual(mCurrentCityTag, bean.getCityTag())) {
            Logger.debug("Select currentCity, so just finish");
        } else {
            //修改当前城市
            WeatherRepository.saveLocatedCityKey(bean.getCityTag());
            RxBus.getInstance().post(new LocateChangeEvent(bean.getCityTag()));
        }
        mView.finish();
    }

    /**
     * 删除城市
     */
    public void handleItemDelete(CityBean bean) {
        // Beans without meta are ignored entirely: nothing is removed and no event is posted.
        if (bean == null || bean.weathersBean == null || bean.weathersBean.meta == null) {
            return;
        }
        String cityTag = bean.getCityTag();
        //1. 删除缓存中城市
        if (mCityBeans != null && !mCityBeans.isEmpty()) {
            CityBean deleteCityBean = null;
            // As in initCities, the last bean with a matching tag is the one removed.
            for (CityBean cityBean : mCityBeans) {
                if (StringUtils.isEqual(cityBean.getCityTag(), cityTag)) {
                    deleteCityBean = cityBean;
                }
            }
            if (deleteCityBean != null) {
                // Removal goes through CityManager; the holiday cache entry keyed by the same tag
                // is then removed and the map written back.
                CityManager.getInstance().removeCity(deleteCityBean);
                //删除节假日
                CacheClient client = CacheClient.getInstance();
                String cityKey = "cache_holiday_city";
                HashMap<String, Object> holidayMap = client.get(cityKey);

                if (holidayMap != null) {
                    holidayMap.remove(deleteCityBean.getCityTag());
                    client.put(cityKey, holidayMap);
                }
            }
        }
        //2. 判断是否需要更新当前城市
        if (StringUtils.isEqual(mCurrentCityTag, cityTag)) {
            if (mCityBeans.get(0) != null && mCityBeans.get(0).weathersBean != null
                    && mCityBeans.get(0).weathersBean.meta != null) {
                mCurrentCityTag = mCityBeans.get(0).getCityTag();
                WeatherRepository.saveLocatedCityKey(mCurrentCityTag);
            }
        }
        // Deleting the location city resets the located tag to the empty string.
        if (StringUtils.isEqual(mLocateCityTag, cityTag)) {
            mLocateCityTag = "";
        }
        //3. 更新view视图
        mView.showCityList(mCityBeans, mCurrentCityTag, mLocateCityTag);
        //4. 通知当前城市变更
        RxBus.getInstance().post(new LocateChangeEvent(mCurrentCityTag));
    }

    /**
     * 拖动交换位置
     */
    public void handleItemDrag(int srcPosition, int drawPosition) {
        //更新缓存中的顺序
        CityManager.getInstance().moveCity(srcPosition, drawPosition);
        // The view is redrawn from mCityBeans after CityManager has moved the entry, and the
        // unchanged current tag is posted again.
        mView.showCityList(mCityBeans, mCurrentCityTag, mLocateCityTag);
        RxBus.getInstance().post(new LocateChangeEvent(mCurrentCityTag));
    }
}
