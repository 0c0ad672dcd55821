/*
 * Keeps the city list from CityManager and the selected city, and tells CityManageView what to
 * show. initCities and refreshCities load the list, pick the selected index by tag and record the
 * location city, then call handleCityChanged. handleCityChanged shows the detail, saves keys
 * through WeatherRepository and triggers a weather refresh. handleLocateCity merges a new location
 * result into the first list entry. The fields mCityBeans, mCurrentLocateCity and
 * mCurrentLocateCityTag are shared, so the handle methods do nothing until a non-empty list has
 * been loaded.
 */
package cn.lannenia.wlweather.citymanage;

import cn.ralvitor.logger.Logger;
import cn.ralvitor.rxbus.RxBus;
import cn.lannenia.weather.CityManager;
import cn.lannenia.weather.module.weather.model.bean.CityBean;
import cn.lannenia.wlweather.base.BasePresenter;
import cn.lannenia.wlweather.event.LocateChangeEvent;
import cn.lannenia.wlweather.event.LocateResult;
import cn.lannenia.wlweather.repository.WeatherRepository;
import cn.lannenia.wlweather.utils.PrefUtils;
import cn.lannenia.wlweather.utils.StringUtils;
import cn.lannenia.wlweather.view.CityManageView;

import java.util.List;

public class CityPresenter implements BasePresenter {

    /**
     * Compared for equality with the start count, so showEmpty fires only when the count is
     * exactly this value, not on any later launch.
     */
    private static final int FLAG_CHECK_SHARE = 2;

    private String mCurrentLocateCityTag;
    private final CityManageView mView;
    private List<CityBean> mCityBeans;
    private CityBean mCurrentLocateCity;

    public CityPresenter(CityManageView view) {
        mView = view;
    }

    @Override
    public void clear() {

    }

    public void checkAppLaunchActions() {
        if (CityManager.getInstance().getStartTimes() == FLAG_CHECK_SHARE) {
            mView.showEmpty();
        }
    }

    /**
     * A missing list or an out-of-range position is ignored without any view call.
     * mCurrentLocateCityTag is overwritten with the chosen city's tag whether or not that city is
     * a location city.
     */
    public void handleCityChanged(int position, boolean isUserChanged) {
        if (mCityBeans != null && !mCityBeans.isEmpty() && position >= 0 && position < mCityBeans.size()) {
            mView.showCityDetail(mCityBeans.get(position));
            mCurrentLocateCityTag = mCityBeans.get(position).getCityTag();
            WeatherRepository.saveLocatedCityKey(mCurrentLocateCityTag);
            Logger.debug("City=" + mCityBeans.get(position).city + " " + mCityBeans.get(position).cityKey + " currentLocateCityKey=" + mCurrentLocateCityTag);
            // Once initCities or refreshCities has found a location city, the weather refresh and
            // current key go to that city instead of the city at position. Otherwise they go to
            // the city just shown.
            if (!StringUtils.isEmpty(mCurrentLocateCityTag) && mCurrentLocateCity != null) {
                WeatherRepository.refreshCityWeather(mCurrentLocateCity.cityKey);
                WeatherRepository.saveCurrentCityKeyAndRefresh(mCurrentLocateCity.getCityTag());
            } else {
                WeatherRepository.refreshCityWeather(mCityBeans.get(position).cityKey);
                WeatherRepository.saveCurrentCityKeyAndRefresh(mCityBeans.get(position).getCityTag());
            }
            // initCities and refreshCities pass false, so LocateChangeEvent is posted only for
            // changes made by the user.
            if (isUserChanged) {
                RxBus.getInstance().post(new LocateChangeEvent(mCurrentLocateCityTag, true));
            }
        }
    }

