/*
 * Drives the city search screen: typed queries become debounced search requests, hot city lists
 * are shown from cache and then from the network, and a located address is turned into a display
 * label. Search text flows from searchCity into mSubject, through a 100 ms debounce onto the main
 * thread, then to requestSearchCity. Its results reach the view only while the subscription held
 * in mSearchDisposable is live. cancelSearchRequest and clear dispose that subscription, and the
 * next non-empty searchCity builds a new one. hasAddCityOrPoi checks a candidate against the city
 * list captured at construction.
 */
package cn.lannenia.wlweather.citymanage;

import cn.lannenia.weather.CityManager;
import cn.lannenia.weather.module.main.model.bean.CityResultBean;
import cn.lannenia.weather.module.main.model.bean.LocationBean;
import cn.lannenia.weather.module.weather.model.bean.CityBean;
import cn.lannenia.weather.module.weather.model.bean.HotCityBean;
import cn.lannenia.weather.module.weather.model.bean.HotCitySection;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import cn.lannenia.wlweather.callback.DataCallback;
import cn.lannenia.wlweather.base.BasePresenter;
import cn.lannenia.wlweather.repository.HotCityRepository;
import cn.lannenia.wlweather.utils.StringUtils;
import cn.lannenia.wlweather.view.CitySelectView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * @Description: 城市选择
 */
public class CitySearchPresenter implements BasePresenter {

    private final CitySelectView mView;
    private final HotCityRepository mModel;
    /**
     * Taken once in the constructor and read only by hasAddCityOrPoi.
     */
    private final List<CityBean> mCurrentCityBeans;
    private PublishSubject<String> mSubject;
    private Disposable mSearchDisposable;

    public CitySearchPresenter(CitySelectView mView) {
        this.mView = mView;
        mModel = new HotCityRepository();
        mCurrentCityBeans = CityManager.getInstance().getCityList();
        initSearchPublishSubject();
    }

    /**
     * Flattens the two hot lists into one section list: a header section before each non-empty
     * group, then one item per city. For example, 3 national and 0 international cities give 4
     * sections; with both lists empty the view gets an empty list.
     */
    private void handleHotCityBean(HotCityBean hotCityBean){
        List<HotCitySection> sections = new ArrayList<>();
        //1.国内热门城市
        List<CityResultBean> hotNationalList = hotCityBean.hot_national;
        if (hotNationalList != null && !hotNationalList.isEmpty()) {
            sections.add(new HotCitySection(true, "国内热门城市"));
            for (CityResultBean cityResultBean : hotCityBean.hot_national) {
                sections.add(new HotCitySection(cityResultBean));
            }
        }
        //2.国际热门城市
        List<CityResultBean> hotInternationalList = hotCityBean.hot_international;
        if (hotInternationalList != null && !hotInternationalList.isEmpty()) {
            sections.add(new HotCitySection(true, "国际热门城市"));
            for (CityResultBean cityResultBean : hotCityBean.hot_international) {
                sections.add(new HotCitySection(cityResultBean));
            }
        }
        mView.showHotCities(sections);
    }

    // =========================== 网络请求 ===================================

    private void initSearchPublishSubject() {
        // The debounce passes a query on only after 100 ms with no newer one, so typing b, be, bei
        // quickly sends one search for bei; the search is then started on the Android main thread.
        mSubject = PublishSubject.create();
        mSearchDisposable = mSubject
                .debounce(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> requestSearchCity(s));
    }

    private void requestSearchCity(String query){
        final Disposable requestDisposable = mSearchDisposable;
        mModel.searchCities(query, new DataCallback<ArrayList<CityResultBean>>() {
        @Override
        public void onSuccess(ArrayList<CityResultBean> result) {
            // Results that arrive after cancelSearchRequest or clear are dropped, because the
            // disposable that was current when the request was sent is disposed by then.
            if (result != null && !requestDisposable.isDisposed()) {
                mView.showSearchResults(result);
            }
        }
    });
}

    public void cancelSearchRequest() {
        // Disposing also ends the debounce subscription, so queries still waiting in it are
        // dropped and responses already in flight are ignored by requestSearchCity.
        if (mSearchDisposable != null) {
            mSearchDisposable.dispose();
        }
    }

    @Override
    public void clear() {
        mModel.cancelRequest();
        cancelSearchRequest();
    }

    public void getHotCityList(){
        //1. 先读缓存
        HotCityBean cachedData = mModel.getCachedHotCities();
        if (cachedData != null) {
            handleHotCityBean(cachedData);
        }
        //2. 再请求网络更新数据
        mModel.requestHotCities(new DataCallback<HotCityBean>() {
            @Override
            public void onSuccess(HotCityBean result) {
                if (result != null) {
                    mModel.cacheHotCities(result);
                    handleHotCityBean(result);
                }
            }
        });
    }

    public String hasAddCityOrPoi(String newAddCityKey, String newAddCityPoiName,
            String showDialogCity, String showDialogPoi) {
        // Returns the empty string when nothing matches, including when the captured city list is
        // null or empty.
        if (mCurrentCityBeans == null || mCurrentCityBeans.isEmpty()) {
            return "";
        }
        for (CityBean cityBean : mCurrentCityBeans) {
            // A city tag is compared with key plus POI name, e.g. key K and POI P match tag KP. On
            // a tag match the POI message takes precedence over the city message, and if neither
            // field matches the search continues.
            if (StringUtils.isEqual(cityBean.getCityTag(), newAddCityKey + newAddCityPoiName)) {
                //判断poi名称是否相同,相同的情况下再提示城市已经存在
                if (StringUtils.isEqual(cityBean.poiName, newAddCityPoiName)) {
                    return showDialogPoi;
                }
                if (StringUtils.isEqual(cityBean.cityKey, newAddCityKey)) {
                    return showDialogCity;
                }
            }
        }
        return "";
    }

    /**
     * Builds the label from the non-empty parts in the order AOI, district, city, province, each
     * followed by a space except the province, e.g. empty AOI, district D, city C and province P
     * give D C P. long2address is read only when cityBean is non-null; a null cityBean reports an
     * empty city list instead.
     */
    public void onLocationChanged(LocationBean long2address, CityBean cityBean) {
        if (cityBean != null) {
            StringBuilder locationCity = new StringBuilder();
            if (!StringUtils.isEmpty(long2address.getAoiName())) {
                locationCity.append(long2address.getAoiName()).append(" ");
            }
            if (!StringUtils.isEmpty(long2address.getDistrict())) {
                locationCity.append(long2address.getDistrict()).append(" ");
            }
            if (!StringUtils.isEmpty(long2address.getCity())) {
                locationCity.append(long2address.getCity()).append(" ");
            }
            locationCity.append(StringUtils.nullToEmpty(long2address.getProvince()));
            mView.onLocationResolved(long2address, locationCity.toString(), cityBean);
        } else {
            mView.onCityListEmpty();
        }
    }



    public void searchCity(String query) {
        // An empty query cancels any search in progress instead of searching.
        if (StringUtils.isEmpty(query)) {
            cancelSearchRequest();
            return;
        }
        // A subscription disposed by an earlier cancel or clear is rebuilt before the query is
        // emitted; otherwise the query would reach no subscriber.
        if (mSearchDisposable.isDisposed()) {
            initSearchPublishSubject();
        }
        mSubject.onNext(query);
    }
}