    public void handleLocateCity(LocateResult result) {
        // Acts only on status 0 with a city, and only after a tag has been set by an earlier load
        // or selection.
        if (result.status == 0 && result.city != null && !StringUtils.isEmpty(mCurrentLocateCityTag)) {
            if (StringUtils.isEqual(mCurrentLocateCityTag, result.city.getCityTag())) {
                //如果当前打开的同一个定位城市
                Logger.debug("Current launch locate city is same as current show city");
                if (mCityBeans != null && !mCityBeans.isEmpty()) {
                    // Only index 0 is treated as the location slot. If that entry is not a
                    // location city, the result is dropped.
                    CityBean old = mCityBeans.get(0);
                    if (old.isLocationCity()) {
                        // Address and weather are copied only when the address differs, but the
                        // list is saved and the city re-shown either way.
                        if (!StringUtils.isEqual(old.address, result.city.address)) {
                            old.address = result.city.address;
                            old.weathersBean = result.city.weathersBean;
                        }
                        WeatherRepository.saveCities(mCityBeans);
                        mView.showCity(old);
                    }
                }
            } else {
                if (mCityBeans != null && !mCityBeans.isEmpty()) {
                    CityBean old = mCityBeans.get(0);
                    if (old.isLocationCity()) {
                        // The entry is changed in place with the new key, name, flag and address,
                        // and its weathersBean is left as it was. The list is saved before
                        // refreshCities rebuilds the state with the new tag selected.
                        old.cityKey = result.city.cityKey;
                        old.city = result.city.city;
                        old.isLocate = result.city.isLocate;
                        old.address = result.city.address;
                        WeatherRepository.saveCities(mCityBeans);
                        refreshCities(old.getCityTag());
                    }
                }
            }
        }
    }

    public void handleMsgTagCity() {
        // Reads a stored city key from preferences. An empty value or a key with no matching
        // cityKey causes no view call, and the stored value is not cleared here.
        String deletedCityKey = PrefUtils.getString("0x0028", "");
        if (!StringUtils.isEmpty(deletedCityKey) && mCityBeans != null && !mCityBeans.isEmpty()) {
            int deletedPos = -1;
            // Stops at the first match, so if cityKey values repeat, only the lowest index is
            // reported.
            for (int i = 0; i < mCityBeans.size(); i++) {
                if (StringUtils.isEqual(deletedCityKey, mCityBeans.get(i).cityKey)) {
                    deletedPos = i;
                    break;
                }
            }
            if (deletedPos != -1) {
                mView.onCityRemoved(deletedPos);
            }
        }
    }

    public void initCities() {
        mCityBeans = CityManager.getInstance().getCityList();
        String currentSelectedCity = WeatherRepository.getLocatedCityKey();
        if (mCityBeans != null && !mCityBeans.isEmpty()) {
            // With no saved key, the first city is shown and selected.
            if (StringUtils.isEmpty(currentSelectedCity)) {
                mView.showCitiesAt(mCityBeans, 0);
                handleCityChanged(0, false);
            } else {
                int selected = 0;
                boolean hasLocate = false;
                // There is no break, so the last tag match and the last location city in the list
                // win.
                for (int i = 0; i < mCityBeans.size(); i++) {
                    if (StringUtils.isEqual(mCityBeans.get(i).getCityTag(), currentSelectedCity)) {
                        selected = i;
                    }
                    if (mCityBeans.get(i).isLocationCity()) {
                        mCurrentLocateCity = mCityBeans.get(i);
                        mCurrentLocateCityTag = mCityBeans.get(i).getCityTag();
                        hasLocate = true;
                    }
                }
                // When any location city exists, index 0 opens even if the saved key matches
                // another index or the location city is elsewhere. For example, a saved key that
                // matches index 2 still leads to index 0.
                if (hasLocate) {
                    mView.showCitiesAt(mCityBeans, 0);
                    handleCityChanged(0, false);
                    WeatherRepository.saveLocatedCityKey(mCityBeans.get(0).getCityTag());
                } else {
                    mView.showCitiesAt(mCityBeans, selected);
                    handleCityChanged(selected, false);
                }
            }
        }
    }

    public void refreshCities(String currentSelectedCity) {
        // Location state is reset before the reload so a location city that has left the list is
        // not kept.
        mCurrentLocateCityTag = "";//定位城市的标签
        mCurrentLocateCity = null;
        mCityBeans = CityManager.getInstance().getCityList();
        if (mCityBeans != null && !mCityBeans.isEmpty()) {
            int selected = 0;
            for (int i = 0; i < mCityBeans.size(); i++) {
                // If no tag matches, selected stays 0, so the first city is shown.
                if (StringUtils.isEqual(mCityBeans.get(i).getCityTag(), currentSelectedCity)) {
                    selected = i;
                }
                if (mCityBeans.get(i).isLocationCity()) {
                    mCurrentLocateCity = mCityBeans.get(i);
                    mCurrentLocateCityTag = mCityBeans.get(i).getCityTag();
                }
            }
            mView.showCitiesAt(mCityBeans, selected);
            handleCityChanged(selected, false);
        }
    }
}
